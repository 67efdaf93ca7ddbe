/*
 * Binds the two text views of a family row holder by resource id and clears them again on unbind.
 * The constructor fills nameTv and descTv from the row view, and unbind must be called at most
 * once.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class ChooseFamilyAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private ChooseFamilyAdapter.ContentViewHolder target;

    public ChooseFamilyAdapter$ContentViewHolder_ViewBinding(ChooseFamilyAdapter.ContentViewHolder target, View source) {
        this.target = target;

        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseFamilyAdapter.ContentViewHolder target = this.target;
        // A second unbind call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTv = null;
        target.descTv = null;
    }
}
