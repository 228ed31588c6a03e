/*
 * Serializes locally logged food and sport changes into the body of the upload request. Each
 * getXJson method asks its DAO for the records in the update log and copies a fixed set of fields
 * per record into an update array. It then attaches the DAO's delete log under delete, giving
 * {"update":[...],"delete":...}. getUploadParams combines the eating and activity objects with the
 * user key and token read from UserPreference.
 */
package com.veldatia.sync;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.SportRecord;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传服务
 */
public class UploadService {

    static final String TAG = UploadService.class.getSimpleName();

    public static JSONObject getUploadParams(Context context)
    {
        JSONObject data = new JSONObject();
        // A JSONException from either builder is caught here and the partly filled object is still
        // returned, for example with eating present but activity missing.
        try {
            data.put("user_key", UserPreference.getInstance(context).getString("user_key"));
            data.put("passport_token", UserPreference.getInstance(context).getString("token"));
            data.put("eating", getFoodJson(context));
            data.put("activity", getSportJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONObject getFoodJson(Context context) throws JSONException
    {
        JSONObject foodObj = new JSONObject();
        JSONArray update = new JSONArray();
        FoodRecordDao dao = new FoodRecordDao(context);
        ArrayList<FoodRecord> records = dao.getUpdateLogs();
        // A null or empty log still yields an empty update array, so whenever the builder succeeds
        // the eating object always has both keys.
        if (records != null && records.size() > 0) {
            for (FoodRecord record : records) {
                JSONObject foodRecord = new JSONObject();
                // Each food change is sent with exactly these eight fields; these key names are
                // what the upload endpoint receives.
                foodRecord.put("code", record.code);
                foodRecord.put("record_on", record.record_on);
                foodRecord.put("time_type", record.time_type);
                foodRecord.put("food_unit_id", record.food_unit_id);
                foodRecord.put("amount", record.amount);
                foodRecord.put("food_name", record.food_name);
                foodRecord.put("unit_name", record.unit_name);
                foodRecord.put("calory", record.calory);
                update.put(foodRecord);
            }
        }
        foodObj.put("update", update);
        foodObj.put("delete", dao.getDeleteLogs());
        // Only the food payload is logged before sending.
        Helper.showLog(TAG, foodObj.toString());
        return foodObj;
    }

    public static JSONObject getSportJson(Context context) throws JSONException
    {
        JSONObject sportObj = new JSONObject();
        JSONArray update = new JSONArray();

        SportRecordDao dao = new SportRecordDao(context);
        ArrayList<SportRecord> records = dao.getUpdateLogs();
        if (records != null && records.size() > 0) {
            for (SportRecord record : records) {
                JSONObject sportRecord = new JSONObject();
                // Sport changes carry just the activity id, the record date and the duration.
                sportRecord.put("activity_id", record.activity_id);
                sportRecord.put("record_on", record.record_on);
                sportRecord.put("duration", record.duration);
                update.put(sportRecord);
            }
        }
        sportObj.put("update", update);
        sportObj.put("delete", dao.getDeleteLogs());
        return sportObj;
    }

    /**
     * Builds the weight changes in the same update/delete shape, with only record_on and weight
     * copied from each logged record.
     */
    public static JSONObject getWeightJson(Context context) throws JSONException
    {
        JSONObject weightObj = new JSONObject();
        JSONArray update = new JSONArray();

        WeightRecordDao dao = new WeightRecordDao(context);
        ArrayList<WeightRecord> records = dao.getUpdateLogs();
        if (records != null && records.size() > 0) {
            for (WeightRecord record : records) {
                JSONObject weightRecord = new JSONObject();
                weightRecord.put("record_on", record.record_on);
                weightRecord.put("weight", record.weight);
                update.put(weightRecord);
            }
        }
        weightObj.put("update", update);
        weightObj.put("delete", dao.getDeleteLogs());
        return weightObj;

    }
}
