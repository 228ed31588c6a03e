/*
 * Stores, reads and removes a single integer id in the shared preferences inherited from
 * BaseUserRepository.
 */
package com.veldatia.core.http;

import android.annotation.SuppressLint;

import com.veldatia.core.database.BaseUserRepository;

public class BabyRepository extends BaseUserRepository {

    public static final String KEY_BABY_CHANGE_ID = "key_baby_change_id";

    public static void setBabyChangeId(int id) {
        getSharedPreferences().edit().putInt(KEY_BABY_CHANGE_ID, id).apply();
    }

    public static int getBabyChangeId() {
        // -1 is returned when no id has been stored yet or after clearAll.
        return getSharedPreferences().getInt(KEY_BABY_CHANGE_ID, -1);
    }

    @SuppressLint("ApplySharedPref")
    public static void clearAll() {
        // commit writes synchronously, unlike apply in the setter, so the removal is finished when
        // clearAll returns.
        getSharedPreferences().edit().remove(KEY_BABY_CHANGE_ID).commit();
    }
}
