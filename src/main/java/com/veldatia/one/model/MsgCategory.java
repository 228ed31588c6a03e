/*
 * Pairs an int icon id with a title; the constructor sets both together.
 */
package com.veldatia.one.model;

/**
 * 消息中心的一个分类：图标和名称
 */
public class MsgCategory {
    public int    iconId;
    public String title;

    public MsgCategory(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }
}
