/*
 * Checked exception with a fixed message and no cause.
 */
package com.belrebex.component.exception;

/**
 * 无网络连接
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super("network is not connected");
    }
}
