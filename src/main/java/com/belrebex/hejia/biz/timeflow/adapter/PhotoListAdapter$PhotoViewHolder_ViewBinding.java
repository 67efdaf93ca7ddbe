/*
 * Binds the photo cell holder's image and selection icon by id and clears both on unbind. The
 * binding can be released only once, since unbind nulls its stored target and throws if called
 * again.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class PhotoListAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PhotoListAdapter.PhotoViewHolder target;

  public PhotoListAdapter$PhotoViewHolder_ViewBinding(PhotoListAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so a layout mismatch surfaces when the holder is created.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", SimpleDraweeView.class);
    target.selectCheck = Utils.findRequiredViewAsType(source, R.id.select_check, "field 'selectCheck'", FontIcon.class);
  }

  @Override
  public void unbind() {
    PhotoListAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.selectCheck = null;
  }
}
