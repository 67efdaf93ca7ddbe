/*
 * Connects TaskTitleViewHolder to its header layout by finding the title and cancel views by id
 * and assigning them to the holder; unbind() clears them and detaches the target.
 */
package com.belrebex.hejia.biz.timeflow.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class TaskTitleViewHolder_ViewBinding implements Unbinder {
  private TaskTitleViewHolder target;

  public TaskTitleViewHolder_ViewBinding(TaskTitleViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskTitleViewHolder target = this.target;
    // The target is cleared first, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.cancelBtn = null;
  }
}
