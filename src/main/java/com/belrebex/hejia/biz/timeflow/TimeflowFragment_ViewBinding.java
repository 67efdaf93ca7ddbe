/*
 * Binds TimeflowFragment's album grid, task-list button and root layout from its view and forwards
 * task-list taps, through a debouncing listener, to the no-argument onViewClicked. unbind nulls
 * those three fields and removes the listener. The cleared target makes a second unbind throw.
 */
package com.belrebex.hejia.biz.timeflow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class TimeflowFragment_ViewBinding implements Unbinder {
  private TimeflowFragment target;

  private View taskListBtnView;

  public TimeflowFragment_ViewBinding(final TimeflowFragment target, View source) {
    this.target = target;

    target.albumListView = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'albumListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.task_list_btn, "field 'taskListBtn' and method 'onViewClicked'");
    target.taskListBtn = Utils.castView(view, R.id.task_list_btn, "field 'taskListBtn'", FontIcon.class);
    // Kept only so that unbind can detach the listener; the same view is also stored in
    // target.taskListBtn.
    taskListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound without a type cast because the fragment declares rootLayout as a plain View.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  public void unbind() {
    TimeflowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumListView = null;
    target.taskListBtn = null;
    target.rootLayout = null;

    taskListBtnView.setOnClickListener(null);
    taskListBtnView = null;
  }
}
