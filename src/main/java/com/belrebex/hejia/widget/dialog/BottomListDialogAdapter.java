/*
 * Binds each string to the row's text view and, while the highlight value is non-zero, draws every
 * row in a 16sp font and the accent color.
 */
package com.belrebex.hejia.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class BottomListDialogAdapter extends CommonAdapter<String> {
    int highlight = 0;

    public BottomListDialogAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, String s) {
        holder.setText(R.id.dialog_list_item_tv, s);
        // Any non-zero value styles all rows alike; the value is never matched against a position
        // or an item.
        if (highlight != 0) {
            TextView textView = (TextView) holder.findView(R.id.dialog_list_item_tv);
            textView.setTextSize(16);
            textView.setTextColor(mContext.getResources().getColor(R.color.c_FFD444));
        }
    }

    /**
     * Returns this so the caller can chain notifyDataSetChanged.
     */
    public BottomListDialogAdapter setHighlight(int highlight) {
        this.highlight = highlight;
        return this;
    }
}
