/*
 * Lists family members with a check icon and toggles each member in or out of a selection list
 * when its row is tapped. The icon is set at bind time from whether the member is in the
 * selection, and it is flipped right away on a tap without rebinding the row.
 */
package com.belrebex.hejia.biz.memorial.adapter;

import android.content.Context;
import android.view.View;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberAdapter extends CommonAdapter<MemberUserVo> {

    /**
     * The selection is checked with contains and remove, which use the members' equals method.
     */
    private List<MemberUserVo> selected = new ArrayList<>();

    public SelectMemberAdapter(Context context, int layoutId, List<MemberUserVo> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Stores the caller's list itself, so later toggles add to and remove from that same list.
     */
    public void setSelected(List<MemberUserVo> selected) {
        this.selected = selected;
    }

    public List<MemberUserVo> getSelected() {
        return selected;
    }

    @Override
    protected void convert(ViewHolder holder, MemberUserVo item) {
        ((AvatarImageView) holder.findView(R.id.avatar)).setAvatar(item.getUid());
        holder.setText(R.id.tv_name, item.getName());

        FontIcon imageView = (FontIcon) holder.findView(R.id.fi_select);

        if (selected.contains(item)) {
            imageView.setText(R.string.icon_font_xuanzhong);
            imageView.setTextColor(mContext.getResources().getColor(R.color.c_brand));
        } else {
            imageView.setText(R.string.icon_font_weixuanzhong);
            imageView.setTextColor(mContext.getResources().getColor(R.color.c_gray3));
        }

        // Each bind sets a fresh listener tied to this row's member and its icon view.
        holder.itemView.setOnClickListener(v -> toggleSelection(item, imageView, v));
    }

    /**
     * Updates the selection and the icon together, so the row shows its new state without a
     * rebind. Tapping a row twice returns it to its first state.
     */
    private void toggleSelection(MemberUserVo item, FontIcon imageView, View v) {
        if (selected.contains(item)) {
            selected.remove(item);
            imageView.setText(R.string.icon_font_weixuanzhong);
            imageView.setTextColor(mContext.getResources().getColor(R.color.c_gray3));
        } else {
            selected.add(item);
            imageView.setText(R.string.icon_font_xuanzhong);
            imageView.setTextColor(mContext.getResources().getColor(R.color.c_brand));
        }
    }
}
