/*
 * Shows the device's phone contacts in a list with a letter sidebar and returns the tapped contact
 * to the host activity as its result. After the views are bound, restoreState wires one shared
 * contacts list into both the indexer and the adapter, then asks for READ_CONTACTS.
 * onPermissionResult either loads the contacts into that list and refreshes everything through
 * saveState, or switches the empty view to the no-permission text. The list is filled in place, so
 * the indexer and adapter are never rebuilt.
 */
package com.belrebex.hejia.biz.addressbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.MyApplication;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.letter.LetterView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.addressbook.model.Contacts;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AddressBookFragment extends MBaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.contacts_listview)
    ListView mContactListView;

    @BindView(R.id.no_record_emptyview)
    StandardEmptyView emptyView;

    @BindView(R.id.letter)
    LetterView letter;

    private ContactsAdapter adapter;
    private ContactsIndexer indexer;
    /**
     * The same instance is handed to the indexer and the adapter, so filling it with addAll is
     * seen by both.
     */
    private List<Contacts> contacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_book, container, false);
        // Binding must come before restoreState, which uses the bound list view, empty view and
        // letter bar.
        ButterKnife.bind(this, view);
        restoreState();
        return view;
    }


    @SuppressLint("CheckResult")
    private void restoreState() {
        indexer = new ContactsIndexer(contacts);
        // The empty view covers the time before the permission answer and the denied case, since
        // the list has no rows then.
        mContactListView.setEmptyView(emptyView);
        adapter = new ContactsAdapter(getActivity(), contacts, indexer);
        mContactListView.setFastScrollEnabled(false);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(adapter);
        mContactListView.setOnItemClickListener(this);
        letter.setLetterIndex(indexer);
        letter.bindListView(mContactListView, null);
        letter.setOnTouchingLetterChangedListener(new LetterView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (adapter != null) {
                    // The touched letter maps to a section and then to that section's first row. A
                    // negative result at either step means no contact sits under that letter, so
                    // the list stays put.
                    int section = indexer.indexOfLetter(letter);
                    if (section >= 0) {
                        int index = indexer.getPositionForSection(section);
                        if (index >= 0) {
                            // Header views are added because setSelection counts them and indexer
                            // positions do not.
                            mContactListView.setSelection(index + mContactListView.getHeaderViewsCount());
                        }
                    }

                }
            }
        });
        // The host's stopped flag is set while the permission request is pending;
        // onPermissionResult clears it whichever way the user answers.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setStopped(true);
        }

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The request emits whether the permission was granted, and the subscription is not kept,
        // hence the CheckResult suppression.
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(this::onPermissionResult);
    }

    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setStopped(false);
        }
        if (aBoolean) {
            // Reads all phone contacts synchronously through the application context.
            List<Contacts> list = ContactsQuery.queryContacts(MyApplication.getContext(), false);
            if (list != null) {
                contacts.addAll(list);
                // Refreshes the indexer, redraws the letter bar and notifies the adapter so the
                // appended contacts appear.
                saveState();
            }
        } else {
            // A denial only changes the empty view text; the list stays empty.
            emptyView.setTitle(R.string.addressbook_no_permission_tip);
            emptyView.setSubTitle(R.string.addressbook_no_permission_sub_tip);
        }
    }

    /**
     * Public refresh; the adapter check makes it a no-op before restoreState has run.
     */
    public void saveState() {
        if (adapter != null) {
            indexer.refresh();
            letter.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used with no header offset. The Contacts object goes into the intent as
        // the contact extra, so it must be Parcelable or Serializable.
        Contacts contact = (Contacts) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        // Hands RESULT_OK and the contact back to whoever started the host activity, then closes
        // it.
        Objects.requireNonNull(getActivity())
                .setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }
}
