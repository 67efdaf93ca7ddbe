/*
 * Wires TaskListFragment's view fields to views found by id in a given root and routes del_btn
 * clicks, debounced, to onViewClicked. unbind reverses this by nulling the fragment's fields and
 * removing the click listener; a second unbind throws because target is already null.
 */
package com.belrebex.hejia.biz.timeflow.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  private View delBtnView;

  @UiThread
  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw when an id is missing from source, so the layout must
    // contain all four views.
    target.albumListView = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'albumListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn' and method 'onViewClicked'");
    target.delBtn = Utils.castView(view, R.id.del_btn, "field 'delBtn'", TextView.class);
    // Kept so unbind can still remove the click listener after the fragment's delBtn field has
    // been nulled.
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.delLayout = Utils.findRequiredView(source, R.id.del_layout, "field 'delLayout'");
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListFragment target = this.target;
    // target serves as the bound flag: it is non-null only between construction and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumListView = null;
    target.delBtn = null;
    target.delLayout = null;
    target.emptyLayout = null;

    delBtnView.setOnClickListener(null);
    delBtnView = null;
  }
}
