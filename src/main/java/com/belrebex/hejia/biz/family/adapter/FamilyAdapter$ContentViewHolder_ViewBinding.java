/*
 * Finds the six views of a member row in the given source view and stores each one in the matching
 * field of ContentViewHolder, then clears those fields again on unbind. All lookups happen in the
 * constructor, so the holder's fields are set as soon as it is built. Unbind may run only once,
 * because it drops the stored target first.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.AvatarImageView;

public class FamilyAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private FamilyAdapter.ContentViewHolder target;

  public FamilyAdapter$ContentViewHolder_ViewBinding(FamilyAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named class; the quoted
    // text names the field in that error.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", TextView.class);
    target.netTv = Utils.findRequiredViewAsType(source, R.id.net_tv, "field 'netTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.remindTv = Utils.findRequiredViewAsType(source, R.id.remind_tv, "field 'remindTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.tagTv = null;
    target.nickTv = null;
    target.netTv = null;
    target.contentLayout = null;
    target.remindTv = null;
  }
}
