/*
 * Broadcast entries with a read flag, parsed in bulk from a JSON array with Gson.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class Broadcast {

    public int     id;
    public String  title;
    public String  preview_body;
    public String  link_url;
    public boolean read;

    /**
     * Returns null rather than an empty list for a null or empty array; otherwise Gson parses the
     * array text into an ArrayList, using a TypeToken so the element type is kept at runtime.
     */
    public static ArrayList<Broadcast> parseBroadacasts(JSONArray formsJson) {
        if (formsJson == null || formsJson.length() <= 0) {
            return null;
        }
        Type listType = new TypeToken<ArrayList<Broadcast>>() {
        }.getType();
        return new Gson().fromJson(formsJson.toString(), listType);
    }
}
