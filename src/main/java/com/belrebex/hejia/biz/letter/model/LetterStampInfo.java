/*
 * One paper or envelope option, with a name, an int type and a mutable selected flag that marks
 * the current choice.
 */
package com.belrebex.hejia.biz.letter.model;

/**
 * One choosable paper or envelope in the edit screen.
 */
public class LetterStampInfo {

    private String name;
    private int type;
    /**
     * Starts false. Nothing in this class stops several options from being selected at once.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
