package com.veldatia.model.club;

import com.veldatia.one.utils.FastJsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A club of the status service: its name, title, pictures and member count.
 */
public class Club {
    public int    id;
    public String name;
    public String title;
    public String avatar_url;
    public String thumb_img_url;
    public int    members_count;

    public static List<Club> parseClubs(JSONArray array) {
        return parseClubs(array == null ? null : array.toString());
    }

    /** The clubs of a JSON array text. */
    public static List<Club> parseClubs(String json) {
        return FastJsonUtils.parseList(json, Club.class);
    }

    /** The clubs of an answer, under its "clubs" key. */
    public static List<Club> parseClubs(JSONObject object) {
        return parseClubs(object.optJSONArray("clubs"));
    }
}
