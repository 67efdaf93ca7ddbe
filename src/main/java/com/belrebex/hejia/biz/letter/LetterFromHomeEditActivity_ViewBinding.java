/*
 * Binds the edit screen's views. The constructor looks up each required view by id, casts it, and
 * assigns it to the activity's fields. It also gives the save-draft and send views debounced
 * listeners that both call onViewClicked. unbind reverses all of this once: it nulls the fields
 * and detaches the two listeners.
 */
package com.belrebex.hejia.biz.letter;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;

public class LetterFromHomeEditActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private LetterFromHomeEditActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View rightTvView;
  private View sendBtnView;

  public LetterFromHomeEditActivity_ViewBinding(final LetterFromHomeEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleTopBar.class);
    target.mUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recyclerView, "field 'mUserRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'onViewClicked'");
    target.mRightTv = Utils.castView(view, R.id.right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.letter_paper = Utils.findRequiredViewAsType(source, R.id.letter_paper, "field 'letter_paper'", LetterPaperView.class);
    target.mSelectPageRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_page_recyclerView, "field 'mSelectPageRecyclerView'", RecyclerView.class);
    target.mStampRecyclerView = Utils.findRequiredViewAsType(source, R.id.stamp_recyclerView, "field 'mStampRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendbtn, "field 'mSendbtn' and method 'onViewClicked'");
    target.mSendbtn = Utils.castView(view, R.id.sendbtn, "field 'mSendbtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LetterFromHomeEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUserRecyclerView = null;
    target.mScrollView = null;
    target.mRightTv = null;
    target.letter_paper = null;
    target.mSelectPageRecyclerView = null;
    target.mStampRecyclerView = null;
    target.mSendbtn = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
