/*
 * Reads phone rows from the Contacts provider and builds one Contacts entry per number, so a
 * contact with several numbers yields several entries. On KITKAT and later the first attempt asks
 * for the phonebook_label column. Any failure retries once with SORT_KEY_PRIMARY and rethrows if
 * the retry also fails. The results are sorted by Contacts' natural order before return.
 */
package com.belrebex.hejia.biz.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.belrebex.component.pinyin.PinyinUtil;
import com.belrebex.hejia.biz.addressbook.model.Contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsQuery {

    public static List<Contacts> queryContacts(Context context, boolean isRetry) throws Exception {
        List<Contacts> result = new ArrayList<Contacts>();
        Cursor phones = null;
        Cursor numberCursor = null;
        final String nameCol = Phone.DISPLAY_NAME;

        try {

            // This column order fixes the indexes read below: 0 name, 1 sort key, 2 contact id, 3
            // number, 4 has-number value.
            String[] fromColumns = new String[]{nameCol, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isRetry) ? "phonebook_label" : Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.DATA1, Phone.HAS_PHONE_NUMBER};
            phones = context.getContentResolver().query(Phone.CONTENT_URI, fromColumns, null, null, null);
            String name;
            String sortKey;
            long contactId;
            String phoneNumber;
            int phoneNumberCount = 0;
            // A null cursor throws here, which sends control to the retry path.
            while (phones.moveToNext()) {
                name = phones.getString(0);
                sortKey = phones.getString(1);
                if (!TextUtils.isEmpty(sortKey)) {
                    // 统一sortKey字母大小写
                    sortKey = sortKey.toUpperCase();
                }
                contactId = phones.getLong(2);
                phoneNumber = phones.getString(3);


                phoneNumberCount = phones.getInt(4);
                // Rows with no name, or whose contact has no number, are skipped.
                if (phoneNumberCount == 0 || TextUtils.isEmpty(name)) {
                    continue;
                }
                // A value of 1 adds this row's number directly. Any other non-zero value
                // re-queries every phone row of the contact and adds each non-empty number.
                if (phoneNumberCount == 1) {
                    addContact(result, name, sortKey, contactId, phoneNumber);
                } else {

                    numberCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (numberCursor.moveToFirst()) {
                        do {
                            phoneNumber = numberCursor.getString(numberCursor.getColumnIndex(Phone.DATA1));
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNumber)) {
                                addContact(result, name, sortKey, contactId, phoneNumber);
                            }
                        } while (numberCursor.moveToNext());
                    }
                    // Closed after each contact so at most one extra cursor is open at a time.
                    if (numberCursor != null) {
                        numberCursor.close();
                    }
                }

            }
            if (result.size() > 0) {
                Collections.sort(result);
            }
        } catch (Exception e) {
            // The retry runs inside this catch, so the first attempt's finally block closes its
            // cursors after the retry returns.
            if (isRetry) {
                throw e;
            }
            // 首次失败时改用sort_key列重试一次
            return queryContacts(context, true);
        } finally {
            if (phones != null) {
                phones.close();
            }
            if (numberCursor != null) {
                numberCursor.close();
            }
        }

        return result;

    }

    private static void addContact(List<Contacts> result, String name, String sortKey, long contactId, String phoneNumber) {
        Contacts contact = new Contacts(name);
        contact.setContactId(contactId);

        // An empty key becomes "#". Keys starting A–Z are kept, and any other key gets a # prefix,
        // e.g. "张" becomes "#张".
        if (TextUtils.isEmpty(sortKey)) {
            contact.setSortKey("#");
        } else if ('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z') {
            contact.setSortKey(sortKey);
        } else {
            contact.setSortKey("#" + sortKey);
        }
        // Spaces and hyphens are stripped, e.g. "138-0000 1234" becomes "13800001234"; a null
        // number becomes empty.
        contact.setPhoneNumber(phoneNumber == null ? "" : phoneNumber.replace(" ", "").replace("-", ""));
        contact.setShortPinyin(PinyinUtil.toPinyin(contact.getName()));

        result.add(contact);

    }


}
