/*
 * A Notification subtype carrying a Feedback payload, built from a JSONObject's text by Gson in
 * parseSelf.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;

import org.json.JSONObject;

public class FeedbackNotification extends Notification {
    public Feedback feedback;

    public static FeedbackNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), FeedbackNotification.class);
    }

    /**
     * Feedback payload: a type string, the user and post it concerns, a diamond count and body
     * text; TYPE_COMMENT is one value type can hold.
     */
    public class Feedback {
        public static final String TYPE_COMMENT = "comment_envious";

        public String     type;
        public StatusUser user;
        public Post       post;
        public int        diamond;
        public String     body;
    }
}
