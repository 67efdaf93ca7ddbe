/*
 * Binds the activity's four view fields to views found by id in the given source view, and clears
 * them again on unbind. Each required lookup fails with an error naming the field when its id is
 * missing or has another type.
 */
package com.belrebex.hejia.biz.letter;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;

public class LetterFromHomeReadActivity_ViewBinding implements Unbinder {
    private LetterFromHomeReadActivity target;

    public LetterFromHomeReadActivity_ViewBinding(LetterFromHomeReadActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleTopBar.class);
        target.mUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recyclerView, "field 'mUserRecyclerView'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mLetterPaper = Utils.findRequiredViewAsType(source, R.id.letter_paper, "field 'mLetterPaper'", LetterPaperView.class);
    }

    @Override
    public void unbind() {
        LetterFromHomeReadActivity target = this.target;
        // Target is nulled on the first unbind, so a second call lands here and throws; callers
        // must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mUserRecyclerView = null;
        target.mScrollView = null;
        target.mLetterPaper = null;
    }
}
