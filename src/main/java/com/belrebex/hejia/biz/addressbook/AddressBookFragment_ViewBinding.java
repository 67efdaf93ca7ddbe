/*
 * Fills AddressBookFragment's three view fields from views found by id in the inflated layout, and
 * nulls them again on unbind. findRequiredViewAsType throws if an id is missing or has the wrong
 * view type. Unbind works once; a second call throws IllegalStateException.
 */
package com.belrebex.hejia.biz.addressbook;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.letter.LetterView;
import com.belrebex.hejia.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
    private AddressBookFragment target;

    public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
        this.target = target;

        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mContactListView'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.no_record_emptyview, "field 'emptyView'", StandardEmptyView.class);
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
    }

    @Override
    public void unbind() {
        AddressBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so the one-shot check above holds.
        this.target = null;

        target.mContactListView = null;
        target.emptyView = null;
        target.letter = null;
    }
}
