package com.belrebex.component.base;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.exception.NetworkConnectionException;

import io.reactivex.j;

public class NetworkChecker {

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(MyApplication.getInstance());
    }

    /**
     * Both overloads pass a NetworkConnectionException to the given emitter or observer when
     * offline and return false, so the caller can stop there.
     */
    public boolean checkNetwork(j emitter) {
        boolean isConnected = NetworkUtils.isNetworkConnected(MyApplication.getInstance());
        if (!isConnected) {
            emitter.a(new NetworkConnectionException());
        }
        return isConnected;
    }

    public boolean checkNetwork(io.reactivex.b_2 observer) {
        boolean isConnected = NetworkUtils.isNetworkConnected(MyApplication.getInstance());
        if (!isConnected) {
            observer.a(new NetworkConnectionException());
        }
        return isConnected;
    }

}
