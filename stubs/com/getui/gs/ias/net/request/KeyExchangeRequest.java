// Stand-in for the Getui GS SDK's KeyExchangeRequest: the key request body, as JSON.
package com.getui.gs.ias.net.request;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyExchangeRequest {

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("appId", appId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
