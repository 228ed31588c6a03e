/*
 * Wraps fastjson so callers get null, or an empty list, where fastjson would throw or return
 * nothing. Methods that take an org.json JSONObject turn it into its string form first and let
 * fastjson parse that text. Parse failures print a stack trace, while serialization failures are
 * dropped silently.
 */
package com.veldatia.one.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Fastjson的封装，方便使用
 */

public class FastJsonUtils {

    /**
     * Converts the org.json object with toString and parses that text with fastjson. A null
     * object, or text that does not fit tClass, yields null.
     */
    public static <T> T fromJson(JSONObject obj, Class<T> tClass) {
        T t = null;
        try {
            if (obj != null) {
                t = JSON.parseObject(obj.toString(), tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T fromJson(JSONObject obj, String key, Class<T> clazz) {
        T t = null;
        // obj itself must not be null. optJSONObject gives null when the value under key is not an
        // object, and the overload above then returns null.
        if (obj.has(key)) {
            JSONObject subObj = obj.optJSONObject(key);
            t = fromJson(subObj, clazz);
        }
        return t;
    }

    public static <T> T fromJson(String obj, Class<T> tClass) {
        T t = null;
        try {
            t = JSON.parseObject(obj, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T fromJson(String text, TypeReference<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object object) {
        String jsonText = null;
        try {
            // Any failure leaves jsonText null, so callers get null with nothing printed.
            jsonText = JSON.toJSONString(object);
        } catch (Exception e) {
        }
        return jsonText;
    }

    public static <T> List<T> parseList(String result, Class<T> clazz) {
        List<T> list;
        try {
            list = JSON.parseArray(result, clazz);
            // The list is never null: both a null parse result and an exception become a new empty
            // ArrayList.
            if (list == null) {
                list = new ArrayList<T>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<T>();
        }
        return list;
    }
}
