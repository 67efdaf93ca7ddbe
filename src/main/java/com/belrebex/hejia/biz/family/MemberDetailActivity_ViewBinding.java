/*
 * Sets MemberDetailActivity's three view fields to their layout views by id, through Butter
 * Knife's required lookup, which fails when a view is missing or has another type. unbind nulls
 * the same fields and clears target, so a second call throws IllegalStateException.
 */
package com.belrebex.hejia.biz.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;

public class MemberDetailActivity_ViewBinding implements Unbinder {
  private MemberDetailActivity target;

  public MemberDetailActivity_ViewBinding(MemberDetailActivity target, View source) {
    this.target = target;

    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutoLoadRecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberDetailActivity target = this.target;
    // target is nulled just below, so this check makes a repeated unbind fail at once instead of
    // quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTv = null;
    target.titleBar = null;
    target.recyclerView = null;
  }
}
