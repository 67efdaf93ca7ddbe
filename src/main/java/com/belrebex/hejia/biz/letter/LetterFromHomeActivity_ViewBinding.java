/*
 * Binds the letter list screen's header, empty-state, list and scroll views to the activity's
 * fields and routes clicks on the edit icon to onViewClicked. The constructor resolves each view
 * by id and fails if one is missing. Unbind reverses this: it nulls the fields and detaches the
 * click listener, and a second call throws.
 */
package com.belrebex.hejia.biz.letter;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class LetterFromHomeActivity_ViewBinding implements Unbinder {
  private LetterFromHomeActivity target;

  /**
   * Kept so unbind can remove the click listener it set after the target reference is cleared.
   */
  private View editImageView;

  public LetterFromHomeActivity_ViewBinding(final LetterFromHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_image, "field 'mEditImage' and method 'onViewClicked'");
    target.mEditImage = Utils.castView(view, R.id.edit_image, "field 'mEditImage'", ImageView.class);
    editImageView = view;
    // DebouncingOnClickListener drops a click that arrives right behind one already being handled
    // before passing it to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleHear1 = Utils.findRequiredViewAsType(source, R.id.title_hear_1, "field 'mTitleHear1'", RelativeLayout.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'mImage1'", ImageView.class);
    target.mTitleHear2 = Utils.findRequiredViewAsType(source, R.id.title_hear_2, "field 'mTitleHear2'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    LetterFromHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditImage = null;
    target.mTitleHear1 = null;
    target.mImage1 = null;
    target.mTitleHear2 = null;
    target.mRecyclerView = null;
    target.scrollView = null;

    // Removing the listener stops a later tap from calling back into the unbound activity.
    editImageView.setOnClickListener(null);
    editImageView = null;
  }
}
