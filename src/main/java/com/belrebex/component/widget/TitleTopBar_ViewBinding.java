/*
 * Fills TitleTopBar's bound fields by looking up each view by id in the given view, and clears
 * them again in unbind. ButterKnife.bind finds this class by the target's class name plus
 * "_ViewBinding".
 */
package com.belrebex.component.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.R;
import com.belrebex.component.widget.fonticon.FontIcon;

public class TitleTopBar_ViewBinding implements Unbinder {
    private TitleTopBar target;

    public TitleTopBar_ViewBinding(TitleTopBar titleTopBar, View view) {
        this.target = titleTopBar;
        // Each required lookup throws IllegalStateException, naming the field, when its id is
        // missing or the view has the wrong type.
        titleTopBar.titleTv = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleTv'", TextView.class);
        titleTopBar.backBtn = Utils.findRequiredViewAsType(view, R.id.back, "field 'backBtn'", FontIcon.class);
        titleTopBar.backLayout = Utils.findRequiredViewAsType(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
        titleTopBar.subTitleTv = Utils.findRequiredViewAsType(view, R.id.sub_title, "field 'subTitleTv'", TextView.class);
        titleTopBar.helpIv = Utils.findRequiredViewAsType(view, R.id.help_iv, "field 'helpIv'", FontIcon.class);
        titleTopBar.closeBtn = Utils.findRequiredViewAsType(view, R.id.close, "field 'closeBtn'", FontIcon.class);
        titleTopBar.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        TitleTopBar titleTopBar = this.target;
        // target is cleared first, so a second call to unbind throws here instead of clearing the
        // fields again.
        if (titleTopBar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        titleTopBar.titleTv = null;
        titleTopBar.backBtn = null;
        titleTopBar.backLayout = null;
        titleTopBar.subTitleTv = null;
        titleTopBar.helpIv = null;
        titleTopBar.closeBtn = null;
        titleTopBar.divider = null;
    }
}
