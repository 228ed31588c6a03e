/*
 * Settings that decide whether a gift entry appears, and its title, image and target.
 */
package com.veldatia.one.app.shop.entity;

public class MemberConfig {
    // 是否开启了新人礼包入口
    public boolean is_display;
    // 标题
    public String title;
    // 首开的图片地址
    public String title_img;
    // 点击进入后的跳转地址
    public String url;
}
