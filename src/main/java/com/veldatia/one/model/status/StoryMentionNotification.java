/*
 * A Notification subtype carrying a StoryMention, built from a JSONObject's text by Gson in
 * parseSelf.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;

import org.json.JSONObject;

public class StoryMentionNotification extends Notification {
    public StoryMention story_mention;

    public static StoryMentionNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), StoryMentionNotification.class);
    }
}
