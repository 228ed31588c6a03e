package com.veldatia.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON through Gson (for the classes whose field names Gson maps).
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * null when the text is not JSON of that shape.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
