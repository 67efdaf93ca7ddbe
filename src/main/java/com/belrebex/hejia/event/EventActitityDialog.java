/*
 * Event data for a dialog: an integer type, defaulting to 0, plus an image string and an action
 * string, all set by the constructor.
 */
package com.belrebex.hejia.event;

public class EventActitityDialog {
    public int type = 0;
    public String image;
    public String action;

    public EventActitityDialog(int type, String image, String action) {
        this.type = type;
        this.image = image;
        this.action = action;
    }
}
