/*
 * Maps a channel's JSON object onto these fields with Gson, matching keys to field names such as
 * head_image_url.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 动态频道（话题）：标题、头图和介绍页
 */
public class Topic {
    public int    id;
    public String title;
    public String head_image_url;
    public String page_url;

    public static Topic parseSelf(JSONObject json) {
        if (json == null) {
            // A null object gives null, not an empty Topic.
            return null;
        }
        return new Gson().fromJson(json.toString(), Topic.class);
    }
}
