/*
 * Copies the four views of a member-detail timeline row into the holder's fields by id, and sets
 * them back to null on unbind. It holds the holder in target from construction until unbind, which
 * may run only once, because a second call finds target already null and throws.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class MemberDetailAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MemberDetailAdapter.ContentViewHolder target;

  public MemberDetailAdapter$ContentViewHolder_ViewBinding(MemberDetailAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description when the row
    // layout lacks the id, so a layout change breaks at binding time.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.dotView = Utils.findRequiredView(source, R.id.dot_view, "field 'dotView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberDetailAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineView = null;
    target.dotView = null;
    target.titleTv = null;
    target.dataLayout = null;
  }
}
