package com.belrebex.hejia.biz.webview.jsbridge;

/**
 * Receives the later result of an asynchronous page call.
 */
public interface CallbackHandler<T> {
    void onCallback(T data);
}
