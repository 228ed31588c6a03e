/*
 * Wraps one private SharedPreferences file opened in the constructor. Each setter opens an editor,
 * changes one key and applies it; each getter reads straight from the same preferences instance.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file with typed getters and setters; every setter applies at once.
 */
public class SPUtil {

    private final SharedPreferences mPreferences;

    public SPUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already returns the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as null.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        // A key stored under another type throws ClassCastException here instead of returning the
        // default.
        return mPreferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        // Removing a key that is not stored changes nothing; a later getter returns its default.
        mPreferences.edit().remove(key).apply();
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
