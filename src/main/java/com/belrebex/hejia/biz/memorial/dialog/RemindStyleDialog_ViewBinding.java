/*
 * Connects RemindStyleDialog to its inflated layout. The constructor looks up the three FontIcon
 * views into the dialog's fields and routes clicks from six views to onViewClicked. unbind undoes
 * both and may run only once. The source view must already contain every id listed; a missing one
 * makes the constructor fail, so layout and bindings have to change together.
 */
package com.belrebex.hejia.biz.memorial.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class RemindStyleDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RemindStyleDialog target;

    /**
     * Kept only so unbind can detach each click listener later.
     */
    private View cancelView;
    private View remindSmsView;
    private View remindCallView;
    private View remindAppView;
    private View layoutView;
    private View confirmView;

    public RemindStyleDialog_ViewBinding(RemindStyleDialog target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not a FontIcon. The description string names
        // the field in that error.
        target.fiRemindSms = Utils.findRequiredViewAsType(source, R.id.fi_remind_sms, "field 'fiRemindSms'", FontIcon.class);
        target.fiRemindCall = Utils.findRequiredViewAsType(source, R.id.fi_remind_call, "field 'fiRemindCall'", FontIcon.class);
        target.fiRemindApp = Utils.findRequiredViewAsType(source, R.id.fi_remind_app, "field 'fiRemindApp'", FontIcon.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onViewClicked'");
        cancelView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // click's reset has run. A quick double tap therefore toggles or confirms only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_sms_view, "method 'onViewClicked'");
        remindSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_call_view, "method 'onViewClicked'");
        remindCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_app_view, "method 'onViewClicked'");
        remindAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The outer layout also goes to onViewClicked, where it dismisses like cancel.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and then cleared, so a second unbind call finds null and
        // throws.
        RemindStyleDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the dialog's fields so it no longer references the views.
        target.fiRemindSms = null;
        target.fiRemindCall = null;
        target.fiRemindApp = null;

        // Each stored view has its listener removed before the reference is dropped.
        cancelView.setOnClickListener(null);
        cancelView = null;
        remindSmsView.setOnClickListener(null);
        remindSmsView = null;
        remindCallView.setOnClickListener(null);
        remindCallView = null;
        remindAppView.setOnClickListener(null);
        remindAppView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
