/*
 * Models the hot-search response, a success flag plus entries of title, link and badge text, and
 * parses it from JSON with Gson.
 */
package com.veldatia.one.app.discover.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class DiscoverHotSearchResp {
    /**
     * success : true
     * data : [{"title":"秋冬养生","link_url":"/wiki/knowledge_source/F38p","badge_text":"热"}]
     */

    public boolean success;
    /**
     * title : 秋冬养生
     * link_url : /wiki/knowledge_source/F38p
     * badge_text : 热
     */

    public List<DataBean> data;

    /**
     * Returns null for a null or empty string and also when Gson throws JsonSyntaxException, which
     * is printed and swallowed, so callers must check for null.
     */
    public static DiscoverHotSearchResp parseDiscoverHotSearchResp(String object) {
        DiscoverHotSearchResp resp = null;
        if (TextUtils.isEmpty(object)) {
            return null;
        }
        try {
            resp = new Gson().fromJson(object, DiscoverHotSearchResp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public static class DataBean {
        public String title;
        public String link_url;
        public String badge_text;

    }
}
