/*
 * Assigns HomeLetterActivity's paper view field from a source view and clears it on unbind. Unbind
 * works once; a second call throws IllegalStateException.
 */
package com.belrebex.hejia.biz.letter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;

public class HomeLetterActivity_ViewBinding implements Unbinder {
  private HomeLetterActivity target;

  @UiThread
  public HomeLetterActivity_ViewBinding(HomeLetterActivity target, View source) {
    this.target = target;

    // Fails if letter_paper is missing or is not a LetterPaperView; the quoted text names the
    // field in that error.
    target.mLetterPaperView = Utils.findRequiredViewAsType(source, R.id.letter_paper, "field 'mLetterPaperView'", LetterPaperView.class);
  }

  @Override
  public void unbind() {
    HomeLetterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the field is cleared, so a repeat call hits the exception above.
    this.target = null;

    target.mLetterPaperView = null;
  }
}
