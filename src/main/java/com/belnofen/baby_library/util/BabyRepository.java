/*
 * Keeps one integer in the inherited shared preferences; getBabyChangeId returns -1 when nothing
 * is stored.
 */
package com.belnofen.baby_library.util;

import android.annotation.SuppressLint;

import com.veldatia.core.database.BaseUserRepository;

public class BabyRepository extends BaseUserRepository {
    public static final String KEY_BABY_CHANGE_ID = "key_baby_change_id";

    public static void setBabyChangeId(int id) {
        getSharedPreferences().edit().putInt(KEY_BABY_CHANGE_ID, id).apply();
    }

    public static int getBabyChangeId() {
        return getSharedPreferences().getInt(KEY_BABY_CHANGE_ID, -1);
    }

    @SuppressLint("ApplySharedPref")
    public static void clearAll() {
        // commit writes synchronously, so the removal is finished before clearAll returns, unlike
        // apply in the setter.
        getSharedPreferences().edit().
                remove(KEY_BABY_CHANGE_ID).commit();
    }
}
