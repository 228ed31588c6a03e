package com.veldatia.model;

import com.veldatia.one.utils.FastJsonUtils;

import org.json.JSONObject;

/**
 * The user's profile as the older screens read it: the profile model with the profile JSON it
 * came from, kept by UserDao.
 */
public class User extends com.veldatia.one.model.User {

    /** The profile JSON parsed, null for a user built otherwise. */
    public transient String profile;

    /**
     * null when obj is null or does not parse.
     */
    public static User parseUser(JSONObject obj) {
        User user = FastJsonUtils.fromJson(obj, User.class);
        if (user != null) {
            user.profile = obj.toString();
        }
        return user;
    }

    public float beginWeight() {
        return begin_weight;
    }

    public float targetWeight() {
        return target_weight;
    }
}
