/*
 * Sets OpenMemberNetActivity's title bar and recycler view fields to layout views by id. unbind
 * sets both back to null and clears target, and a second call throws IllegalStateException.
 */
package com.belrebex.hejia.biz.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;

public class OpenMemberNetActivity_ViewBinding implements Unbinder {
  private OpenMemberNetActivity target;

  public OpenMemberNetActivity_ViewBinding(OpenMemberNetActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpenMemberNetActivity target = this.target;
    // target is nulled on the next line, so this check turns a second unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
