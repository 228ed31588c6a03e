/*
 * Parses a JSON string with Gson into a success flag, a message and a list of topics, each with an
 * id, title and image entries.
 */
package com.veldatia.one.app.community.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * usage : 首页 -> 发现 -> 热搜词 返回结果
 */

public class DiscoverHotSearchaTopicsResp {

    public boolean success;
    public List<DataBean> data;
    public String msg;

    public static class DataBean {
        /**
         * id : 33
         * title : 劈腿堡王事件
         */

        public long id;
        public String title;
        /**
         * Each element holds one image URL with its height and width.
         */
        public List<HotSearchaTopicsImgResp> items;
    }

    /**
     * Keeps the same name as the parser in DiscoverHotSearchResp but returns this type; it gives
     * null for empty text or malformed JSON.
     */
    public static DiscoverHotSearchaTopicsResp parseDiscoverHotSearchResp(String resp) {
        if (TextUtils.isEmpty(resp))
            return null;
        try {
            return new Gson().fromJson(resp, DiscoverHotSearchaTopicsResp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
