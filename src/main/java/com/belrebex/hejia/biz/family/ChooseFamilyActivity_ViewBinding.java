/*
 * Looks up the four views of ChooseFamilyActivity by id inside the given root view and stores them
 * in its fields, failing with a message naming the field if one is missing or of the wrong type.
 * unbind clears the fields again and can run only once per binding.
 */
package com.belrebex.hejia.biz.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;

public class ChooseFamilyActivity_ViewBinding implements Unbinder {
    private ChooseFamilyActivity target;

    public ChooseFamilyActivity_ViewBinding(ChooseFamilyActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.openTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'openTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChooseFamilyActivity target = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity stop holding its views once they are no
        // longer used.
        target.titleBar = null;
        target.recyclerView = null;
        target.openTv = null;
        target.bottomLayout = null;
    }
}
