/*
 * Holds an event's title, description, picture url and link, and parses a JSON array of events
 * with Gson.
 */
package com.belnofen.common_library.model.other;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Event {

    /**
     * "title": "7月20日：月之眼挑战赛",
     * "descritpion": "时间：7月20日 20:30—22:30 赢奖啦：2个小时内每隔5分钟进行随机体型照评分，最佳成绩者，奖10000秒币~",
     */

    public String title;
    public String desc;
    public String pic_url;
    public String url;

    /**
     * The anonymous TypeToken subclass keeps the List<Event> type that erasure would drop. Gson
     * matches keys to field names exactly, returns null for null or empty json, and throws on
     * malformed input.
     */
    public static List<Event> parseEvents(String json) {
        Type                    listType = new TypeToken<List<Event>>() {
        }.getType();
        Gson                    gson     = new Gson();
        List<Event> eventList = gson.fromJson(json, listType);
        return eventList;
    }


}
