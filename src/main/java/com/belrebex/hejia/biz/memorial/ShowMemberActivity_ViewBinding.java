/*
 * Binds ShowMemberActivity's member recycler view to its field. unbind nulls it again and throws
 * if called a second time.
 */
package com.belrebex.hejia.biz.memorial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.MyRecyclerView;
import com.belrebex.hejia.R;

public class ShowMemberActivity_ViewBinding implements Unbinder {
    private ShowMemberActivity target;

    public ShowMemberActivity_ViewBinding(ShowMemberActivity target, View source) {
        this.target = target;

        target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycler_view, "field 'memberRecyclerView'", MyRecyclerView.class);
    }

    @Override
    public void unbind() {
        ShowMemberActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberRecyclerView = null;

    }
}
