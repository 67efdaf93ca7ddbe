/*
 * ListView adapter for ListDialog that shows each item as text in one row layout and colors the
 * selected row with the brand color. A row counts as selected when its text equals selectedItem,
 * or when its id equals a selectedId other than -1.
 */
package com.belrebex.hejia.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.adapter.BaseListAdapter;

import java.util.List;

/**
 * 列表对话框适配器
 */
public class ListDialogAdapter extends BaseListAdapter<Object> {
    private LayoutInflater inflater2;
    private long selectedId = -1;
    private String selectedItem;

    public ListDialogAdapter(Context context, List list, String selectedItem, long selectedId) {
        super(context, list);
        inflater2 = LayoutInflater.from(context);
        this.selectedId = selectedId;
        this.selectedItem = selectedItem;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or missing list instead of indexing into it.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Five view types are declared, but every position reports type 0, so all rows share one
        // recycled layout.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);
        // New rows inflate the layout once and keep an ItemHolder in the tag; recycled rows reuse
        // its cached text view.
        if (convertView == null) {
            convertView = inflater2.inflate(R.layout.item_dialog_list2, null);
            convertView.setTag(new ItemHolder(convertView));
        }

        ItemHolder lvh = (ItemHolder) convertView.getTag();

        // Items are cast to String, so the list must hold strings.
        String item = (String) items.get(position);
        // The id passed is -1, so the id test in bindItemView cannot match and only the text
        // comparison can select the row.
        bindItemView(lvh.titleView, item, -1);
        return convertView;
    }

    /**
     * 绑定每项数据
     *
     * @param view
     * @param item
     * @param itemId
     */
    private void bindItemView(TextView view, String item, long itemId) {
        view.setText(item);
        // The dark color is set first on every bind so a recycled row that was selected does not
        // keep the brand color.
        view.setTextColor(context.getResources().getColor(R.color.c_dark));

        // With selectedItem "B", the row "B" turns brand-colored while "A" stays dark; an empty
        // item never matches.
        if ((selectedId != -1 && selectedId == itemId) || (!TextUtils.isEmpty(item) && item.equals(selectedItem))) {
            view.setTextColor(context.getResources().getColor(R.color.c_brand));
        }
    }

    class ItemHolder {
        TextView titleView;

        ItemHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.dialog_list_item_tv);
        }
    }

}
