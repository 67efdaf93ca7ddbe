/*
 * Per-user key-value store on SharedPreferences, whose file name is "hejia" followed by the
 * logged-in user id. The file is opened lazily by initPreferences and kept until clear. Every
 * accessor first calls initPreferences, and when no user id is available it writes nothing and
 * returns a default: 0, "", null or the given default.
 */
package com.belrebex.hejia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.AppPreferences;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.hejia.server.LoginManager;

import java.lang.reflect.Type;

/**
 * common cache
 */
public class PreferenceCache {

	private static PreferenceCache instance;
	/**
	 * App-wide preferences, used by getEditor when no user id is available.
	 */
	private static AppPreferences cacheStore;
	private SharedPreferences preferences;

	private PreferenceCache() {}

	public static PreferenceCache getInstance() {
		if (instance == null) {
			instance = new PreferenceCache();
		}
		return instance;
	}

	public static AppPreferences getCacheStore() {
		if (cacheStore == null) {
			cacheStore = AppPreferences.getInstance();
		}
		return cacheStore;
	}

	public void putBoolean3(String key, boolean b) {
		if(initPreferences()) return;
		preferences.edit().putBoolean(key, b).apply();
	}

	/**
	 * This setter uses commit, which writes synchronously, while the other setters use apply,
	 * which writes in the background.
	 */
	public void putString3(String key, String s) {
		if(initPreferences()) return;
		preferences.edit().putString(key, s).commit();
	}

	public void putInt3(String key, int i) {
		if(initPreferences()) return;
		preferences.edit().putInt(key, i).apply();
	}

	public void putLong2(String key, long l) {
		if(initPreferences()) return;
		preferences.edit().putLong(key, l).apply();
	}

	public long getLong(String key) {
		if(initPreferences()) return 0;
		return preferences.getLong(key, 0);
	}

	public long getLongOrDefault(String key, long defValue) {
		if(initPreferences()) return defValue;
		return preferences.getLong(key, defValue);
	}

	public int getInt(String key) {
		if(initPreferences()) return 0;
		return preferences.getInt(key, 0);
	}
	
	public SharedPreferences.Editor getEditor(){
		// With no user id, this returns an editor on the app-wide AppPreferences store, so writes
		// through it land there instead of in a per-user file.
		if(initPreferences()) return getCacheStore().edit();
		return preferences.edit();
	}

	public String getString(String key) {
		if(initPreferences()) return "";
		return preferences.getString(key, "");
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (initPreferences()) return defaultValue;
		if(!preferences.contains(key)) return defaultValue;
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * Returns true when no store could be opened because the user id is empty, and callers treat
	 * true as a signal to skip. The file stays bound to the user id read at first use until clear
	 * is called.
	 */
	public boolean initPreferences() {
		if(preferences == null) {
			String account = LoginManager.getInstance().getUserId();
			if(TextUtils.isEmpty(account)) return true;
			preferences = MyApplication.getInstance().getSharedPreferences("hejia" + account, Context.MODE_PRIVATE);
		}
		return false;
	}

	/**
	 * Drops the singleton and its file handle, so the next getInstance builds a new cache that
	 * opens the file for the current user.
	 */
	public void clear() {
		instance = null;
		preferences = null;
	}

	/**
	 * A null object removes the key; any other object is stored as JSON text, which getObject
	 * reads back with a Type.
	 */
	public void putObject(String key, Object obj) {
		if(initPreferences()) return;
		if(obj == null) {
			getEditor().remove(key).apply();
		} else {
			getEditor().putString(key, JsonUtils.toJson(obj)).commit();
		}
	}

	/**
	 * Returns null when there is no user, the key is missing or the stored text is empty.
	 */
	public <T> T getObject(String key, Type type) {
		if(initPreferences()) return null;
		String json = preferences.getString(key, null);
		if(TextUtils.isEmpty(json)) return null;
		return JsonUtils.fromJson(json, type);
	}
}
