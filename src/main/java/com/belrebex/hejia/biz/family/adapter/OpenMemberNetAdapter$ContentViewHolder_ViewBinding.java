/*
 * Copies the name and description text views of a member row into the holder's fields by id, and
 * sets them back to null on unbind. The lookups throw with the field named if the row layout lacks
 * either id, and unbind may run only once.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class OpenMemberNetAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private OpenMemberNetAdapter.ContentViewHolder target;

  public OpenMemberNetAdapter$ContentViewHolder_ViewBinding(OpenMemberNetAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenMemberNetAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.descTv = null;
  }
}
