/*
 * Minimal view contract for showing a text message to the user.
 */
package com.belrebex.component.base;

public interface ToastView {
    void showMessage(String msg);
}
