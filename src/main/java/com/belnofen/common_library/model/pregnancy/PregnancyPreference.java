/*
 * Keeps on/off flags in one private SharedPreferences file, reached through a lazily created
 * instance shared by the whole process. Each getter reads its key with a default of true, so on a
 * fresh install both vibrations are on and both dialogs are still due until a setter writes false.
 * The check-list tip has one flag per screen type, made by appending the type to a key prefix.
 */
package com.belnofen.common_library.model.pregnancy;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;

/**
 * 孕期工具的本地开关：凯格尔和睡眠的振动提醒、凯格尔引导和清单提示弹窗是否还要显示。
 */
public class PregnancyPreference {
    private static final String PREFS_NAME                = "PregnancyPreference";
    private static final String KEY_KEGEL_VIBRATION       = "kegel_vibration";
    private static final String KEY_SLEEP_VIBRATION       = "sleep_vibration";
    private static final String KEY_KEGEL_GUIDE_DIALOG    = "kegel_guide_show_dialog";
    private static final String KEY_CHECK_LIST_TIP_PREFIX = "check_list_tip_dialog_";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile PregnancyPreference instance;

    private final SharedPreferences prefs;

    private PregnancyPreference(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PregnancyPreference getInstance() {
        if (instance == null) {
            synchronized (PregnancyPreference.class) {
                if (instance == null) {
                    instance = new PregnancyPreference(AppBuild.getApplication());
                }
            }
        }
        return instance;
    }

    public boolean isKegelVibration() {
        return prefs.getBoolean(KEY_KEGEL_VIBRATION, true);
    }

    public void setKegelVibration(boolean vibration) {
        // apply writes to disk in the background, but the next getter sees the new value at once
        // from memory.
        prefs.edit().putBoolean(KEY_KEGEL_VIBRATION, vibration).apply();
    }

    public boolean isSleepVibration() {
        return prefs.getBoolean(KEY_SLEEP_VIBRATION, true);
    }

    public void setSleepVibration(boolean vibration) {
        prefs.edit().putBoolean(KEY_SLEEP_VIBRATION, vibration).apply();
    }

    /** True until the kegel guide has been shown once. */
    public boolean getKegelGuideShowDialog() {
        return prefs.getBoolean(KEY_KEGEL_GUIDE_DIALOG, true);
    }

    public void setKegelGuideShowDialog(boolean show) {
        prefs.edit().putBoolean(KEY_KEGEL_GUIDE_DIALOG, show).apply();
    }

    /** True until the check-list tip of this screen type has been shown once. */
    public boolean getShowCheckListTipDialog(String activityType) {
        // For example, type "prepare" reads the key check_list_tip_dialog_prepare, while a null
        // type reads the key ending in "null".
        return prefs.getBoolean(KEY_CHECK_LIST_TIP_PREFIX + activityType, true);
    }

    public void setShowCheckListTipDialog(String activityType, boolean show) {
        prefs.edit().putBoolean(KEY_CHECK_LIST_TIP_PREFIX + activityType, show).apply();
    }
}
