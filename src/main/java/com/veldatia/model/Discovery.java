package com.veldatia.model;

import com.veldatia.one.utils.FastJsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * A section of the older discover page: a title, its items (each a picture, title, description
 * and link) and a link to more.
 */
public class Discovery {
    public String     title;
    public String     more_url;
    public List<Item> data;

    public static class Item {
        public String title;
        public String description;
        public String pic_url;
        public String url;
    }

    /**
     * The sections of a "discoveries" answer.
     */
    public static List<Discovery> parseList(JSONObject object) {
        return FastJsonUtils.parseList(object == null ? null : object.optString("discoveries"), Discovery.class);
    }
}
