/*
 * Extends the platform android.webkit.WebView in the same way as the X5 variant. loadUrl swallows
 * every Throwable the superclass throws, and each scroll change is handed on, after the superclass
 * has handled it, to the one callback stored by setOnScrollChangedCallback.
 */
package com.belrebex.hejia.biz.webview.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BelrebexWebview extends WebView {

    /**
     * Holds at most one listener; a later call to setOnScrollChangedCallback replaces it, and
     * passing null turns forwarding off.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public BelrebexWebview(Context context) {
        super(context);
    }

    public BelrebexWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelrebexWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        // Errors as well as exceptions are caught here, so a failed load returns normally with no
        // indication to the caller.
        try {
            super.loadUrl(url);
        } catch (Throwable ignore) {
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left and top offsets reach the callback; oldl and oldt are used only by the
        // superclass.
        if (null != mOnScrollChangedCallback) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }


    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }


}
