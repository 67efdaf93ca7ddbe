/*
 * Single-column picker panel that inflates choose_type_picker into itself, binds pvType and the
 * confirm text with ButterKnife, and keeps the current string in defaultType. Selections from
 * pvType overwrite defaultType. Tapping confirm hides the panel and passes defaultType to the
 * ValueListener, if one is set and the text is non-empty.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.hejia.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseType extends RelativeLayout implements PickerView.OnSelectListener{
    @BindView(R.id.pvType)
    PickerView pvType;
    @BindView(R.id.confirm_tv)
    TextView btnConfirm;

    private ValueListener pickerListener;

    private Context context;

    /**
     * Holds either the value given through setDefaultType or the last one picked; confirm delivers
     * this value.
     */
    private String defaultType;

    public void setPickerListener(ValueListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.choose_type_picker,this);
        ButterKnife.bind(this);
        pvType.setOnSelectListener(this);
    }

    public void setData(List<String> list) {
        pvType.setDataAndSelect(new ArrayList<String>(list));
    }

    /**
     * Copies the array into a new ArrayList for setDataAndSelect; a null array throws.
     */
    public void setData(String[] strings) {
        ArrayList<String> list = new ArrayList<>();
        for (String str : strings) {
            list.add(str);
        }
        pvType.setDataAndSelect(list);
    }

    public void setDefaultType(String defaultType) {
        this.defaultType = defaultType;
    }

    public void setSelected(String type) {
        pvType.setSelected(type);
    }

    public void setSelected(int pos) {
        pvType.setSelected(pos);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        // Other PickerViews that share this listener are ignored.
        if (view.getId() == R.id.pvType) {
            defaultType = text;
        }
    }

    @OnClick(R.id.confirm_tv) void confirm() {
        // The panel is hidden even when nothing is delivered.
        this.setVisibility(GONE);
        if (null != pickerListener && !TextUtils.isEmpty(defaultType)) {
            pickerListener.onTextSelected(defaultType);
        }
    }
}
