/*
 * Provides the letter index over the shared contact list. prepareData cuts each sort key to one
 * upper-case character, falling back to the first pinyin letter of the name when the key is empty,
 * then sorts the list in place by that key. getItemLetter reports a row's letter, mapping numeric
 * ones to #.
 */
package com.belrebex.hejia.biz.addressbook;

import android.text.TextUtils;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.pinyin.PinyinUtil;
import com.belrebex.component.widget.letter.LetterIndex;
import com.belrebex.hejia.biz.addressbook.model.Contacts;

import java.util.Collections;
import java.util.List;

public class ContactsIndexer extends LetterIndex<Contacts> {

    public ContactsIndexer(List<Contacts> list){
        super(list);
    }

    @Override
    protected String getItemLetter(int position) {
        String letter = "";
        // Out-of-range positions and missing keys give an empty string instead of throwing.
        if (items != null && items.size() > position) {
            if (items.get(position).getSortKey() != null) {
                String sortKey = items.get(position).getSortKey();
                if (!TextUtils.isEmpty(sortKey)) {
                    try {
                        letter = sortKey.toUpperCase().substring(0, 1);
                        // Characters that CommonUtils.isNumeric accepts are grouped under #.
                        letter = CommonUtils.isNumeric(letter) ? "#" : letter;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return letter;
    }

    @Override
    public void prepareData() {

        for(Contacts contact:items){

            String sortKey = contact.getSortKey();
            try {
                if (TextUtils.isEmpty(sortKey)) {
                    sortKey = PinyinUtil.getFirstLetter(contact.getName());

                }
            } catch (Exception e) {
                // A failed pinyin lookup files the contact under #.
                sortKey = "#";

            }

            // Keeps the first character only, e.g. "#ZHANG" becomes "#" and "li" becomes "L" after
            // upper-casing.
            if(sortKey.length() > 0){
                sortKey = sortKey.substring(0,1);
            }
            contact.setSortKey(sortKey.toUpperCase());

        }

        // Plain String order puts # ahead of A–Z, and sorting happens in place on the list the
        // adapter reads.
        Collections.sort(items, (r1, r2) -> compareSortKeys(r1, r2));
    }

    private static int compareSortKeys(final Contacts r1, final Contacts r2) {
       return r1.getSortKey().compareTo(r2.getSortKey());
    }
}
