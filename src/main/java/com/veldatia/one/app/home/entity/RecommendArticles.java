/*
 * Envelope for recommended article items with a success flag; the constructor starts data as an
 * empty list.
 */
package com.veldatia.one.app.home.entity;

import java.util.ArrayList;
import java.util.List;

public class RecommendArticles {

    public List<RecommendArticlesData> data;

    public boolean success;

    public RecommendArticles() {
        data = new ArrayList<>();
    }
}
