/*
 * A success flag plus a list of recommended articles.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐文章model
 */
public class RecommendArticles {

    /**
     * Starts as an empty list, so it is non-null unless parsing replaces it.
     */
    public List<RecommendArticlesData> data = new ArrayList<>();
    public boolean success;

}
