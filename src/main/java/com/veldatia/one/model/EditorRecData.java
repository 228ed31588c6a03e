/*
 * Editor entry whose public fields are mirrored by getters; unread_count is the only field with a
 * setter, though every field can be assigned directly.
 */
package com.veldatia.one.model;

public class EditorRecData {
    public String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }
    public int unread_count;

    public int getUnread_count() {
        return unread_count;
    }
    public String name;

    public String getName() {
        return name;
    }
    public String title;

    public String getTitle() {
        return title;
    }
    public int id;

    public int getId() {
        return id;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
