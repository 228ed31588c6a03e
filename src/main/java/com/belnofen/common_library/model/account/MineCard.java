/*
 * The empty constructor leaves every field null or 0. The other constructor sets all five fields,
 * for example when an entry with a local icon is built in code.
 */
package com.belnofen.common_library.model.account;

/**
 * “我的”页的一个入口：名称、跳转地址，图标为网络图（icon_url）或本地资源（icon_res）
 */
public class MineCard {
    public int    id;
    public String name;
    public String url;
    public String icon_url;
    public int    icon_res;

    public MineCard() {
    }

    public MineCard(int id, String name, String url, String icon_url, int icon_res) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon_url = icon_url;
        this.icon_res = icon_res;
    }
}
