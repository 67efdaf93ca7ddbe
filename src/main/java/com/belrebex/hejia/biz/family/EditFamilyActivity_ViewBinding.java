/*
 * Looks up the thirteen views of EditFamilyActivity by id inside the given root view and stores
 * them in its fields, failing with a message naming the field if one is missing or of the wrong
 * type. unbind clears the same thirteen fields and throws if called a second time.
 */
package com.belrebex.hejia.biz.family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;

public class EditFamilyActivity_ViewBinding implements Unbinder {
    private EditFamilyActivity target;

    public EditFamilyActivity_ViewBinding(EditFamilyActivity target, View source) {
        this.target = target;

        // Each lookup both finds the view and checks its class, so a layout whose id points at a
        // different widget type fails here rather than at first use.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.editNameTv = Utils.findRequiredViewAsType(source, R.id.edit_name_tv, "field 'editNameTv'", TextView.class);
        target.netDescTv = Utils.findRequiredViewAsType(source, R.id.net_desc_tv, "field 'netDescTv'", TextView.class);
        target.netNameTv = Utils.findRequiredViewAsType(source, R.id.net_name_tv, "field 'netNameTv'", TextView.class);
        target.netContentTv = Utils.findRequiredViewAsType(source, R.id.net_content_tv, "field 'netContentTv'", TextView.class);
        // netLayout is declared as a plain View, so it is looked up without a type check.
        target.netLayout = Utils.findRequiredView(source, R.id.net_layout, "field 'netLayout'");
        target.contactTv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contactTv'", TextView.class);
        target.memberTitleTv = Utils.findRequiredViewAsType(source, R.id.member_title_tv, "field 'memberTitleTv'", TextView.class);
        target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
        target.quitFamilyTv = Utils.findRequiredViewAsType(source, R.id.quit_family_tv, "field 'quitFamilyTv'", TextView.class);
        target.quitNetTv = Utils.findRequiredViewAsType(source, R.id.quit_net_tv, "field 'quitNetTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditFamilyActivity target = this.target;
        // target is nulled on the first unbind, so a repeated call throws here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference goes first, then every field below, so neither this object nor
        // the activity keeps holding the screen's views.
        this.target = null;

        target.titleBar = null;
        target.nameTv = null;
        target.editNameTv = null;
        target.netDescTv = null;
        target.netNameTv = null;
        target.netContentTv = null;
        target.netLayout = null;
        target.contactTv = null;
        target.memberTitleTv = null;
        target.memberLayout = null;
        target.quitFamilyTv = null;
        target.quitNetTv = null;
        target.bottomLayout = null;
    }
}
