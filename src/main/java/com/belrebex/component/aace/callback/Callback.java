package com.belrebex.component.aace.callback;

/** Result of a file transfer. */
public interface Callback<T> {
    void onDataReceived(T data);

    void onException(int code, String msg);
}
