/*
 * Binds the batch title holder's three text views by id when a title row is created, and nulls
 * them on unbind. A second unbind throws because the first one clears the stored target.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class PhotoListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private PhotoListAdapter.TitleViewHolder target;

  public PhotoListAdapter$TitleViewHolder_ViewBinding(PhotoListAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception if the id is absent from source or the view is
    // not a TextView.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.uploadInfoTv = Utils.findRequiredViewAsType(source, R.id.upload_info_tv, "field 'uploadInfoTv'", TextView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoListAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.uploadInfoTv = null;
    target.selectTv = null;
  }
}
