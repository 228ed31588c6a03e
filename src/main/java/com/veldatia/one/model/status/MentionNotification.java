/*
 * A Notification subtype carrying a Mention; parseSelf maps the JSONObject's text onto this class
 * with Gson.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MentionNotification extends Notification {
    public Mention mention;

    public static MentionNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), MentionNotification.class);
    }
}
