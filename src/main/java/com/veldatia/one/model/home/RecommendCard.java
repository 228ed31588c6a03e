/*
 * Card data exposed through ICardInfo; recommend() is always true, which sets it apart from
 * HomeCardItemV2.Data, whose recommend() is false.
 */
package com.veldatia.one.model.home;

/**
 * 首页推荐卡片：点击打开 link（type 为 measure_record 等记录类型时走原生页面）
 */
public class RecommendCard implements ICardInfo {
    private String title;
    private String description;
    /**
     * Filled from the JSON key image_url and returned by imageUrl().
     */
    private String image_url;
    private String link;
    private String type;

    @Override
    public String title() {
        return title;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String imageUrl() {
        return image_url;
    }

    @Override
    public boolean recommend() {
        return true;
    }

    @Override
    public String link() {
        return link;
    }

    @Override
    public String type() {
        return type;
    }
}
