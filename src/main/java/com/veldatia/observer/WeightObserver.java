/*
 * Routes a new weight value to three separate stores: the user row keyed by token, a preference
 * entry, and a dated weight record. Each method stands alone, so callers choose which stores to
 * update.
 */
package com.veldatia.observer;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.modeldao.UserDao;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.core.util.DateHelper;

import java.util.Date;

public class WeightObserver {
    final static String TAG = WeightObserver.class.getName();

    public static void notifyUser(Context c, float weight) {
        // Without a saved token the user row is left unchanged.
        String token = UserPreference.getToken(c);
        if (token != null) {
            UserDao dao = new UserDao(c);
            dao.updateWeight(token, weight);
        }

    }

    public static void notifyEvaluation(Context c, float weight) {
        UserPreference.getInstance(c).putFloat("weight", weight);
    }

    public static void notifyWeightRecord(Context c, float newWeight) {
        WeightRecordDao dao = new WeightRecordDao(c);
        dao.add(newWeight, DateHelper.format(new Date()));
    }

}
