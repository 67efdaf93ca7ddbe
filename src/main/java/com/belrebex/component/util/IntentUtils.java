/*
 * Passes objects between components in one process by keeping them in a static map under a random
 * UUID and putting only that UUID string into the Intent. putExtra and getExtra synchronize on the
 * class, so the map is used by one thread at a time.
 */
package com.belrebex.component.util;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 在同一进程内通过 Intent 传递任意对象：对象留在内存，Intent 里只放它的编号
 */
public class IntentUtils {

    private static final Map<String, Object> HOLDER = new HashMap<>();

    public static synchronized void putExtra(Intent intent, String key, Object value) {
        // A fresh UUID per call means storing the same object twice gives two ids, and reusing a
        // key on the intent just replaces the id it carries.
        String id = UUID.randomUUID().toString();
        HOLDER.put(id, value);
        intent.putExtra(key, id);
    }

    public static synchronized Object getExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        String id = intent.getStringExtra(key);
        // Null when the key is absent, or when the id is not in this process's map.
        return id == null ? null : HOLDER.get(id);
    }

    /**
     * A stored value that is not a List throws ClassCastException on this cast.
     */
    public static List getListExtra(Intent intent, String key) {
        return (List) getExtra(intent, key);
    }
}
