/*
 * Turns a JSON response into SleepRecord objects. parseList reads the records value with org.json
 * and passes its text to Gson, which fills the public fields by matching names.
 */
package com.veldatia.one.model.sleep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class SleepRecord {

    public String start_on;
    public String end_on;

    public int quantity;
    public int graphic;
    public int graphic_index;

    public String value;


    /**
     * Returns null, not an empty list, on any failure such as invalid JSON or a missing records
     * key, so callers must check for null.
     */
    public static ArrayList<SleepRecord> parseList(String result) {
        ArrayList<SleepRecord> result2 = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            result2 = parseRecordList(jsonObject.getString("records").toString());
        } catch (Exception e) {
            e.printStackTrace();
            result2 = null;
        }
        return result2;
    }

    private static ArrayList<SleepRecord> parseRecordList(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<SleepRecord> element type that
        // erasure would otherwise drop.
        Type type = new TypeToken<ArrayList<SleepRecord>>() {
        }.getType();
        Gson gson = new Gson();
        return (ArrayList<SleepRecord>) gson.fromJson(result, type);
    }

}
