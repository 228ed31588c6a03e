/*
 * Models the hot-topics response with a success flag, message and topics, each holding an id,
 * title and image list, and parses it from JSON with Gson.
 */
package com.veldatia.one.app.discover.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class DiscoverHotSearchaTopicsResp {
    /**
     * success : true
     * msg : success
     * data : [{"id":2425707702,"title":"#大学生影像计划#","items":[]}]
     */

    public boolean success;

    /**
     * id : 2425707702
     * title : #大学生影像计划#
     * items : []
     */

    public List<DataBean> data;
    public String msg;

    /**
     * Returns null for a null or empty string and when Gson throws JsonSyntaxException, which is
     * printed and swallowed; callers must check for null.
     */
    public static DiscoverHotSearchaTopicsResp parseDiscoverHotSearchResp(String object) {
        DiscoverHotSearchaTopicsResp resp = null;
        if (TextUtils.isEmpty(object)) {
            return null;
        }
        try {
            resp = new Gson().fromJson(object, DiscoverHotSearchaTopicsResp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public static class DataBean {
        /**
         * Long because ids such as 2425707702 exceed the int maximum of 2147483647.
         */
        public long id;
        public String title;
        public List<HotSearchaTopicsImgResp> items;

    }
}
