/*
 * Reads and writes two integer settings, a duration defaulting to 5 and a cycle defaulting to 28,
 * in the private "moon" SharedPreferences file. Both setters reuse one lazily created editor and
 * commit synchronously, returning whether the write succeeded.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.one.MyApplication;

/**
 * 月经设置项数据
 */
public class MoonPrefUtil {
    public static final SharedPreferences sp =
            MyApplication.getContext().getSharedPreferences("moon", Context.MODE_PRIVATE);
    public static SharedPreferences.Editor editor;

    public static int getDuration() {
        return sp.getInt("pref_duration", 5);
    }

    public static boolean setDuration(int mDuration) {
        // The editor starts null, so init must run before it is used.
        init();
        return editor.putInt("pref_duration", mDuration).commit();
    }

    public static int getCycle() {
        return sp.getInt("pref_cycle", 28);
    }

    public static boolean setCycle(int mCycle) {
        init();
        return editor.putInt("pref_cycle", mCycle).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public static void init() {
        if (editor == null) {
            editor = sp.edit();
        }
    }
}
