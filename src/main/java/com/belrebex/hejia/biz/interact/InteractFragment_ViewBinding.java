/*
 * Binds InteractFragment's views for ButterKnife. The constructor looks up each required id in
 * source, casts the view to the field's type and stores it on target. It also routes clicks on
 * four ids to onViewClicked through debouncing listeners. unbind reverses this by nulling the
 * target's fields and detaching those listeners, and it may run only once.
 */
package com.belrebex.hejia.biz.interact;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.AvatarImageView;

public class InteractFragment_ViewBinding implements Unbinder {
  private InteractFragment target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View avatarView;

  private View nameView;

  private View fuliView;

  private View switchFamilyView;

  public InteractFragment_ViewBinding(final InteractFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView fails if the view is not an AvatarImageView.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.cb_name, "field 'tvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintLayout'", LinearLayout.class);
    target.heartCount = Utils.findRequiredViewAsType(source, R.id.heart_count, "field 'heartCount'", TextView.class);
    // voiceCountLayout is bound as a plain View, so no cast is needed.
    target.voiceCountLayout = Utils.findRequiredView(source, R.id.voice_count_layout, "field 'voiceCountLayout'");
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_fuli, "field 'ivFuli' and method 'onViewClicked'");
    target.ivFuli = Utils.castView(view, R.id.iv_fuli, "field 'ivFuli'", ImageView.class);
    fuliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // fi_switch_family has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.fi_switch_family, "method 'onViewClicked'");
    switchFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.viewPager = null;
    target.hintLayout = null;
    target.heartCount = null;
    target.voiceCountLayout = null;
    target.cardList = null;
    target.ivFuli = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    fuliView.setOnClickListener(null);
    fuliView = null;
    switchFamilyView.setOnClickListener(null);
    switchFamilyView = null;
  }
}
