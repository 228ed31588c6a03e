/*
 * A Notification subtype carrying a StoryComment; parseSelf maps the JSONObject's text onto it
 * with Gson.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;

import org.json.JSONObject;

public class StoryCommentNotification extends Notification {
    public StoryComment story_comment;

    public static StoryCommentNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), StoryCommentNotification.class);
    }
}
