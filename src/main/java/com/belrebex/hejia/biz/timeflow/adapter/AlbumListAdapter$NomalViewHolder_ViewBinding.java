/*
 * Binds the album row holder's views from its inflated layout and releases them later. The
 * constructor looks up six views by id and writes them into the holder's fields, casting four of
 * them to their widget types. unbind clears the same fields and can run only once, since it nulls
 * the stored target and throws on a second call.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.hejia.R;

public class AlbumListAdapter$NomalViewHolder_ViewBinding implements Unbinder {
  private AlbumListAdapter.NomalViewHolder target;

  public AlbumListAdapter$NomalViewHolder_ViewBinding(AlbumListAdapter.NomalViewHolder target,
      View source) {
    // Kept so that unbind can later null the same holder's fields.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source, so a layout that lacks any
    // of these views fails when the holder is created rather than when it is bound.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", SimpleDraweeView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'sizeTv'", TextView.class);
    target.creatorTv = Utils.findRequiredViewAsType(source, R.id.creator_tv, "field 'creatorTv'", TextView.class);
    target.addLayout = Utils.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    target.iconNew = Utils.findRequiredView(source, R.id.icon_new, "field 'iconNew'");
  }

  @Override
  public void unbind() {
    AlbumListAdapter.NomalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.titleTv = null;
    target.sizeTv = null;
    target.creatorTv = null;
    target.addLayout = null;
    target.iconNew = null;
  }
}
