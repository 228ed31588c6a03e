/*
 * Wraps one shared Gson instance, built in the static block, to turn JSON text or org.json objects
 * into typed objects and back. Failures are printed or swallowed and come back as null. The list
 * parsers send each array element through parseJson.
 */
package com.veldatia.period.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This tool class is based on Gson to peel strings into objects
 */
public class MoonGsonUtils {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private MoonGsonUtils() {
    }

	public static <T> T parseJson(JSONObject obj, Class<T> cls) {
		T t = null;
		try {
			t = gson.fromJson(obj.toString(), cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static <T> T parseJson(JSONObject obj, String key, Class<T> cls) {
		if (obj.has(key)) {
			// A missing key returns null. A value that is not an object makes optJSONObject return
			// null, whose toString fails inside the inner try and also yields null.
			return parseJson(obj.optJSONObject(key), cls);
		}
		return null;
	}

    public static <T> T parseJson(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJsonString(Object json) {
        String s = null;
        try {
            s = gson.toJson(json);
        } catch (Exception e) {
        }
        return s;
    }

    public static <T> T parseList(String json, Class<?> tClazz) {
        List<Object> listData = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is parsed on its own, so one that Gson rejects adds null and
                    // the loop continues. A JSONException ends the loop and keeps the elements
                    // gathered so far.
                    String str = array.getString(i);
                    Object obj = parseJson(str, tClazz);
                    listData.add(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The ArrayList is cast unchecked to T, so the caller's target type must accept it. Empty
        // or null input gives an empty list.
        return (T) listData;
    }

	public static <T> T parseList(JSONObject obj, Class<?> cls) {
		// Wraps the single object in a one-element array so it goes through the string list
		// parser.
		String json = new JSONArray().put(obj).toString();
		return parseList(json, cls);
	}

	public static <T> T parseList(JSONObject obj, String key, Class<?> cls) {
		if (obj.has(key)) {
			return parseList(obj.optString(key), cls);
		}
		return null;
	}
}
