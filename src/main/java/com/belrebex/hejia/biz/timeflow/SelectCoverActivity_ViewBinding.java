/*
 * Binds the cover picker's title bar and photo grid into the activity's fields; unbind nulls them
 * again. No click listeners are set, so unbinding only clears the two fields.
 */
package com.belrebex.hejia.biz.timeflow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;

public class SelectCoverActivity_ViewBinding implements Unbinder {
    private SelectCoverActivity target;

    public SelectCoverActivity_ViewBinding(SelectCoverActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", AutoLoadRecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectCoverActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.photoList = null;
    }
}
