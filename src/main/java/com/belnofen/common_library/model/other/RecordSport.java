/*
 * A sport record model with a static helper that reads a list of records from a JSON object by
 * key. The helper turns the org.json array back into text so that Gson can map it.
 */
package com.belnofen.common_library.model.other;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条运动记录
 */
public class RecordSport {
    public int    id;
    public int    activity_id;
    public String activity_name;
    public float  mets;
    public String unit_name;
    public String thumb_img_url;
    public String record_on;
    public float  duration;
    public float  calory;
    public String source_type;

    /**
     * The records in the array under key; an empty list when there is none.
     */
    public static List<RecordSport> parseList(JSONObject json, String key) {
        // A null object, a missing key and a key that holds no array all give null here, and so an
        // empty list below.
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic List<RecordSport> type, which Gson
        // needs at run time.
        return new Gson().fromJson(array.toString(), new TypeToken<List<RecordSport>>() {
        }.getType());
    }
}
