/*
 * Butter Knife binding for AddMemberActivity. The constructor finds each @BindView view in the
 * given root by id, checks its type and stores it in the activity's field. unbind sets those
 * fields back to null. Only views are bound here; the activity wires its clicks itself through
 * setDebouncedClick.
 */
package com.belrebex.hejia.biz.family;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.hejia.R;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  public AddMemberActivity_ViewBinding(AddMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.addressIv = Utils.findRequiredViewAsType(source, R.id.address_iv, "field 'addressIv'", ImageView.class);
    target.relationLayout = Utils.findRequiredViewAsType(source, R.id.relation_layout, "field 'relationLayout'", FlowLayout.class);
    target.nickEt = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nickEt'", EditText.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'addTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.relationTitleTv = Utils.findRequiredViewAsType(source, R.id.relation_title_tv, "field 'relationTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddMemberActivity target = this.target;
    // A second call to unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as spent before the view fields are nulled.
    this.target = null;

    target.phoneEt = null;
    target.addressIv = null;
    target.relationLayout = null;
    target.nickEt = null;
    target.addTv = null;
    target.rootLayout = null;
    target.rightTv = null;
    target.titleBar = null;
    target.deleteTv = null;
    target.phoneLayout = null;
    target.relationTitleTv = null;
  }
}
