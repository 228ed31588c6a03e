/*
 * Reads the "errors" array of an API response JSON object, either mapping every entry into
 * ApiError objects through Gson or pulling only the message or code of the first entry.
 */
package com.veldatia.core.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiError {

    public int    code;
    public String message;

    /**
     * Returns null, not an empty list, when the key is missing or its value is not a JSON array;
     * Gson fills code and message by field name.
     */
    public static ArrayList<ApiError> parseErrors(JSONObject obj) {

        if (!obj.has("errors")) {
            return null;
        }

        JSONArray jsonArray = obj.optJSONArray("errors");

        if (jsonArray == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic ArrayList<ApiError> type at runtime
        // for Gson.
        Type type = new TypeToken<ArrayList<ApiError>>() {}.getType();

        Gson gson = new Gson();

        ArrayList<ApiError> errors = gson.fromJson(jsonArray.toString(), type);

        return errors;
    }


    public static String getErrorMessage(JSONObject jsonObject) {
        // Stays empty when there is no errors array, when it is empty, or when its first item is
        // not an object; only index 0 is read.
        String message = "";
        JSONArray jsonArray = jsonObject.optJSONArray("errors");
        if (jsonArray != null
                && jsonArray.length() > 0) {
            JSONObject errorDetail = jsonArray.optJSONObject(0);
            if (errorDetail != null) {
                message = errorDetail.optString("message");
            }
        }
        return message;
    }

    public static int getErrorCode(JSONObject jsonObject) {
        int code = 0;

        JSONArray jsonArray = jsonObject.optJSONArray("errors");
        if (jsonArray != null
                && jsonArray.length() > 0) {
            JSONObject errorDetail = jsonArray.optJSONObject(0);
            if (errorDetail != null) {
                code = errorDetail.optInt("code");
            }
        }

        return code;
    }
}
