/*
 * Sets OpenNetActivity's seven view fields (title, owner line, row container, add-row control,
 * submit button, check icon and agree layout) to layout views by id. It uses Butter Knife's
 * required lookup, which fails when a view is missing or has another type. unbind nulls all seven
 * and clears target, so calling it twice throws IllegalStateException.
 */
package com.belrebex.hejia.biz.family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class OpenNetActivity_ViewBinding implements Unbinder {
  private OpenNetActivity target;

  public OpenNetActivity_ViewBinding(OpenNetActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.ownerTv = Utils.findRequiredViewAsType(source, R.id.owner_tv, "field 'ownerTv'", TextView.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    target.addMemberLayout = Utils.findRequiredViewAsType(source, R.id.add_member_layout, "field 'addMemberLayout'", LinearLayout.class);
    target.addNetTv = Utils.findRequiredViewAsType(source, R.id.add_net_tv, "field 'addNetTv'", TextView.class);
    target.checkFi = Utils.findRequiredViewAsType(source, R.id.check_fi, "field 'checkFi'", FontIcon.class);
    target.agreeLayout = Utils.findRequiredViewAsType(source, R.id.agree_layout, "field 'agreeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenNetActivity target = this.target;
    // target is nulled on the next line, so this check is what turns a second unbind into an error
    // rather than a repeat of the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.ownerTv = null;
    target.memberLayout = null;
    target.addMemberLayout = null;
    target.addNetTv = null;
    target.checkFi = null;
    target.agreeLayout = null;
  }
}
