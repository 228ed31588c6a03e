/*
 * Receives one recommended-articles load: data on success, or an error signal.
 */
package com.veldatia.one.app.home.net.callback

import com.veldatia.one.app.home.entity.RecommendArticles

interface IRecommendArticlesListener {
    fun getRecommendArticles(data: RecommendArticles?)

    fun getRecommendArticlesError()
}
