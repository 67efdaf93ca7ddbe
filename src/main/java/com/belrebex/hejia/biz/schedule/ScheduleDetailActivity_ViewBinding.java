/*
 * Connects ScheduleDetailActivity's annotated view fields to views in a given root and routes taps
 * on its seven click targets to onViewClicked, which then branches on the view id. The constructor
 * performs all lookups at once. unbind clears the fields and listeners and may run only once.
 */
package com.belrebex.hejia.biz.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.SelectMemberView;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private ScheduleDetailActivity target;

  /**
   * References to the views that got click listeners, kept so unbind can detach those listeners.
   */
  private View rightView;
  private View remindSettingView;
  private View startTimeView;
  private View endTimeView;
  private View remindStyleView;
  private View deleteView;
  private View saveView;

  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    View view;
    // The view is looked up once, assigned to the field, stored for unbind, and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives while an earlier one is still
    // being handled, then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_remind_setting, "field 'tvRemindRepeat' and method 'onViewClicked'");
    target.tvRemindRepeat = Utils.castView(view, R.id.tv_remind_setting, "field 'tvRemindRepeat'", TextView.class);
    remindSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_style, "field 'tvRemindStyle' and method 'onViewClicked'");
    target.tvRemindStyle = Utils.castView(view, R.id.tv_remind_style, "field 'tvRemindStyle'", TextView.class);
    remindStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The member view, content field, title and bottom layout are bound without click listeners
    // here.
    target.memberView = Utils.findRequiredViewAsType(source, R.id.member_view, "field 'memberView'", SelectMemberView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    // Rejects a second unbind, since target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.contentEt = null;
    target.tvRemindRepeat = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvRemindStyle = null;
    target.memberView = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.bottomLayout = null;

    // Each stored listener is cleared because it holds a reference to target through
    // onViewClicked.
    rightView.setOnClickListener(null);
    rightView = null;
    remindSettingView.setOnClickListener(null);
    remindSettingView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    remindStyleView.setOnClickListener(null);
    remindStyleView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
