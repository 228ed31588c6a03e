/*
 * Holds one message from the server, plus two page fields, headUrl and isVip, that Gson leaves
 * unset when their keys are absent.
 */
package com.belnofen.common_library.model.account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

/**
 * 一条系统消息。kind 为 "text"、"text_image"、"link" 或 "image"；headUrl 与 isVip 由页面按会话填写。
 */
public class MsgItemDetailResp {
    public int       id;
    public String    kind;
    public String    content;
    public String    url;
    public String    image;
    public ImageInfo image_info;
    public String    send_at;
    public String    headUrl;
    public boolean   isVip;

    /**
     * The messages in array; null for a null array.
     */
    public static List<MsgItemDetailResp> parseMsg(JSONArray array) {
        if (array == null) {
            return null;
        }
        // The array is rewritten as text and read by Gson into a list in the same order, with
        // image_info mapped onto ImageInfo's width and height.
        return new Gson().fromJson(array.toString(), new TypeToken<List<MsgItemDetailResp>>() {
        }.getType());
    }

    public static class ImageInfo {
        public int width;
        public int height;
    }
}
