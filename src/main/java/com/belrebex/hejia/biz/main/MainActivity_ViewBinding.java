/*
 * Looks up the views of MainActivity's layout in the given source view, stores them in the
 * activity's fields and points nine clickable views at the activity's onViewClicked(View), and
 * unbind() undoes all of it. Each lookup throws if the id is missing or the view has the wrong
 * type, so the layout must contain every id used here. The clickable views are also kept in this
 * object's own fields, because unbind() needs them to remove the listeners. unbind() works only
 * once: it clears target first, and a second call throws.
 */
package com.belrebex.hejia.biz.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.FragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is what marks the bindings as
   * already cleared.
   */
  private MainActivity target;

  /**
   * Only these nine clickable views are held here, so unbind() can detach their listeners; three
   * of them (avatar, phone, logout) are also stored on the activity, and the rest are bound only
   * for clicks.
   */
  private View avatarView;
  private View logoutView;
  private View phoneView;
  private View editAvatarView;
  private View closeDrawerView;
  private View messageLayout;
  private View settingLayout;
  private View aboutLayout;
  private View shareLayout;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the exception message when the id is missing or the view is
    // not a DrawerLayout.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLeftDrawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawer'", LinearLayout.class);
    target.tabMessageIcon = Utils.findRequiredViewAsType(source, R.id.tab_message_icon, "field 'tabMessageIcon'", ImageView.class);
    target.tabAgendaIcon = Utils.findRequiredViewAsType(source, R.id.tab_agenda_icon, "field 'tabAgendaIcon'", ImageView.class);
    target.tabWorkIcon = Utils.findRequiredViewAsType(source, R.id.tab_work_icon, "field 'tabWorkIcon'", ImageView.class);
    // The tab host uses the framework id android.R.id.tabhost, not an app resource id, so the
    // layout has to declare it with that id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mMessageView = Utils.findRequiredView(source, R.id.tab_message, "field 'mMessageView'");
    target.mMessageDot = Utils.findRequiredView(source, R.id.message_dot, "field 'mMessageDot'");
    target.mAgendaView = Utils.findRequiredView(source, R.id.tab_agenda, "field 'mAgendaView'");
    target.mWorkView = Utils.findRequiredView(source, R.id.tab_work, "field 'mWorkView'");
    // One lookup serves both the field and the click binding: the same view is cast for
    // mAivHeader, kept in avatarView and given the listener.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAivHeader' and method 'onViewClicked'");
    target.mAivHeader = Utils.castView(view, R.id.avatar, "field 'mAivHeader'", AvatarImageView.class);
    avatarView = view;
    // Each anonymous listener captures the final target, so while it is attached, the view keeps
    // the activity reachable; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine click targets call the same onViewClicked(View). The handler has to tell them
        // apart by the view it is passed.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no click handler.
    target.openNetLayout = Utils.findRequiredView(source, R.id.fl_open_net, "field 'openNetLayout'");
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit-avatar icon has no field on the activity; it is looked up only so it can get a
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_edit_avatar, "method 'onViewClicked'");
    editAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_close_drawer, "method 'onViewClicked'");
    closeDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'onViewClicked'");
    messageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onViewClicked'");
    settingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onViewClicked'");
    aboutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onViewClicked'");
    shareLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind() twice fails here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees the cleared state even if
    // this pass fails partway.
    this.target = null;

    // Nulling the activity's fields stops it from holding on to views after the bindings are
    // cleared.
    target.mDrawerLayout = null;
    target.mLeftDrawer = null;
    target.tabMessageIcon = null;
    target.tabAgendaIcon = null;
    target.tabWorkIcon = null;
    target.mTabHost = null;
    target.mMessageView = null;
    target.mMessageDot = null;
    target.mAgendaView = null;
    target.mWorkView = null;
    target.mAivHeader = null;
    target.tvPhone = null;
    target.openNetLayout = null;
    target.tvLogout = null;

    // Removing each listener drops the listener's captured reference to the activity; each field
    // is then nulled so this object keeps no views either.
    avatarView.setOnClickListener(null);
    avatarView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    editAvatarView.setOnClickListener(null);
    editAvatarView = null;
    closeDrawerView.setOnClickListener(null);
    closeDrawerView = null;
    messageLayout.setOnClickListener(null);
    messageLayout = null;
    settingLayout.setOnClickListener(null);
    settingLayout = null;
    aboutLayout.setOnClickListener(null);
    aboutLayout = null;
    shareLayout.setOnClickListener(null);
    shareLayout = null;
  }
}
