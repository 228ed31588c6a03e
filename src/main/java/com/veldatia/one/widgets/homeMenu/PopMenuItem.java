/*
 * Holds one menu entry in one of two shapes, chosen by the constructor used. A title with a
 * drawable sets isLocalDrawable; server text with an icon url and badge values sets config. The
 * fields of the other shape stay null, and nothing changes after construction.
 */
package com.veldatia.one.widgets.homeMenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the older add menu: a local one (drawable and title) or one configured by the
 * server (text, icon url, badge).
 */
public class PopMenuItem {

    public boolean isLocalDrawable;
    private boolean config;
    private String title;
    private String text;
    private Drawable drawable;
    private String icon_url;
    private String badge_text;
    private String badge_bg_color;

    /**
     * Leaves config false.
     */
    public PopMenuItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
        this.isLocalDrawable = true;
    }

    /**
     * Leaves isLocalDrawable false and title null; the label of this shape is in getText.
     */
    public PopMenuItem(String text, String icon_url, String badge_text, String badge_bg_color) {
        this.config = true;
        this.text = text;
        this.icon_url = icon_url;
        this.badge_text = badge_text;
        this.badge_bg_color = badge_bg_color;
    }

    public boolean isConfig() {
        return config;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getBadge_text() {
        return badge_text;
    }

    public String getBadge_bg_color() {
        return badge_bg_color;
    }
}
