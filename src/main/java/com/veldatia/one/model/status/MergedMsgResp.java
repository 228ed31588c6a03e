/*
 * A message-list entry with kind, title, publish time, image, preview text, link and read flag,
 * parsed in bulk from a JSON array.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class MergedMsgResp {

    public int     id;
    public String  kind;
    public String  title;
    public String  publish_at;
    public String  image_url;
    public String  preview_body;
    public String  link_url;
    public boolean read;

    /**
     * Null or empty arrays give null rather than an empty list; otherwise Gson fills an ArrayList
     * through a TypeToken, which keeps the generic element type at runtime.
     */
    public static ArrayList<MergedMsgResp> parseMergedMsgResp(JSONArray formsJson) {
        if (formsJson == null || formsJson.length() <= 0) {
            return null;
        }
        Type listType = new TypeToken<ArrayList<MergedMsgResp>>() {
        }.getType();
        return new Gson().fromJson(formsJson.toString(), listType);
    }
}
