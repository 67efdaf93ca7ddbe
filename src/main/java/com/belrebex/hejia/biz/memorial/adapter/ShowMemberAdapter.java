/*
 * Shows a read-only row for each member, with an avatar loaded by user id and the member's name.
 */
package com.belrebex.hejia.biz.memorial.adapter;

import android.content.Context;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class ShowMemberAdapter extends CommonAdapter<MemberUserVo> {

    public ShowMemberAdapter(Context context, int layoutId, List<MemberUserVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MemberUserVo item) {
        ((AvatarImageView) holder.findView(R.id.avatar)).setAvatar(item.getUid());
        holder.setText(R.id.tv_name, item.getName());
    }
}
