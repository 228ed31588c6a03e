/*
 * Entry point of the module. init keeps the Application, stores the QA flag and token in prefs,
 * and makes moon.realm the default Realm configuration. start routes to LauncherActivity,
 * SyncActivity or MoonActivity, based on the evaluated flag and stored period records. init has to
 * run before start or any Realm use, because it sets the default configuration.
 */
package com.veldatia.period;

import android.app.Application;
import android.content.Context;

import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.PeriodUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class MoonHelper {

    private static Application sInstance;

    public static void init(Application app, boolean isQa, String token) {
        sInstance = app;
        MoonPrefUtils.setIsQa(isQa);
        MoonPrefUtils.setToken(token);
        instantiateManagers();
    }

    public static Application getInstance() {
        return sInstance;
    }

    private static void instantiateManagers() {
        // After this call, every default Realm instance opens the file named moon.realm.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(sInstance).name("moon.realm").build();
        MoonLogUtils.d("realm path" + realmConfig.getPath());
        Realm.setDefaultConfiguration(realmConfig);
    }

    /**
     * Clear the moon modular data
     */
    public static void clearPrefAll() {
        // Clears both stores, the prefs and the Realm data through PeriodUtils.
        MoonPrefUtils.clearAll();
        PeriodUtils.deleteAll();
    }

    /**
     * Not evaluated goes to LauncherActivity. Evaluated with no period records goes to
     * SyncActivity. Evaluated with records goes to MoonActivity.
     */
    public static void start(Context context) {
        if (MoonPrefUtils.isEvaluate()) {
            RealmResults<PeriodRecord> periodRecords = PeriodUtils.getAllPeroid();
            if (MoonDataUtils.isEmpty(periodRecords)) {
                SyncActivity.start(context);
            } else {
                MoonActivity.start(context);
            }
        } else {
            LauncherActivity.start(context);
        }
    }
}
