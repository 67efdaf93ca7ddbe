/*
 * Fills the ten view fields of the member-detail header holder from the inflated header layout,
 * and sets them all to null on unbind. The holder's constructor reaches this through
 * ButterKnife.bind before it attaches click listeners, so every field is set before a listener or
 * bindData uses it. The binding keeps the holder in target until unbind, which first releases
 * target and then clears the fields.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.AvatarImageView;

public class MemberDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MemberDetailAdapter.HeaderViewHolder target;

  public MemberDetailAdapter$HeaderViewHolder_ViewBinding(MemberDetailAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Typed lookups both find the view by id and cast it, so a missing id or a wrong widget type
    // fails here with an exception naming the field rather than later in bindData.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", TextView.class);
    target.relationTv = Utils.findRequiredViewAsType(source, R.id.relation_tv, "field 'relationTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.familyNumTv = Utils.findRequiredViewAsType(source, R.id.family_num_tv, "field 'familyNumTv'", TextView.class);
    target.netTv = Utils.findRequiredViewAsType(source, R.id.net_tv, "field 'netTv'", TextView.class);
    target.netHintLayout = Utils.findRequiredViewAsType(source, R.id.net_hint_layout, "field 'netHintLayout'", LinearLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    target.recordTitleTv = Utils.findRequiredViewAsType(source, R.id.record_title_tv, "field 'recordTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberDetailAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind has already run, so a second call is rejected instead of being
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nickTv = null;
    target.relationTv = null;
    target.phoneTv = null;
    target.familyNumTv = null;
    target.netTv = null;
    target.netHintLayout = null;
    target.bannerLayout = null;
    target.bannerView = null;
    target.recordTitleTv = null;
  }
}
