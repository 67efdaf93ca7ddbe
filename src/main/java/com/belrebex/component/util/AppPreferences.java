/*
 * Wraps one private SharedPreferences file behind a single shared AppPreferences object. The file
 * is opened lazily, from the application object, because every accessor first calls
 * ensureInitialized. The put methods use apply, so the new value is visible to later reads at once
 * and reaches disk asynchronously. Getters fall back to 0, an empty string or the caller's default
 * when a key is absent.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.MyApplication;

public class AppPreferences {
   private SharedPreferences prefs;

    private static AppPreferences instance;

    private AppPreferences() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * preferences file is not opened here.
     */
    public static AppPreferences getInstance() {
        if(instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public void putBoolean2(String key, boolean value) {
       ensureInitialized();
       prefs.edit().putBoolean(key,value).apply();
    }

    public void putString2(String key, String value) {
        ensureInitialized();
        prefs.edit().putString(key,value).apply();
    }

    public void putInt2(String key, int value) {
        ensureInitialized();
        prefs.edit().putInt(key,value).apply();
    }

    /**
     * An absent key yields 0, which cannot be told apart from a stored 0.
     */
    public long getLong(String key) {
        ensureInitialized();
        return prefs.getLong(key,0);
    }

    public int getInt(String key) {
        ensureInitialized();
        return prefs.getInt(key,0);
    }

    public int getInt(String key,int defaultvalue) {
        ensureInitialized();
        return prefs.getInt(key,defaultvalue);
    }

    /**
     * Returns a fresh Editor, and nothing it holds is written until the caller calls apply or
     * commit on it.
     */
    public SharedPreferences.Editor edit() {
        ensureInitialized();
        return prefs.edit();
    }

    /**
     * An absent key yields an empty string rather than null.
     */
    public String getString(String key) {
        ensureInitialized();
        return prefs.getString(key,"");
    }

    public String getString(String key,String defaultvalue) {
        ensureInitialized();
        return prefs.getString(key,defaultvalue);
    }

    public boolean getBoolean(String key,boolean defaultvalue) {
        ensureInitialized();
        return prefs.getBoolean(key,defaultvalue);
    }

    /**
     * Runs before every read or write, so MyApplication.getInstance() must already return a usable
     * context by the first access.
     */
    private void ensureInitialized() {
        if(prefs == null) {
            prefs = MyApplication.getInstance().getSharedPreferences("hejia", Context.MODE_PRIVATE);
        }
    }
}
