/*
 * Dialog that wraps a two-column StringTwoPicker in one of two modes, fixed by the constructor
 * used: two independent string lists, or a CascadeVo list for linked columns. onCreate builds the
 * picker for that mode with the initial values. Confirming dismisses the dialog, stores both
 * values and passes them to the listener. setMainColor needs the picker and so only works after
 * show() has run onCreate.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.timepicker.model.CascadeVo;

import java.util.List;

public class TwoPickerDialog extends PickerDialog{
    private String firstValue;
    private String secondValue;
    private StringTwoPicker picker;
    private OnTwoSelectListener listener;
    /**
     * Set only by the constructors: 1 selects StringTwoPicker's list constructor and 2 its cascade
     * constructor.
     */
    private int mode = 1; // 1, 双列表 2， 数据联动

    private List<String> firstItems;
    private List<String> secondItems;
    private List<CascadeVo> cascadeItems;


    /**
     * Cascade mode: firstItems and secondItems stay null.
     */
    public TwoPickerDialog(Context context, List<CascadeVo> cascadeItems,  String firstValue, String secondValue,
                             OnTwoSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        mode = 2;
        this.cascadeItems = cascadeItems;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Independent-lists mode: cascadeItems stays null.
     */
    public TwoPickerDialog(Context context, List<String> firstItems, List<String> secondItems, String firstValue,
                             String secondValue, OnTwoSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        mode = 1;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(mode == 1) {
            picker = new StringTwoPicker(getContext(), firstItems, secondItems, firstValue, secondValue);
        } else {
            picker = new StringTwoPicker(getContext(), cascadeItems, firstValue, secondValue);
        }
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);
        picker.setConfirmListener(this::confirm);
    }

    /**
     * Dismisses first, then records the values so the fields hold the last confirmed pair.
     */
    private void confirm(String first, String second) {
        dismiss();
        this.firstValue = first;
        this.secondValue = second;
        if(listener != null) {
            listener.onSelected(first, second);
        }
    }

    /**
     * Throws if called before show(). An empty color, or one that Color.parseColor rejects, leaves
     * the picker unchanged.
     */
    public void setMainColor(String color) {
        if(picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        if(!TextUtils.isEmpty(color)) {
            try {
                int colorValue = Color.parseColor(color);
                picker.setMainColor(colorValue);
            } catch (Exception e) {

            }
        }
    }

    public interface OnTwoSelectListener {
        void onSelected(String first, String second);
    }


    @Override
    public void show() {
        // super.show() comes first so that, on the first call, onCreate has created the picker
        // before it is made visible.
        super.show();
        if(picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }
}
