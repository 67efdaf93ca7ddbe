/*
 * Binds message items to list rows. Each row's view type is the item's own type field, and that
 * type picks the row layout. Binding sets the content text and the formatted send time. A type 1
 * item whose extra data has a non-empty action also gets a fixed suffix, drawn in the brand
 * message color.
 */
package com.belrebex.hejia.biz.message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.adapter.CustomAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class MessageAdapter extends CustomAdapter<MessageVo> {

    public MessageAdapter(Context context, List<MessageVo> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the data list, such as an extra bottom row, get type 0, which
        // falls through to the text layout.
        if (position < datas.size()) {
            return datas.get(position).getType();
        }
        return 0;
    }

    /**
     * Left empty; all binding happens in bindItemData, which also receives the position.
     */
    @Override
    protected void convert(ViewHolder holder, MessageVo item) {
    }

    @Override
    public void bindItemData(ViewHolder holder, MessageVo item, int position) {
        TextView messageView = (TextView) holder.findView(R.id.tv_content);
        if (messageView != null && item.getMessage() != null) {
            // Messages of type 1 with an action get a highlighted link suffix
            if (getItemViewType(position) == 1 && item.getExtraVo() != null && !TextUtils.isEmpty(item.getExtraVo().getAction())) {
                SpannableString spannableString = new SpannableString(item.getMessage() + "  立即查看");
                // The span starts at the original message length, so only the two spaces and the
                // suffix are colored; for a message "Hi" of length 2, the span covers index 2 to
                // the end.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_brand_message)),
                        item.getMessage().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(spannableString);
            }
            else {
                messageView.setText(item.getMessage());
            }
        }

        TextView timeView = (TextView) holder.findView(R.id.tv_time);
        if (timeView != null) {
            // The time row is filled whether or not the content view or message was present.
            timeView.setText(DateUtils.formatTime(item.getSendTime()));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Types without a case, including the 0 returned for out-of-range positions, use the text
        // layout.
        switch (viewType) {
            case 10086:
                return R.layout.item_message_bottom_layout;
            case 1:
                return R.layout.item_message_text_layout;
            case 2:
                return R.layout.item_message_memorial_layout;
            case 3:
                return R.layout.item_message_letter_layout;
            case 4:
                return R.layout.item_message_schedule_layout;
        }
        return R.layout.item_message_text_layout;
    }

    protected void bindFooter(ViewHolder holder, MessageVo footer) {
    }
}
