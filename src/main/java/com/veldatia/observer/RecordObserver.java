/*
 * Writes and removes entries in the record log through RecordLogDao; notifyRecordLog stamps each
 * entry with the current time and the stored user key, while deleteLog matches only the local id
 * and model.
 */
package com.veldatia.observer;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.modeldao.RecordLogDao;
import com.veldatia.utils.DateHelper;

public class RecordObserver {
    public static void notifyRecordLog(Context c, int local_id, int remote_id, String type, String model) {
        String user_key = UserPreference.getUserKey(c);
        if (user_key != null) {
            RecordLogDao dao = new RecordLogDao(c);
            dao.add(user_key, model, local_id, remote_id, type, DateHelper.getCurrentDateTime());
        }
    }

    public static void deleteLog(Context c, int local_id, String model) {
        RecordLogDao dao = new RecordLogDao(c);
        dao.delete(local_id, model);
    }
}
