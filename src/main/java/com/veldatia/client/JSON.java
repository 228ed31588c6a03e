package com.veldatia.client;

import com.veldatia.model.FoodRecord;
import com.veldatia.model.SportRecord;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.FastJsonUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The sync download's arrays as records: a food or sport record's server "id" is its remote_id
 * (its local id stays 0); a weight record keeps the server's id in id, as WeightRecordDao reads it.
 */
public class JSON {

    public static ArrayList<FoodRecord> parseFoodRecords(JSONArray array) {
        ArrayList<FoodRecord> records = new ArrayList<>(FastJsonUtils.parseList(array.toString(), FoodRecord.class));
        for (int i = 0; i < records.size(); i++) {
            records.get(i).remote_id = array.optJSONObject(i).optInt("id");
            records.get(i).id = 0;
        }
        return records;
    }

    public static ArrayList<SportRecord> parseSportRecords(JSONArray array) {
        ArrayList<SportRecord> records = new ArrayList<>(FastJsonUtils.parseList(array.toString(), SportRecord.class));
        for (int i = 0; i < records.size(); i++) {
            records.get(i).remote_id = array.optJSONObject(i).optInt("id");
            records.get(i).id = 0;
        }
        return records;
    }

    public static ArrayList<WeightRecord> parseWeightRecords(JSONArray array) {
        return new ArrayList<>(FastJsonUtils.parseList(array.toString(), WeightRecord.class));
    }

    /**
     * Each entry as text (ids given as numbers or strings).
     */
    public static String[] parseStringArray(JSONArray array) {
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.optString(i);
        }
        return items;
    }
}
