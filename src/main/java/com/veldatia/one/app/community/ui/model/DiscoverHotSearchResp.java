/*
 * Holds the hot-search words for the discover page and builds them from a JSON string with Gson.
 * The result has a success flag and a list of entries, each with a title, link and badge text; a
 * null return means the input was empty or unparseable.
 */
package com.veldatia.one.app.community.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * usage : 首页 -> 发现 -> 热搜词 返回结果
 */

public class  DiscoverHotSearchResp {

    /**
     * success : true
     * data : [{"title":"米粉放肆吃狂欢","link_url":"http://baidu.com","badge_text":"新"}]
     */

    public boolean success;
    public List<DataBean> data;

    /**
     * A new Gson is built on each call. Callers must null-check, since both empty or null text and
     * a JsonSyntaxException yield null rather than an exception.
     */
    public static DiscoverHotSearchResp parseDiscoverHotSearchResp(String resp){
        if (TextUtils.isEmpty(resp))
            return null;
        try {
            return new Gson().fromJson(resp,DiscoverHotSearchResp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class DataBean {
        /**
         * title : 米粉放肆吃狂欢
         * link_url : http://baidu.com
         * badge_text : 新
         */

        public String title;
        /**
         * The field names are snake_case because Gson matches JSON keys to field names exactly by
         * default.
         */
        public String link_url;
        public String badge_text;
    }
}
