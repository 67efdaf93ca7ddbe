/*
 * Lets the user pick any mix of three reminder styles (SMS, call, app) and returns the chosen
 * codes through a callback. The constructor copies the caller's list into selectedStyles. onCreate
 * then sets up the window, inflates and binds the layout, and paints each icon from that list.
 * Each tap on a style row toggles that code's membership and repaints its icon. Confirm hands
 * selectedStyles to the callback and dismisses; cancel or the outer layout only dismisses. The
 * callback receives the dialog's own list, so later edits to it are visible to the receiver.
 */
package com.belrebex.hejia.biz.memorial.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.base.Callback;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.widget.dialog.SlideDialog;

import java.util.ArrayList;
import java.util.List;

public class RemindStyleDialog extends SlideDialog {

    /**
     * Current style codes. They are copied from the constructor argument, so toggling never edits
     * the caller's list.
     */
    List<Integer> selectedStyles = new ArrayList<>();

    public RemindStyleDialog(Context context, List<Integer> selected, Callback<List<Integer>> callback) {
        super(context);
        selectedStyles.clear();
        // Only a non-empty list is copied; otherwise the dialog opens with every icon unselected.
        if (CollectionUtils.isNotEmpty(selected)) {
            selectedStyles.addAll(selected);
        }
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied first, then the content is set and bound. Icon painting needs
        // the bound views.
        playShowAnimation();
        playDismissAnimation();
    }


    /**
     * On API 21 and up the content is laid out behind a transparent status bar; older versions
     * fall back to a translucent status flag.
     */
    private void playShowAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * setContentView and ButterKnife.bind must come before the updateIconState calls. Those calls
     * dereference the bound FontIcon fields, which are null until binding.
     */
    private void playDismissAnimation() {
        setContentView(R.layout.remind_style_dialog);
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        updateIconState(fiRemindSms, ScheduleDetailVo.REMIND_STYLE_SMS);
        updateIconState(fiRemindCall, ScheduleDetailVo.REMIND_STYLE_CALL);
        updateIconState(fiRemindApp, ScheduleDetailVo.REMIND_STYLE_APP);
    }

    @OnClick({R.id.cancel_tv, R.id.remind_sms_view, R.id.remind_call_view,
            R.id.remind_app_view, R.id.layout, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.remind_sms_view:
                toggleStyle(fiRemindSms, ScheduleDetailVo.REMIND_STYLE_SMS);
                break;
            case R.id.remind_call_view:
                toggleStyle(fiRemindCall, ScheduleDetailVo.REMIND_STYLE_CALL);
                break;
            case R.id.remind_app_view:
                toggleStyle(fiRemindApp, ScheduleDetailVo.REMIND_STYLE_APP);
                break;
            case R.id.tv_confirm:
                // With no callback, confirm still dismisses, and the selection is simply dropped.
                if (callback != null) {
                    callback.call(selectedStyles);
                }
                dismiss();
                break;
            case R.id.cancel_tv:
            case R.id.layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sets an icon's glyph and color from membership without changing the list: brand color when
     * selected, gray otherwise.
     */
    private void updateIconState(FontIcon icon, Integer style) {
        if (selectedStyles.contains(style)) {
            icon.setText(R.string.icon_font_xuanzhong);
            icon.setTextColor(context.getResources().getColor(R.color.c_brand));
        } else {
            icon.setText(R.string.icon_font_weixuanzhong);
            icon.setTextColor(context.getResources().getColor(R.color.c_gray3));
        }
    }

    /**
     * Flips membership and applies the same glyph and color pair as updateIconState, so both stay
     * consistent.
     */
    private void toggleStyle(FontIcon icon, Integer style) {
        if (selectedStyles.contains(style)) {
            // Because style is an Integer, this calls List.remove(Object) and deletes the value.
            // An int here would remove by position instead, e.g. removing index 2 rather than code
            // 2.
            selectedStyles.remove(style);
            icon.setText(R.string.icon_font_weixuanzhong);
            icon.setTextColor(context.getResources().getColor(R.color.c_gray3));
        } else {
            selectedStyles.add(style);
            icon.setText(R.string.icon_font_xuanzhong);
            icon.setTextColor(context.getResources().getColor(R.color.c_brand));
        }
    }

    /**
     * May be null; see the confirm branch.
     */
    private Callback<List<Integer>> callback;
    @BindView(R.id.fi_remind_sms)
    FontIcon fiRemindSms;
    @BindView(R.id.fi_remind_call)
    FontIcon fiRemindCall;
    @BindView(R.id.fi_remind_app)
    FontIcon fiRemindApp;

}
