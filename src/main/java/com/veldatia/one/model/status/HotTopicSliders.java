/*
 * A slider item with picture URL, link and title, parsed from JSON text with fastjson.
 */
package com.veldatia.one.model.status;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class HotTopicSliders {
    public String pic_url;
    public String url;
    public String title;

    /**
     * Only null input returns null here; any other text, empty included, goes to fastjson.
     */
    public static HotTopicSliders parseSelf(String response) {
        if (response == null)
            return null;
        return JSON.parseObject(response, HotTopicSliders.class);
    }

    /**
     * TextUtils.isEmpty makes both null and empty text return null before fastjson parses an
     * array.
     */
    public static List<HotTopicSliders> parseList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return JSON.parseArray(response, HotTopicSliders.class);
    }
}
