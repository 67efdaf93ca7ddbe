/*
 * Looks up the four views of FamilyFragment by id inside the given root view and stores them in
 * its fields, failing with a message naming the field if one is missing or of the wrong type.
 * unbind clears them again.
 */
package com.belrebex.hejia.biz.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class FamilyFragment_ViewBinding implements Unbinder {
    private FamilyFragment target;

    public FamilyFragment_ViewBinding(FamilyFragment target, View source) {
        this.target = target;

        target.homeTv = Utils.findRequiredViewAsType(source, R.id.home_tv, "field 'homeTv'", TextView.class);
        target.homeSetFi = Utils.findRequiredViewAsType(source, R.id.home_set_fi, "field 'homeSetFi'", FontIcon.class);
        target.chooseFamilyFi = Utils.findRequiredViewAsType(source, R.id.choose_family_fi, "field 'chooseFamilyFi'", FontIcon.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FamilyFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding its views after they are no
        // longer used.
        target.homeTv = null;
        target.homeSetFi = null;
        target.chooseFamilyFi = null;
        target.recyclerView = null;
    }
}
