/*
 * Connects TaskItemViewHolder to its row layout: it finds the image, check icon, two text views
 * and divider by id and assigns them to the holder's fields. unbind() clears them and detaches the
 * target.
 */
package com.belrebex.hejia.biz.timeflow.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class TaskItemViewHolder_ViewBinding implements Unbinder {
  private TaskItemViewHolder target;

  public TaskItemViewHolder_ViewBinding(TaskItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the row layout
    // must contain all five ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", SimpleDraweeView.class);
    target.selectCheck = Utils.findRequiredViewAsType(source, R.id.select_check, "field 'selectCheck'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
    // The divider is looked up as a plain View, so any view type is accepted here.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    TaskItemViewHolder target = this.target;
    // The target is cleared first, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.selectCheck = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.lineView = null;
  }
}
