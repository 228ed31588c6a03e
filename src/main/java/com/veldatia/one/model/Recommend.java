/*
 * A recommended page with a title, page and picture links, and an id, turned to and from JSON with
 * Gson.
 */
package com.veldatia.one.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Recommend {
    public String title;
    public String page_url;
    public String pic_url;
    public int id;

    /**
     * Writes all four fields as JSON, using a new Gson on each call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * The TypeToken subclass keeps the List element type, so Gson builds Recommend objects; null
     * or empty input gives null and malformed input throws.
     */
    public static List<Recommend> parseRecommends(String json) {
        Type listType = new TypeToken<List<Recommend>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }
}
