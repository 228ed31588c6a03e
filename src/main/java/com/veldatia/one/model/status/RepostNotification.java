/*
 * A Notification subtype whose repost field names the reposting user and the post; parseSelf hands
 * the JSONObject's text to Gson.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;

import org.json.JSONObject;

public class RepostNotification extends Notification {
    public Repost repost;

    public static RepostNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), RepostNotification.class);
    }

    /**
     * Repost payload: who reposted and which post.
     */
    public class Repost {
        public StatusUser user;
        public Post       post;
    }
}
