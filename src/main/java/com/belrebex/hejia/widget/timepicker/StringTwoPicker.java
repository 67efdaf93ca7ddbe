/*
 * Shows two string wheels with a confirm label and reports both chosen strings to a
 * ConfirmListener. In mode 1 each column gets its own fixed list. In mode 2 the first column lists
 * the texts of the cascade entries, and the second column is refilled from the sub-entries of
 * whichever first entry is selected. Constructors store data and mode first and then call init,
 * which inflates the layout, binds the views and fills the columns; onSelect keeps the selected
 * strings that confirm hands out.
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

public class StringTwoPicker extends FrameLayout implements PickerView.OnSelectListener {

    @BindView(R.id.picker1_view)
    PickerView picker1View;
    @BindView(R.id.picker2_view)
    PickerView picker2View;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    private List<String> firstItems = new ArrayList<>();
    private List<String> secondItems = new ArrayList<>();
    private List<CascadeVo> cascadeData = new ArrayList<>();
    private int mode = 1;//1:直接使用数据  2：联动
    /**
     * Last text reported for each column, or the value passed to a constructor; may be null, and
     * confirm passes it on unchanged.
     */
    private String selectedFirst;
    private String selectedSecond;
    private Context context;

    /**
     * Inflated from XML: mode stays 1 and both lists stay empty, so both columns start with no
     * data.
     */
    public StringTwoPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StringTwoPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public StringTwoPicker(Context context, List<String> firstItems, List<String> secondItems, String selectedFirst, String selectedSecond) {
        super(context);

        this.context = context;
        mode = 1;
        this.firstItems.clear();
        this.secondItems.clear();
        // The given lists are copied into this picker's own lists, so null or empty input leaves
        // the column empty.
        if (!CollectionUtils.isEmpty(firstItems)) {
            this.firstItems.addAll(firstItems);
        }
        if (!CollectionUtils.isEmpty(secondItems)) {
            this.secondItems.addAll(secondItems);
        }
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
        init();
    }

    public StringTwoPicker(Context context, List<CascadeVo> cascadeData, String selectedFirst, String selectedSecond) {
        super(context);
        this.context = context;
        mode = 2;
        this.cascadeData.clear();
        if (!CollectionUtils.isEmpty(cascadeData)) {
            this.cascadeData.addAll(cascadeData);
        }
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
        init();
    }

    private void init() {
        inflate(context, R.layout.string_two_picker, this);
        ButterKnife.bind(this);
        picker1View.setOnSelectListener(this);
        picker2View.setOnSelectListener(this);

        if (mode == 1) {
            picker1View.setDataAndSelect(firstItems, selectedFirst);
            picker2View.setDataAndSelect(secondItems, selectedSecond);
        } else {
            // In cascade mode only the first column is filled here; the second column receives
            // data from onSelect when the first column reports a selection.
            picker1View.setDataAndSelect(CascadeVo.transformCascadeText(cascadeData), selectedFirst);
        }
    }

    @Override
    public void onSelect(PickerView picker, int index, String text) {
        if (picker.getId() == R.id.picker1_view) {
            selectedFirst = text;
            if (mode == 2) {
                CascadeVo cv = CascadeVo.getCascadeVo(cascadeData, selectedFirst);
                List<String> subData = CascadeVo.transformCascadeText(cv != null ? cv.getSubdata() : new ArrayList<>());
                // Keeps the previous second-column choice when the new sub-list still contains it,
                // otherwise falls back to its first entry; a previous choice of "B" with sub-list
                // ["X","Y"] selects "X". An empty sub-list keeps the old choice and empties the
                // column. selectedSecond itself changes only when the second column reports.
                String selected = selectedSecond;
                if (!CollectionUtils.isEmpty(subData) && !subData.contains(selected)) {
                    selected = subData.get(0);
                }
                picker2View.setDataAndSelect(subData, selected);
            }
        } else if (picker.getId() == R.id.picker2_view) {
            selectedSecond = text;

        }
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm(selectedFirst, selectedSecond);
        }
    }

    interface ConfirmListener {
        void onConfirm(String text1, String text2);
    }

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMainColor(int color) {
        picker1View.setLineColor(color);
        picker2View.setLineColor(color);
        confirmTv.setTextColor(color);
    }
}
