/*
 * A Notification subtype carrying a Comment; parseSelf turns the JSONObject into text and lets
 * Gson fill this class and its inherited fields.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.belnofen.common_library.model.account.Comment;

import org.json.JSONObject;

public class CommentNotification extends Notification {
    public Comment comment;

    public static CommentNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), CommentNotification.class);
    }
}
