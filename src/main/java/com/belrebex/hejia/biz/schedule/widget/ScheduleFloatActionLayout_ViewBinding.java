/*
 * Fills the overlay's three view fields from its inflated hierarchy by resource id and clears them
 * again on unbind. ButterKnife.bind in the overlay's init locates this class by its name.
 */
package com.belrebex.hejia.biz.schedule.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class ScheduleFloatActionLayout_ViewBinding implements Unbinder {
  private ScheduleFloatActionLayout target;

  public ScheduleFloatActionLayout_ViewBinding(ScheduleFloatActionLayout target, View source) {
    this.target = target;

    target.scheduleLayout = Utils.findRequiredViewAsType(source, R.id.schedule_layout, "field 'scheduleLayout'", LinearLayout.class);
    target.memorialLayout = Utils.findRequiredViewAsType(source, R.id.memorial_layout, "field 'memorialLayout'", LinearLayout.class);
    target.addBtn = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
  }

  @Override
  public void unbind() {
    ScheduleFloatActionLayout target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleLayout = null;
    target.memorialLayout = null;
    target.addBtn = null;
  }
}
