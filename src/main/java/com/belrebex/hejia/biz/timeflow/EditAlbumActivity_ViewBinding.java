/*
 * Binds the edit screen's save button, text box, cover image and cover row into the activity, and
 * routes clicks on the save button and cover row to onViewClicked through debouncing listeners.
 * unbind nulls those four fields, detaches both listeners and can run only once.
 */
package com.belrebex.hejia.biz.timeflow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.hejia.R;

public class EditAlbumActivity_ViewBinding implements Unbinder {
    private EditAlbumActivity target;

    private View viewSaveBtn;

    private View viewCoverLayout;

    public EditAlbumActivity_ViewBinding(final EditAlbumActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
        viewSaveBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", SimpleDraweeView.class);
        // The cover row is both stored in the activity and clickable, so it is also kept in
        // viewCoverLayout for unbinding.
        view = Utils.findRequiredView(source, R.id.cover_layout, "field 'coverLayout' and method 'onViewClicked'");
        target.coverLayout = view;
        viewCoverLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditAlbumActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.saveBtn = null;
        target.editText = null;
        target.coverImg = null;
        target.coverLayout = null;

        // Listeners are removed so the views stop holding the anonymous listeners that point at
        // the activity.
        viewSaveBtn.setOnClickListener(null);
        viewSaveBtn = null;
        viewCoverLayout.setOnClickListener(null);
        viewCoverLayout = null;
    }
}
