package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账号绑定的第三方账号；provider 为 "weixin"、"sina_weibo" 或 "qq_zone"
 */
public class UserConnection {
    public int    id;
    public String provider;
    public String nickname;

    /**
     * The "user_connections" array of a reply; null when the reply has none.
     */
    public static ArrayList<UserConnection> parseUserConnections(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("user_connections");
        if (array == null) {
            return null;
        }
        return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<UserConnection>>() {
        }.getType());
    }
}
