/*
 * Wraps the smtt SDK WebView with two changes: any failure thrown from loadUrl is caught here and
 * never reaches the caller, and scroll changes are forwarded to a single OnScrollChangedCallback.
 * That callback is set through setOnScrollChangedCallback and is called after the superclass has
 * handled each scroll.
 */
package com.belrebex.hejia.biz.webview.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BelrebexWebViewX5 extends WebView {


    private OnScrollChangedCallback mOnScrollChangedCallback;

    public BelrebexWebViewX5(Context context) {
        super(context);
    }

    public BelrebexWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelrebexWebViewX5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        // Any Throwable from the superclass, errors included, is caught and discarded, so the
        // caller gets no sign that the load failed.
        try{
            super.loadUrl(url);
        }catch (Throwable ignore) {

        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scrolling only runs the superclass handling; only the new offsets
        // l and t are passed on, and the old ones are dropped.
        if (null != mOnScrollChangedCallback) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }


    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

}
