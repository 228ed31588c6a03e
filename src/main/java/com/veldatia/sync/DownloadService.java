/*
 * Applies a server sync response to the local database and builds the request body that asks for
 * it. getDownloadParams reports, for each of eating, activity and weight, the oldest local record
 * date, the newest local update time and the last saved sync time. downloadData then runs the
 * food, sport and weight steps in that order inside one database transaction. Each step upserts
 * the records under sync.update, removes the remote ids under sync.delete and stores that model's
 * time from sync_time. JSON errors are swallowed, so a malformed section only skips the rest of
 * its block.
 */
package com.veldatia.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.client.JSON;
import com.veldatia.one.datalayer.database.DBHelper;
import com.veldatia.database.UserPreference;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.SportRecord;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.one.model.modeldao.ModelDaoBase;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.modeldao.SyncStatusDao;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.utils.DateHelper;
import com.veldatia.utils.Helper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService {

    static final String TAG = DownloadService.class.getSimpleName();

    /**
     * 下載数据
     */
    public static void downloadData(Context context, JSONObject response)
    {
        SQLiteDatabase datebase = DBHelper.getInstance(context)
                .getWritableDatabase();
        if (datebase != null) {
            Helper.showLog(TAG,
                    "download start:" + DateHelper.getCurrentTimeMills());
            // All three record types are written inside one transaction. An exception escaping any
            // call skips setTransactionSuccessful, so endTransaction rolls back the work done on
            // this connection.
            datebase.beginTransaction();
            try {
                // The three steps share one try, so an exception in an earlier step stops the
                // later ones from running at all.
                downloadFoodRecord(context, response);
                downloadSportRecord(context, response);
                downloadWeightRecord(context, response);
                datebase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                datebase.endTransaction();
            }
            Helper.showLog(TAG,
                    "download end:" + DateHelper.getCurrentTimeMills());
        }
    }

    /**
     * Builds a body such as {"user_key":..., "passport_token":..., "eating":{"min_record_at":...,
     * "max_updated_at":..., "sync_time":...}, "activity":{...}, "weight":{...}}. If a
     * JSONException interrupts the loop, the object is returned with only the keys added so far.
     */
    public static JSONObject getDownloadParams(Context context)
    {
        ModelDaoBase baseDao = new ModelDaoBase(context);
        SyncStatusDao syncDao = new SyncStatusDao(context);
        // Each string is used three ways: as a key of the request body, as the model name passed
        // to ModelDaoBase and SyncStatusDao, and as the key the matching download step reads from
        // the response.
        final String[] modelNames = {"eating", "activity", "weight"};
        JSONObject data = new JSONObject();
        try {
            data.put("user_key", UserPreference.getUserKey(context));
            data.put("passport_token", UserPreference.getToken(context));
            for (int i = 0; i < modelNames.length; i++) {
                String model_name = modelNames[i];
                String min_record_at = baseDao.getMinRecordAt(model_name);
                String max_updated_at = baseDao.getMaxUpdatedAt(model_name);
                String sync_time = syncDao.getSyncTime(model_name);
                JSONObject recordObj = new JSONObject();
                // When a model has no local records, the lower bound falls back to six months
                // before now, so even an empty table sends min_record_at.
                if (min_record_at != null) {
                    recordObj.put("min_record_at", min_record_at);
                }
                else {
                    recordObj.put("min_record_at", recentSixMonth());
                }

                // max_updated_at and sync_time are left out of the model object entirely when the
                // DAO returns null, rather than being sent empty.
                if (max_updated_at != null) {
                    recordObj.put("max_updated_at", max_updated_at);
                }
                if (sync_time != null) {
                    recordObj.put("sync_time", sync_time);
                }
                data.put(model_name, recordObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Shifts the current date by -6 months through DateHelper.addMonths and returns it in
     * DateHelper.format's string form.
     */
    private static String recentSixMonth()
    {
        Date date = DateHelper.addMonths(new Date(), -6);
        return DateHelper.format(date);
    }

    private static void downloadFoodRecord(Context context, JSONObject response)
    {
        JSONObject syncObj = null;
        try {
            // A response without sync returns before the delete and sync_time blocks too, so the
            // eating sync time is not updated either.
            if (!response.has("sync")) {
                return;
            }
            syncObj = response.getJSONObject("sync");
            // Likewise, a sync object with no update key ends the method here. Eating deletes and
            // the eating sync time are then skipped, even if sync.delete and sync_time carry them.
            if (!syncObj.has("update")) {
                return;
            }
            JSONObject updateObj = syncObj.getJSONObject("update");
            if (updateObj.has("eating")) {
                JSONArray eatings = updateObj.getJSONArray("eating");
                ArrayList<FoodRecord> foodRecords = JSON.parseFoodRecords(eatings);
                // A null or empty parse result writes nothing. Otherwise each parsed record gets
                // its own DAO and goes through addRemoteFoodRecord.
                if (foodRecords != null && foodRecords.size() > 0) {
                    for (FoodRecord record : foodRecords) {
                        FoodRecordDao foodDao = new FoodRecordDao(context);
                        foodDao.addRemoteFoodRecord(record);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Reads sync again so this block does not depend on how far the update block got
            // before a JSONException.
            syncObj = response.getJSONObject("sync");
            if (!syncObj.has("delete")) {
                return;
            }
            JSONObject del = syncObj.getJSONObject("delete");
            // A delete object without an eating list returns here, which also skips saving the
            // eating sync time below.
            if (del == null || !del.has("eating")) {
                return;
            }

            JSONArray deleted = del.getJSONArray("eating");
            String[] deleteIds = JSON.parseStringArray(deleted);
            FoodRecordDao foodDao = new FoodRecordDao(context);
            foodDao.deleteRemoteIds(deleteIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The time is saved only when sync_time.eating can be read with getString. Otherwise
            // the JSONException is logged and the stored eating time is left unchanged.
            String sync_time = response.getJSONObject("sync_time").getString("eating");
            SyncStatusDao syncDao = new SyncStatusDao(context);
            syncDao.saveSyncTime("eating", sync_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void downloadSportRecord(Context context, JSONObject response)
    {
        JSONObject syncObj = null;
        try {
            // Same three phases as the food step, for the activity key and SportRecordDao, except
            // that a null response returns quietly instead of throwing.
            if (response == null || !response.has("sync")) {
                return;
            }

            syncObj = response.getJSONObject("sync");
            if (syncObj == null || !syncObj.has("update")) {
                return;
            }
            JSONObject updateObj = syncObj.getJSONObject("update");
            if (updateObj != null && updateObj.has("activity")) {
                JSONArray activities = updateObj.getJSONArray("activity");
                ArrayList<SportRecord> sportRecords = JSON.parseSportRecords(activities);
                if (sportRecords != null && sportRecords.size() > 0) {
                    for (int i = 0; i < sportRecords.size(); i++) {
                        SportRecordDao sportDao = new SportRecordDao(context);
                        sportDao.addRemoteSportRecord(sportRecords.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // response is non-null here, since a null one returned at the top.
            syncObj = response.getJSONObject("sync");
            if (!syncObj.has("delete")) {
                return;
            }
            JSONObject del = syncObj.getJSONObject("delete");
            if (del == null || !del.has("activity")) {
                return;
            }

            JSONArray deleted = del.getJSONArray("activity");
            String[] deleteIds = JSON.parseStringArray(deleted);
            SportRecordDao sportDao = new SportRecordDao(context);
            sportDao.deleteRemoteIds(deleteIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Saves the activity time under the same model name that getDownloadParams later reads
            // back through getSyncTime.
            String sync_time = response.getJSONObject("sync_time").getString("activity");
            SyncStatusDao syncDao = new SyncStatusDao(context);
            syncDao.saveSyncTime("activity", sync_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步体重记录
     */
    private static void downloadWeightRecord(Context context, JSONObject response)
    {
        try {
            // Unlike the other two steps, a missing sync throws here instead of returning. The
            // update and delete blocks are both caught and skipped, but the sync_time block below
            // still runs and can save the weight time.
            JSONObject syncObj = response.getJSONObject("sync");
            if (!syncObj.has("update")) {
                return;
            }
            JSONObject updateObj = syncObj.getJSONObject("update");
            if (updateObj != null && updateObj.has("weight")) {
                JSONArray weights = updateObj.getJSONArray("weight");
                ArrayList<WeightRecord> weightRecords = JSON.parseWeightRecords(weights);
                if (weightRecords != null && weightRecords.size() > 0) {
                    for (int i = 0; i < weightRecords.size(); i++) {
                        // Each parsed weight record is added through its own WeightRecordDao
                        // instance.
                        WeightRecordDao weightDao = new WeightRecordDao(context);
                        weightDao.addRemoteWeightRecord(weightRecords.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject syncObj = response.getJSONObject("sync");
            if (!syncObj.has("delete")) {
                return;
            }
            JSONObject del = syncObj.getJSONObject("delete");
            if (del == null || !del.has("weight")) {
                return;
            }

            JSONArray deleted = del.getJSONArray("weight");
            String[] deleteIds = JSON.parseStringArray(deleted);
            WeightRecordDao weightDao = new WeightRecordDao(context);
            // Removes the local weight records matching the ids listed in sync.delete.weight.
            weightDao.deleteRemoteIds(deleteIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String sync_time = response.getJSONObject("sync_time").getString("weight");
            SyncStatusDao syncDao = new SyncStatusDao(context);
            syncDao.saveSyncTime("weight", sync_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
