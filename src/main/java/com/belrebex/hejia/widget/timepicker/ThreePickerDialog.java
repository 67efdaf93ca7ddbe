/*
 * Dialog that wraps a three-column StringThreePicker in one of two modes, fixed by the constructor
 * used: three independent string lists, or a CascadeVo list for linked columns. onCreate builds
 * the picker for that mode with the initial values. Confirming dismisses the dialog, stores the
 * three values and passes them to the listener. setMainColor needs the picker and so only works
 * after show() has run onCreate.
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

public class ThreePickerDialog extends PickerDialog {
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private StringThreePicker picker;
    private OnThreeSelectListener listener;
    /**
     * Set only by the constructors: 1 selects StringThreePicker's list constructor and 2 its
     * cascade constructor.
     */
    private int mode = 1; // 1, 双列表 2， 数据联动

    private List<String> firstItems;
    private List<String> secondItems;
    private List<String> thirdItems;
    private List<CascadeVo> cascadeItems;


    /**
     * Cascade mode: the three list fields stay null.
     */
    public ThreePickerDialog(Context context, List<CascadeVo> cascadeItems,
                             String firstValue, String secondValue, String thirdValue,
                             OnThreeSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        mode = 2;
        this.cascadeItems = cascadeItems;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    /**
     * Independent-lists mode: cascadeItems stays null.
     */
    public ThreePickerDialog(Context context, List<String> firstItems, List<String> secondItems, List<String> thirdItems,
                             String firstValue, String secondValue, String thirdValue, OnThreeSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        mode = 1;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.thirdItems = thirdItems;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(mode == 1) {
            picker = new StringThreePicker(getContext(), firstItems, secondItems, thirdItems, firstValue, secondValue, thirdValue);
        } else {
            picker = new StringThreePicker(getContext(), cascadeItems, firstValue, secondValue, thirdValue);
        }
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);
        picker.setConfirmListener(this::confirm);
    }

    /**
     * Dismisses first, then records the values so the fields hold the last confirmed choice.
     */
    private void confirm(String first, String second, String thrid) {
        dismiss();
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = thrid;
        if(listener != null) {
            listener.onSelected(first, second, thrid);
        }
    }

    @Override
    public void show() {
        // super.show() comes first so the picker exists by the time it is made visible.
        super.show();
        if(picker != null) {
            picker.setVisibility(View.VISIBLE);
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

    public interface OnThreeSelectListener {
        void onSelected(String first, String second, String thrid);
    }

}
