/*
 * Wires ShareInviteActivity's views to its fields and routes taps on four views to its
 * onViewClicked. The constructor looks each view up in source, and Utils.findRequiredView throws
 * when an id is missing from the layout. Each clickable view is kept in a field so unbind can
 * detach its listener later.
 */
package com.belrebex.hejia.biz.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class ShareInviteActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks bindings that are already gone.
     */
    private ShareInviteActivity target;

    /**
     * Held only so unbind can remove each listener.
     */
    private View viewCircleLayout;
    private View viewTvModify;
    private View viewTvBossNumber;
    private View viewWechatLayout;

    public ShareInviteActivity_ViewBinding(final ShareInviteActivity target, View source) {
        this.target = target;

        View view;
        target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_boss_number, "field 'tvBossNumber' and method 'onViewClicked'");
        target.tvBossNumber = Utils.castView(view, R.id.tv_boss_number, "field 'tvBossNumber'", TextView.class);
        viewTvBossNumber = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a double tap does not open two dialogs or start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onViewClicked'");
        target.tvModify = Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
        viewTvModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The wechat and circle layouts only get a click listener; no activity field refers to
        // them.
        view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'onViewClicked'");
        viewWechatLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.circle_layout, "method 'onViewClicked'");
        viewCircleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareInviteActivity target = this.target;
        // unbind may run once per binding; a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQrcode = null;
        target.tvBossNumber = null;
        target.tvModify = null;

        // Listeners are removed before the references are dropped, so a late tap cannot call back
        // into a released activity.
        viewTvBossNumber.setOnClickListener(null);
        viewTvBossNumber = null;
        viewTvModify.setOnClickListener(null);
        viewTvModify = null;
        viewWechatLayout.setOnClickListener(null);
        viewWechatLayout = null;
        viewCircleLayout.setOnClickListener(null);
        viewCircleLayout = null;
    }
}
