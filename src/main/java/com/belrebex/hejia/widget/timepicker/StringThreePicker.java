/*
 * A three-column string picker whose data mode is chosen by the constructor. In mode 1 each column
 * gets its own fixed list and preselected value. In mode 2 only column one is filled, from the top
 * level of a CascadeVo tree. After that, each onSelect from column one or two refills the next
 * column from the chosen node's subdata. onSelect keeps the three selected strings up to date, and
 * confirm passes them to the ConfirmListener.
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
import com.belrebex.hejia.widget.timepicker.model.CascadeVo;

import java.util.ArrayList;
import java.util.List;

public class StringThreePicker extends FrameLayout implements PickerView.OnSelectListener {
  @BindView(R.id.picker1_view)
  PickerView picker1View;
  @BindView(R.id.picker2_view)
  PickerView picker2View;
  @BindView(R.id.picker3_view)
  PickerView picker3View;
  @BindView(R.id.confirm_tv)
  TextView confirmTv;

  private Context context;
  private List<String> picker1Items = new ArrayList<>();
  private List<String> picker2Items = new ArrayList<>();
  private List<String> picker3Items = new ArrayList<>();

  /**
   * The top level of the tree used in mode 2; the subdata of its nodes supplies the second and
   * third columns.
   */
  private List<CascadeVo> cascadeData = new ArrayList<>();
  private int dataMode = 1; // 1普通，2联动

  /**
   * These hold the caller's initial choices until the pickers report selections, then the latest
   * reported text of each column. In mode 2 they are also the preferred selection when a lower
   * column is refilled.
   */
  private String selectedFirst;
  private String selectedSecond;
  private String selectedThird;

  private ConfirmListener confirmListener;

  /**
   * The subdata of the node chosen in column one, kept so that a later column-two selection is
   * looked up among those same nodes.
   */
  private List<CascadeVo> secondLevelData;

  public StringThreePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public StringThreePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  public StringThreePicker(Context context, List<CascadeVo> cascadeData, String selectedFirst, String selectedSecond, String selectedThird) {
    super(context);
    this.context = context;
    // dataMode must be set before initView, which branches on it to decide which columns to fill.
    dataMode = 2;
    this.cascadeData.clear();
    if (!CollectionUtils.isEmpty(cascadeData)) {
      this.cascadeData.addAll(cascadeData);
    }
    this.selectedFirst = selectedFirst;
    this.selectedSecond = selectedSecond;
    this.selectedThird = selectedThird;
    initView();
  }

  public StringThreePicker(Context context, List<String> items1, List<String> items2, List<String> items3, String selectedFirst, String selectedSecond, String selectedThird) {
    super(context);
    this.context = context;
    dataMode = 1;
    this.picker1Items.clear();
    this.picker2Items.clear();
    this.picker3Items.clear();
    if (!CollectionUtils.isEmpty(items1)) {
      this.picker1Items.addAll(items1);
    }
    if (!CollectionUtils.isEmpty(items2)) {
      this.picker2Items.addAll(items2);
    }
    if (!CollectionUtils.isEmpty(items3)) {
      this.picker3Items.addAll(items3);
    }
    this.selectedFirst = selectedFirst;
    this.selectedSecond = selectedSecond;
    this.selectedThird = selectedThird;
    initView();
  }

  private void initView() {
    inflate(context, R.layout.string_three_picker, this);
    ButterKnife.bind(this);
    picker1View.setOnSelectListener(this);
    picker2View.setOnSelectListener(this);
    picker3View.setOnSelectListener(this);
    if (dataMode == 1) {
      picker1View.setDataAndSelect(picker1Items, selectedFirst);
      picker2View.setDataAndSelect(picker2Items, selectedSecond);
      picker3View.setDataAndSelect(picker3Items, selectedThird);
    } else {
      // Only column one is filled here; columns two and three are filled when selections come back
      // through onSelect.
      List<String> firstLevel = CascadeVo.transformCascadeText(cascadeData);
      picker1View.setDataWithSelected(firstLevel, selectedFirst);
    }
  }

  @Override
  public void onSelect(PickerView view, int position, String text) {
    if (view.getId() == R.id.picker1_view) {
      selectedFirst = text;
      if (dataMode == 2) {
        // Example: if the list built from the chosen node's subdata is [A, B] and selectedSecond
        // is C, column two gets [A, B] with A selected; if selectedSecond is B, B stays selected.
        // With no matching node the column gets an empty list.
        CascadeVo selectedVo = CascadeVo.getCascadeVo(cascadeData, selectedFirst);
        if (selectedVo != null) {
          secondLevelData = selectedVo.getSubdata();
        } else {
          secondLevelData = new ArrayList<>();
        }
        List<String> secondLevel = CascadeVo.transformCascadeText(secondLevelData);
        String secondSelectedText = selectedSecond;
        // When the new list is empty, the previous selectedSecond is passed on unchanged.
        if (!CollectionUtils.isEmpty(secondLevel)) {
          if (!secondLevel.contains(secondSelectedText)) {
            secondSelectedText = secondLevel.get(0);
          }
        }
        picker2View.setDataWithSelected(secondLevel, secondSelectedText);
      }
    } else if (view.getId() == R.id.picker2_view) {
      selectedSecond = text;
      if (dataMode == 2) {
        // The node is looked up in the level chosen in column one, not in the top-level
        // cascadeData.
        CascadeVo selectedVo = CascadeVo.getCascadeVo(secondLevelData, selectedSecond);
        List<CascadeVo> thirdLevelData;
        if (selectedVo != null) {
          thirdLevelData = selectedVo.getSubdata();
        } else {
          thirdLevelData = new ArrayList<>();
        }

        List<String> thirdLevel = CascadeVo.transformCascadeText(thirdLevelData);
        // Same fallback as column two: keep selectedThird if the new list contains it, otherwise
        // take the first entry.
        String thirdSelectedText = selectedThird;
        if (!CollectionUtils.isEmpty(thirdLevel)) {
          if (!thirdLevel.contains(thirdSelectedText)) {
            thirdSelectedText = thirdLevel.get(0);
          }
        }
        picker3View.setDataWithSelected(thirdLevel, thirdSelectedText);
      }
    } else if (view.getId() == R.id.picker3_view) {
      selectedThird = text;
    }
  }

  @OnClick(R.id.confirm_tv)
  public void confirm() {
    if (confirmListener != null) {
      confirmListener.onConfirm(selectedFirst, selectedSecond, selectedThird);
    }
  }

  public void setConfirmListener(ConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  interface ConfirmListener {
    void onConfirm(String selectedFirst, String selectedSecond, String selectedThird);
  }

  public void setMainColor(int color) {
    picker1View.setLineColor(color);
    picker2View.setLineColor(color);
    picker3View.setLineColor(color);
    confirmTv.setTextColor(color);
  }
}
