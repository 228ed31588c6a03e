// Stand-in for the Getui GS SDK's KeyResponse: the key answer parsed from JSON (null when it is not a key answer).
package com.getui.gs.ias.net.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class KeyResponse {

    private String etype;
    private long expireTime;
    private String aesKey;
    private String sid;

    public static KeyResponse parse(byte[] body) {
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            KeyResponse r = new KeyResponse();
            r.etype = json.getString("etype");
            r.expireTime = json.getLong("expireTime");
            r.aesKey = json.getString("aesKey");
            r.sid = json.getString("sid");
            return r;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getEtype() {
        return etype;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getSid() {
        return sid;
    }
}
