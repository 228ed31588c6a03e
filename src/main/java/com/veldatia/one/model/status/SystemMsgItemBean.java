/*
 * One conversation row in a message list: sender account, last message preview, update time, VIP
 * flag and unread count. One parser reads a whole JSON array and another reads a single JSON
 * object, and both use Gson.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMsgItemBean {

    public String  id;
    public String  last_message_preview;
    public String  account_id;
    public String  account_name;
    public String  account_avatar;
    public String  updated_at;
    public boolean is_vip;
    public int     unread_count;

    /**
     * Null or empty arrays give null; otherwise Gson fills an ArrayList through a TypeToken, and
     * parse errors are not caught here.
     */
    public static ArrayList<SystemMsgItemBean> parseBroadacasts(JSONArray formsJson) {
        if (formsJson == null || formsJson.length() <= 0) {
            return null;
        }
        Type listType = new TypeToken<ArrayList<SystemMsgItemBean>>() {
        }.getType();
        return new Gson().fromJson(formsJson.toString(), listType);
    }

    /**
     * Null input and any exception thrown during parsing both give null, with the stack trace
     * printed, so callers must check for null.
     */
    public static SystemMsgItemBean parseSystemMsgItemBean(JSONObject formsJson) {
        if (formsJson == null) {
            return null;
        }
        try {
            return new Gson().fromJson(formsJson.toString(), SystemMsgItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
