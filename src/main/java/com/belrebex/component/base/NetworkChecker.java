/*
 * Checks connectivity using the application instance. The emitter overloads also send a
 * NetworkConnectionException to the stream when offline. A false result means onError has already
 * been sent, so the caller should emit nothing more.
 */
package com.belrebex.component.base;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.exception.NetworkConnectionException;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

public class NetworkChecker {

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(MyApplication.getInstance());
    }

    public boolean checkNetwork(ObservableEmitter emitter) {
        boolean isConnected = NetworkUtils.isNetworkConnected(MyApplication.getInstance());
        if (!isConnected) {
            emitter.onError(new NetworkConnectionException());
        }
        return isConnected;
    }

    public boolean checkNetwork(CompletableEmitter observer) {
        boolean isConnected = NetworkUtils.isNetworkConnected(MyApplication.getInstance());
        if (!isConnected) {
            observer.onError(new NetworkConnectionException());
        }
        return isConnected;
    }

}
