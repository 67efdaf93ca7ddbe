/*
 * Logs page events to Logcat under the EventReporter tag as type:name, through one shared
 * instance.
 */
package com.belrebex.component.report;

import android.util.Log;

/**
 * 页面事件上报。type: 2 = 页面销毁
 */
public class EventReporter {

    public static EventReporter reporter = new EventReporter();

    public void report(int type, String name) {
        Log.d("EventReporter", type + ":" + name);
    }
}
