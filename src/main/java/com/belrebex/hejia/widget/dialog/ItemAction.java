/*
 * Callback with no arguments; ListDialog runs the one at the tapped item's position.
 */
package com.belrebex.hejia.widget.dialog;

public interface ItemAction {
    void run();

}
