/*
 * Wires TaskActivity's views from a source view and sends clicks on the back icon, stop button,
 * pause button and title bar to the one onViewClicked(View), which must tell them apart by the
 * view it receives. The constructor binds once per layout. unbind then clears the activity's
 * fields and detaches all four listeners, and may be called only once.
 */
package com.belrebex.hejia.biz.timeflow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  /**
   * These four view references exist only so that unbind can remove the click listeners; the title
   * bar has no matching field on the activity.
   */
  private View backView;

  private View titleBarView;

  private View pauseBtnView;

  private View stopBtnView;

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source layout, so that layout must
    // contain every bound id.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopBtn' and method 'onViewClicked'");
    target.stopBtn = Utils.castView(view, R.id.stop_btn, "field 'stopBtn'", TextView.class);
    stopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseBtn' and method 'onViewClicked'");
    target.pauseBtn = Utils.castView(view, R.id.pause_btn, "field 'pauseBtn'", TextView.class);
    pauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar, "method 'onViewClicked'");
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskActivity target = this.target;
    // The nulled target also marks the binding as cleared, so a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.back = null;
    target.stopBtn = null;
    target.pauseBtn = null;
    target.titleTv = null;

    backView.setOnClickListener(null);
    backView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    titleBarView.setOnClickListener(null);
    titleBarView = null;
  }
}
