/*
 * Binds the header row's five entry layouts and its family-name text view to HeaderViewHolder by
 * id, and undoes that on unbind. Views are found once, in the constructor. After unbind the
 * holder's fields are null, so touching them then would fail.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class FamilyAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private FamilyAdapter.HeaderViewHolder target;

  public FamilyAdapter$HeaderViewHolder_ViewBinding(FamilyAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The source must be the inflated header item; every id below has to resolve to the class
    // given, or construction throws.
    target.loveLayout = Utils.findRequiredViewAsType(source, R.id.love_layout, "field 'loveLayout'", LinearLayout.class);
    target.feesLayout = Utils.findRequiredViewAsType(source, R.id.fees_layout, "field 'feesLayout'", LinearLayout.class);
    target.letterLayout = Utils.findRequiredViewAsType(source, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    target.scheduleLayout = Utils.findRequiredViewAsType(source, R.id.schedule_layout, "field 'scheduleLayout'", LinearLayout.class);
    target.memorialLayout = Utils.findRequiredViewAsType(source, R.id.memorial_layout, "field 'memorialLayout'", LinearLayout.class);
    target.homeTv = Utils.findRequiredViewAsType(source, R.id.home_tv, "field 'homeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields lets a repeat call hit the check above.
    this.target = null;

    target.loveLayout = null;
    target.feesLayout = null;
    target.letterLayout = null;
    target.scheduleLayout = null;
    target.memorialLayout = null;
    target.homeTv = null;
  }
}
