/*
 * Groups a list into sections by the first character of each item's letter and answers Android
 * SectionIndexer lookups between sections and item positions. On construction and on every
 * refresh, the subclass's prepareData runs first, then getItemLetter is read for each position in
 * order, and a section starts wherever that character differs from the previous item's. letters
 * and sectionPositions are parallel lists: entry i holds a section's letter and the position of
 * its first item.
 */
package com.belrebex.component.widget.letter;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public abstract class LetterIndex<T> implements SectionIndexer {
    private int itemCount;
    protected List<T> items;
    protected List<String> letters = new ArrayList<String>();
    protected List<Integer> sectionPositions = new ArrayList<Integer>();

    public LetterIndex(List<T> items) {
        this.items = items;
        buildSections();
    }

    /**
     * Runs only for a non-empty list. Since only a change from the previous item starts a section,
     * letters "Ann", "Bob", "Bea", "Al" give sections A at 0, B at 1 and A again at 3.
     */
    private void buildSections() {
        if (items != null && items.size() > 0) {
            prepareData();
            this.itemCount = items.size();
            String currentLetter = null;
            String letter;
            for (int i = 0; i < itemCount; i++) {
                letter = getItemLetter(i);
                // getItemLetter must not return null, because length() is called before the empty
                // check; an empty letter is skipped and does not reset currentLetter.
                if(letter.length() > 1)
                    letter = letter.substring(0, 1);
                if (!TextUtils.isEmpty(letter) && !letter.equals(currentLetter)) {
                    letters.add(letter);
                    sectionPositions.add(i);
                    currentLetter = letter;
                }
            }
        }
    }
    /**
     * Returns the first section with that letter, or -1 if there is none.
     */
    public int indexOfLetter(String letter){
        return letters.indexOf(letter);
    }
    /**
     * @param section
     * @return the position of the first item in the section, or -1 if out of range
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= letters.size()) {
            return -1;
        }
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= itemCount) {
            return -1;
        }

        // Scans from the last section back to the first one that starts at or before the position;
        // with starts 0, 1 and 3, position 2 gives section 1.
        for (int i = sectionPositions.size() - 1; i >= 0; i--) {
            if (position >= sectionPositions.get(i)) {
                return i;
            }
        }

        // Reached when the position lies before the first section start, for example leading items
        // whose letters are empty.
        return 0;
    }

    public int getSectionIndex(int position){
        if(position < 0 || position >= itemCount){
            return -1;
        }
        // Gives a section only when the position is exactly a section's first item, otherwise -1.
        return sectionPositions.indexOf(position);
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    public void refresh() {
        // Clearing must come first, because buildSections appends to the lists rather than
        // replacing them.
        clearSections();
        buildSections();
    }

    public void clearSections() {
        letters.clear();
        sectionPositions.clear();
        itemCount = 0;
    }

    public List<String> getLetters(){
        // Returns the list field itself, which refresh clears and refills in place.
        return this.letters;
    }
    public String getLetter(int section){
        if (section < 0 || section >= letters.size()) {
            // Out-of-range sections yield an empty string rather than an exception.
            return "";
        }
        return letters.get(section);
    }

    /**
     * 填充用来获取letter的数据
     */
    public abstract void prepareData();

    /**
     * Only the first character of the result is used.
     */
    protected abstract String getItemLetter(int position);
}
