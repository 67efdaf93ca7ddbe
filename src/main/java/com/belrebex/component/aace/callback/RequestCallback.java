package com.belrebex.component.aace.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A Callback for screens: the data goes on to onDataSuccess, which by default hands it to
 * onSuccess; a failure shows its message. Subclasses override the step they need.
 */
public class RequestCallback<T> implements Callback<T> {
    protected Context context;

    public RequestCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    protected void onDataSuccess(T data) {
        onSuccess(data);
    }

    protected void onSuccess(T data) {
    }

    @Override
    public void onException(int code, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
