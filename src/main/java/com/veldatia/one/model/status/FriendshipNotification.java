/*
 * A Notification subtype carrying the following user; parseSelf turns the JSONObject into text and
 * lets Gson map it onto this class.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.belnofen.common_library.model.other.StatusUser;

import org.json.JSONObject;

public class FriendshipNotification extends Notification {
    public StatusUser follower;

    public static FriendshipNotification parseSelf(JSONObject response) {
        return new Gson().fromJson(response.toString(), FriendshipNotification.class);
    }
}
