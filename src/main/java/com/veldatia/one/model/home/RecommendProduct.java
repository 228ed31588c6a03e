/*
 * Wraps the list of recommended cards in its recommend_cards field.
 */
package com.veldatia.one.model.home;

import java.util.List;

/**
 * 首页推荐卡片接口的返回（本地缓存一份）
 */
public class RecommendProduct {
    public List<RecommendCard> recommend_cards;
}
