/*
 * Binds SelectMemberActivity's member list to its field and routes right_tv clicks to the
 * no-argument onViewClicked, which returns the selection. unbind clears both and throws if called
 * twice.
 */
package com.belrebex.hejia.biz.memorial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.MyRecyclerView;
import com.belrebex.hejia.R;

public class SelectMemberActivity_ViewBinding implements Unbinder {
    private SelectMemberActivity target;

    /**
     * The confirm button has no field in the activity, so this reference exists only so unbind can
     * clear its listener.
     */
    private View viewRightTv;

    public SelectMemberActivity_ViewBinding(final SelectMemberActivity target, View source) {
        this.target = target;

        View view;
        target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycler_view, "field 'memberRecyclerView'", MyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
        viewRightTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SelectMemberActivity target = this.target;
        // Clearing target before the views are touched makes a second unbind call throw rather
        // than act on an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberRecyclerView = null;

        viewRightTv.setOnClickListener(null);
        viewRightTv = null;
    }
}
