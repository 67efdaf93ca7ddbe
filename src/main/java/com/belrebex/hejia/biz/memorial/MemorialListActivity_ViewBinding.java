/*
 * Binds MemorialListActivity's loading header views and recycler view to its fields. It routes
 * clicks on fi_create to the no-argument onViewClicked. unbind clears the fields and the single
 * listener and throws if called twice.
 */
package com.belrebex.hejia.biz.memorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.pullrv.PullLoadRecycleView;
import com.belrebex.hejia.R;

public class MemorialListActivity_ViewBinding implements Unbinder {
    private MemorialListActivity target;

    /**
     * The create button gets no field in the activity, so this reference is the only way unbind
     * can reach it to clear the listener.
     */
    private View viewFiCreate;

    public MemorialListActivity_ViewBinding(final MemorialListActivity target, View source) {
        this.target = target;

        View view;
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.memorial_recycler_view, "field 'recyclerView'", PullLoadRecycleView.class);
        // The description names only the method, because this view is bound for its click and not
        // to a field.
        view = Utils.findRequiredView(source, R.id.fi_create, "method 'onViewClicked'");
        viewFiCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MemorialListActivity target = this.target;
        // A null target means unbind already ran; the check stops a second call from dereferencing
        // the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlContainer = null;
        target.mIvLoading = null;
        target.recyclerView = null;

        viewFiCreate.setOnClickListener(null);
        viewFiCreate = null;
    }
}
