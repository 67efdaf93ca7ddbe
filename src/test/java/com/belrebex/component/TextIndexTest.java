package com.belrebex.component;

import com.belrebex.component.pinyin.PinyinUtil;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.biz.addressbook.ContactsIndexer;
import com.belrebex.hejia.biz.addressbook.model.Contacts;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Text keys of the shared layer: the MD5 key behind signs and per-user database names, the pinyin
 * initials used for contact search, and the letter index of the address book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class TextIndexTest {

    @Test
    public void digestIsLowerHexMd5OfUtf8() {
        // The empty digest has bytes below 0x10, which must keep their leading zero.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UrlKeyHelper.digest(""));
        assertEquals("9957e3c985d85458128657367e3dad99", UrlKeyHelper.digest("和家亲"));
    }

    @Test
    public void shortPinyinTakesEachHanziInitialAndDropsPunctuation() {
        assertEquals("wxm", PinyinUtil.toPinyin("王小明"));
        assertEquals("z3", PinyinUtil.toPinyin("张 3!"));
    }

    @Test
    public void addressBookLettersComeFromNamesAndPointAtTheirFirstContact() {
        List<Contacts> contacts = new ArrayList<>();
        for (String name : Arrays.asList("张三", "Bob", "李四", "1号", "安娜", "刘备")) {
            contacts.add(new Contacts(name));
        }
        ContactsIndexer indexer = new ContactsIndexer(contacts);

        // Contacts without a sort key are sorted by the first letter of their name; a name that
        // starts with a digit goes under "#".
        assertEquals(Arrays.asList("#", "A", "B", "L", "Z"), indexer.getLetters());
        assertEquals("1号", contacts.get(0).getName());
        // Touching "L" on the letter bar scrolls to the first of the two L contacts.
        int section = indexer.indexOfLetter("L");
        assertEquals(3, indexer.getPositionForSection(section));
        assertEquals(section, indexer.getSectionForPosition(4));
        assertEquals(-1, indexer.indexOfLetter("Q"));
    }
}
