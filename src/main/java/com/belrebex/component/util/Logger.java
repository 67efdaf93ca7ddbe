/*
 * Sends info messages through LogUtils.i to Android's info log level.
 */
package com.belrebex.component.util;

public class Logger {

    public static void info(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
