/*
 * Callback that receives a web view's scroll offsets.
 */
package com.belrebex.hejia.biz.webview.jsbridge;

public interface OnScrollChangedCallback {
    void onScroll(int l, int t);
}
