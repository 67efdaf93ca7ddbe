/*
 * Holds a dialog button's label, its click listener and whether a click closes the dialog.
 */
package com.belrebex.hejia.widget.dialog;

public class DialogButton {

    public interface ButtonListener {
        void onClick(CommonDialog dialog);
    }

    private String text;
    private boolean dismissOnClick = true;
    private ButtonListener listener;

    DialogButton(String text, boolean dismissOnClick, ButtonListener listener) {
        this.listener = listener;
        this.text = text;
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * The listener runs first, while the dialog is still showing, and the dialog is dismissed
     * afterwards only when dismissOnClick is true; a null listener just dismisses.
     */
    public void performClick(CommonDialog dialog) {
        if (listener != null) {
            listener.onClick(dialog);
        }
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }

    public String getText() {
        return text;
    }
}
