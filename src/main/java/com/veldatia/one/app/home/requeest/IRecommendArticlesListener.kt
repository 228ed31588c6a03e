/*
 * Callback pair receiving recommended articles, possibly null, or a failure signal.
 */
package com.veldatia.one.app.home.requeest

import com.veldatia.one.app.home.model.RecommendArticles

interface IRecommendArticlesListener {
    fun getRecommendArticles(data: RecommendArticles?)

    fun getRecommendArticlesError()
}
