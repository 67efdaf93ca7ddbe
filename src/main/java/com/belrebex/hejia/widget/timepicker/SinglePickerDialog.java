/*
 * Dialog that wraps a single-column StringPicker for choosing one string from a list. onCreate
 * builds the picker from the items and preselected value given to the constructor. The picker's
 * confirm callback dismisses the dialog, keeps the value and notifies the listener. setItems,
 * setSelectedValue and setMainColor act on that picker, so they throw until show() has triggered
 * onCreate.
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

import java.util.List;

public class SinglePickerDialog extends PickerDialog{
    private List<String> items;
    private String selected;
    private StringPicker picker;
    private OnSingleSelectListener listener;

    /**
     * items and selected stay null here and are passed as null to the StringPicker in onCreate.
     */
    public SinglePickerDialog(Context context, OnSingleSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }

    public SinglePickerDialog(Context context, List<String> items, String selected, OnSingleSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        this.items = items;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        picker = new StringPicker(getContext(), items);
        picker.setSelected(selected);
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);
        picker.setConfirmListener(this::selectValue);
    }

    /**
     * Dismisses before notifying and keeps the value in selected.
     */
    private void selectValue(String value) {
        dismiss();
        selected = value;
        if(listener != null) {
            listener.onSelected(value);
        }
    }

    /**
     * Replaces the list shown by the existing picker; the items field keeps the constructor's
     * list.
     */
    public void setItems(List<String> items) {
        if(picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        picker.setData(items);
    }

    public void setSelectedValue(String value) {
        if(picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        picker.setSelected(value);
    }

    /**
     * An empty color is ignored, and a string that Color.parseColor rejects is dropped without
     * changing the picker.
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


    @Override
    public void show() {
        super.show();
        if(picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSingleSelectListener {
        void onSelected(String first);
    }

}
