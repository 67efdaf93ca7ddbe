/*
 * Fills the list row holder's view fields from an inflated item view and clears them again on
 * unbind. The constructor looks up each of the nine views by id and casts it. Unbind nulls the
 * same nine fields, so any field added to the holder must be added in both places.
 */
package com.belrebex.hejia.biz.letter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.AvatarImageView;

public class LetterFromHomeActivity$ViewHolder_ViewBinding implements Unbinder {
  private LetterFromHomeActivity.ViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from the row layout or if the view has
   * another type, and it names the quoted field in the message.
   */
  public LetterFromHomeActivity$ViewHolder_ViewBinding(LetterFromHomeActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mOvalHead = Utils.findRequiredViewAsType(source, R.id.oval_head, "field 'mOvalHead'", AvatarImageView.class);
    target.mImageLetter = Utils.findRequiredViewAsType(source, R.id.image_letter, "field 'mImageLetter'", ImageView.class);
    target.mUserText = Utils.findRequiredViewAsType(source, R.id.user_text, "field 'mUserText'", TextView.class);
    target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mRelative1 = Utils.findRequiredViewAsType(source, R.id.relative_1, "field 'mRelative1'", RelativeLayout.class);
    target.mReadImage = Utils.findRequiredViewAsType(source, R.id.read_image, "field 'mReadImage'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
  }

  @Override
  public void unbind() {
    LetterFromHomeActivity.ViewHolder target = this.target;
    // A second unbind throws rather than nulling fields of a holder this binding no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOvalHead = null;
    target.mImageLetter = null;
    target.mUserText = null;
    target.mSelectBtn = null;
    target.mText = null;
    target.mRelative1 = null;
    target.mReadImage = null;
    target.text_name = null;
    target.time_text = null;
  }
}
