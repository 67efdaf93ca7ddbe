/*
 * Connects the view fields of a SelectMemberView to children of a source view by id, and later
 * disconnects them. The constructor fills eleven fields through Butter Knife's
 * Utils.findRequiredViewAsType. That call fails with an exception when a required view is missing
 * or has the wrong class, and the quoted field name appears in the message. unbind nulls the same
 * eleven fields so the target stops holding the views.
 */
package com.belrebex.hejia.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class SelectMemberView_ViewBinding implements Unbinder {
  private SelectMemberView target;

  /**
   * Every lookup searches the given source view. The layout passed in must therefore contain all
   * eleven ids with the matching view classes.
   */
  public SelectMemberView_ViewBinding(SelectMemberView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.member4AvatarView = Utils.findRequiredViewAsType(source, R.id.member4_avatar_view, "field 'member4AvatarView'", AvatarImageView.class);
    target.member5AvatarView = Utils.findRequiredViewAsType(source, R.id.member5_avatar_view, "field 'member5AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
    target.membersLayout = Utils.findRequiredViewAsType(source, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mFontIcon = Utils.findRequiredViewAsType(source, R.id.fi_icon, "field 'mFontIcon'", FontIcon.class);
  }

  @Override
  public void unbind() {
    // The target field is cleared before the view fields are nulled, so this binding can be undone
    // only once; a second unbind finds null and throws.
    SelectMemberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.member4AvatarView = null;
    target.member5AvatarView = null;
    target.membersCountTv = null;
    target.addMemberFi = null;
    target.membersLayout = null;
    target.mTvSubTitle = null;
    target.mFontIcon = null;
  }
}
