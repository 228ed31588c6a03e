/*
 * Turns a reply's "notifications" array into Notification objects: parseNotifications walks the
 * array and hands each JSON object to parse, which picks the parseSelf of the class matching its
 * "type" string. Any other type is mapped with Gson onto the base fields only. The list keeps the
 * array's order.
 */
package com.veldatia.one.model.status;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 消息通知。type 决定具体子类，由 parseNotifications 按 type 解析。
 */
public class Notification {
    public String  type;
    public boolean read;
    public String  created_at;

    /**
     * Reads the "notifications" array; each entry is parsed as the subclass its type names, or as
     * a plain Notification when the type is unknown.
     */
    public static ArrayList<Notification> parseNotifications(JSONObject json) {
        ArrayList<Notification> list = new ArrayList<>();
        // A null reply, or one without a "notifications" array, gives an empty list, never null.
        JSONArray array = json == null ? null : json.optJSONArray("notifications");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects, such as null or a number, are skipped, so the
            // list can be shorter than the array.
            if (item != null) {
                list.add(parse(item));
            }
        }
        return list;
    }

    private static Notification parse(JSONObject item) {
        // A missing "type" reads as an empty string and so falls to the default case.
        switch (item.optString("type")) {
            case "feedback":
                return FeedbackNotification.parseSelf(item);
            case "repost":
                return RepostNotification.parseSelf(item);
            case "mention":
                return MentionNotification.parseSelf(item);
            case "friendship":
                return FriendshipNotification.parseSelf(item);
            case "comment":
                return CommentNotification.parseSelf(item);
            case "story_comment":
                return StoryCommentNotification.parseSelf(item);
            case "story_mention":
                return StoryMentionNotification.parseSelf(item);
            default:
                // Gson fills type, read and created_at by key name; keys with no matching field
                // are ignored.
                return new Gson().fromJson(item.toString(), Notification.class);
        }
    }
}
