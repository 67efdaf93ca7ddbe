/*
 * Connects OpenResultDialog's @BindView fields to the views in the dialog's layout, and clears
 * them again on unbind. The constructor looks up each id in source and throws if a view is missing
 * or has the wrong type; the exception message names the field. unbind sets the five fields and
 * the stored target to null.
 */
package com.belrebex.hejia.biz.family.dialog;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.CustomizedButton;

public class OpenResultDialog_ViewBinding implements Unbinder {
    private OpenResultDialog target;

    public OpenResultDialog_ViewBinding(OpenResultDialog target, View source) {
        this.target = target;

        target.resultFi = Utils.findRequiredViewAsType(source, R.id.result_fi, "field 'resultFi'", FontIcon.class);
        target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
        target.resultDescTv = Utils.findRequiredViewAsType(source, R.id.result_desc_tv, "field 'resultDescTv'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", CustomizedButton.class);
        target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", CardView.class);
    }

    @Override
    public void unbind() {
        OpenResultDialog target = this.target;
        // target is set to null just below, so a second call to unbind throws here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultFi = null;
        target.resultTv = null;
        target.resultDescTv = null;
        target.backBtn = null;
        target.bgLayout = null;
    }
}
