/*
 * Process-wide map from a string key to its in-flight OkHttp Call. FileDownloader uses the
 * download URL as the key, so other code can look up a running download or drop it from the map.
 */
package com.belrebex.hejia.biz.download;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * Download Call Registry
 */

public class DownloadCallRegistry {
    private static final AtomicReference<DownloadCallRegistry> instance = new AtomicReference<>();
    private HashMap<String, Call> calls;

    public static DownloadCallRegistry getInstance() {
        // Creates the instance lazily without locking: if two threads race, only one compareAndSet
        // succeeds, and the loser drops its instance and returns the winner on the next pass.
        while (true) {
            DownloadCallRegistry current = instance.get();
            if (current != null) {
                return current;
            }
            DownloadCallRegistry created = new DownloadCallRegistry();
            if (instance.compareAndSet(null, created)) {
                return created;
            }
        }
    }

    private DownloadCallRegistry() {
        calls = new HashMap<>();
    }

    public void putCall(String callKey, Call call) {
        calls.put(callKey, call);
    }

    public void removeCall(String callKey) {
        calls.remove(callKey);
    }

    public Call getCall(String callKey) {
        return calls.get(callKey);
    }
}
