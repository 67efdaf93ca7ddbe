/*
 * A single-column string picker: a FrameLayout that inflates string_picker, binds a PickerView and
 * a confirm TextView, and registers itself as the PickerView's selection listener. Each onSelect
 * report overwrites selectedText. Tapping confirm hands that last value to the ConfirmListener, if
 * one is set. setData and the list constructor copy the caller's list into items before passing it
 * to the PickerView.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.R;

import java.util.ArrayList;
import java.util.List;

class StringPicker extends FrameLayout implements PickerView.OnSelectListener {
  @BindView(R.id.picker_view)
  PickerView pickerView;
  @BindView(R.id.confirm_tv)
  TextView confirmTv;
  private Context context;
  /**
   * The picker's own copy of the choices, refilled in place by setData, so a null or empty
   * argument leaves it empty rather than null.
   */
  private List<String> items = new ArrayList<>();

  /**
   * Stays null until the PickerView reports a selection through onSelect, so confirm can pass null
   * to the listener.
   */
  private String selectedText;
  private ConfirmListener confirmListener;

  public StringPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public StringPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  public StringPicker(Context context, List<String> items) {
    super(context);
    this.context = context;
    this.items.clear();
    if (!CollectionUtils.isEmpty(items)) {
      this.items.addAll(items);
    }
    initView();
  }

  private void initView() {
    // Inflation must come before binding, because the views are looked up in this layout, and the
    // context field must already be set.
    inflate(context, R.layout.string_picker, this);
    ButterKnife.bind(this);
    pickerView.setOnSelectListener(this);
    pickerView.setDataAndSelect(items);
  }

  @Override
  public void onSelect(PickerView view, int position, String text) {
    selectedText = text;
  }

  @OnClick(R.id.confirm_tv)
  public void confirm() {
    if (confirmListener != null) {
      confirmListener.onConfirm(selectedText);
    }
  }

  public void setConfirmListener(ConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  public void setData(List<String> items) {
    this.items.clear();
    if (!CollectionUtils.isEmpty(items)) {
      this.items.addAll(items);
    }
    pickerView.setDataAndSelect(this.items);
  }

  public void setMainColor(int color) {
    pickerView.setLineColor(color);
    confirmTv.setTextColor(color);
  }

  interface ConfirmListener {
    void onConfirm(String selectedText);
  }

  public void setSelected(String text) {
    pickerView.setSelected(text);
  }
}
