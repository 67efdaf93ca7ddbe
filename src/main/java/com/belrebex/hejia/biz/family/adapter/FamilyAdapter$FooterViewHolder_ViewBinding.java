/*
 * Fills the five footer-row fields of FooterViewHolder from the given source view, including a
 * Fresco image view, and clears them on unbind. The target reference is kept until unbind, which
 * drops it before nulling the fields.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.hejia.R;

public class FamilyAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private FamilyAdapter.FooterViewHolder target;

  public FamilyAdapter$FooterViewHolder_ViewBinding(FamilyAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Lookups stop at the first missing or mistyped view, so a layout that lacks any of these ids
    // makes the constructor fail.
    target.addMemberLayout = Utils.findRequiredViewAsType(source, R.id.add_member_layout, "field 'addMemberLayout'", LinearLayout.class);
    target.leftMemberTv = Utils.findRequiredViewAsType(source, R.id.left_member_tv, "field 'leftMemberTv'", TextView.class);
    target.helpJoinTv = Utils.findRequiredViewAsType(source, R.id.help_join_tv, "field 'helpJoinTv'", TextView.class);
    target.openNetLayout = Utils.findRequiredViewAsType(source, R.id.open_net_layout, "field 'openNetLayout'", LinearLayout.class);
    target.adDraweeView = Utils.findRequiredViewAsType(source, R.id.ad_drawee_view, "field 'adDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    FamilyAdapter.FooterViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberLayout = null;
    target.leftMemberTv = null;
    target.helpJoinTv = null;
    target.openNetLayout = null;
    target.adDraweeView = null;
  }
}
