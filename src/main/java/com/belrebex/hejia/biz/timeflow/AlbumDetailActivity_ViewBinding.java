/*
 * Finds the album detail screen's views inside a source view, stores them in the activity's
 * fields, and sends clicks on six views to the activity's onViewClicked handlers through
 * debouncing listeners. The constructor must run against an inflated layout before the activity
 * reads those fields. unbind undoes it: it nulls each activity field the constructor filled and
 * detaches all six listeners. The view* fields keep the clickable views themselves, so unbind can
 * still reach them after the activity's references are cleared; the back view has no activity
 * field and is held only here.
 */
package com.belrebex.hejia.biz.timeflow;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private AlbumDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity's own field for this view is
     * cleared separately.
     */
    private View viewCoverImg;

    private View viewUploadBtn;

    private View viewMoreBtn;

    private View viewDelBtn;

    private View viewDownloadBtn;

    private View viewBack;

    public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout, and puts this description in the message
        // naming the field and handler that needed it.
        view = Utils.findRequiredView(source, R.id.cover_img, "field 'coverImg' and method 'onViewClicked'");
        // Checks that the found view really is a SimpleDraweeView before assigning it, so a layout
        // type mismatch fails here rather than at first use.
        target.coverImg = Utils.castView(view, R.id.cover_img, "field 'coverImg'", SimpleDraweeView.class);
        viewCoverImg = view;
        // The debouncing listener drops rapid repeat clicks before calling doClick, which forwards
        // the clicked view so one handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.photoListView = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoListView'", AutoLoadRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.upload_btn, "field 'uploadBtn' and method 'onViewClicked'");
        // Stored as a plain View, so no cast check is needed.
        target.uploadBtn = view;
        viewUploadBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onViewClicked'");
        target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", FontIcon.class);
        viewMoreBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'sizeTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.coverLayout = Utils.findRequiredView(source, R.id.cover_layout, "field 'coverLayout'");
        target.editLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'editLayout'");
        view = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn' and method 'onViewClicked'");
        target.delBtn = Utils.castView(view, R.id.del_btn, "field 'delBtn'", LinearLayout.class);
        viewDelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_btn, "field 'downloadBtn' and method 'onViewClicked'");
        target.downloadBtn = Utils.castView(view, R.id.download_btn, "field 'downloadBtn'", LinearLayout.class);
        viewDownloadBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinator_layout, "field 'coordinatorLayout'");
        // No activity field exists for back; viewBack is the only reference that lets unbind clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other five, this calls the no-argument onViewClicked overload, so the
                // handler is not given the clicked view.
                target.onViewClicked();
            }
        });
    }

    /**
     * Must be called at most once per binding; a second call throws.
     */
    @Override
    public void unbind() {
        AlbumDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call sees null and throws instead of nulling fields
        // again.
        this.target = null;

        target.coverImg = null;
        target.photoListView = null;
        target.uploadBtn = null;
        target.appbarLayout = null;
        target.titleBar = null;
        target.rootLayout = null;
        target.moreBtn = null;
        target.sizeTv = null;
        target.titleTv = null;
        target.coverLayout = null;
        target.editLayout = null;
        target.delBtn = null;
        target.downloadBtn = null;
        target.emptyLayout = null;
        target.coordinatorLayout = null;

        // Removing each listener drops the anonymous listener's hold on the activity; setting the
        // view fields to null then lets the views themselves be released.
        viewCoverImg.setOnClickListener(null);
        viewCoverImg = null;
        viewUploadBtn.setOnClickListener(null);
        viewUploadBtn = null;
        viewMoreBtn.setOnClickListener(null);
        viewMoreBtn = null;
        viewDelBtn.setOnClickListener(null);
        viewDelBtn = null;
        viewDownloadBtn.setOnClickListener(null);
        viewDownloadBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
