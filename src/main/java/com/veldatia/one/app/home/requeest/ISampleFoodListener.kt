/*
 * Callbacks that receive a sample food result, possibly null, or an error.
 */
package com.veldatia.one.app.home.requeest

import com.veldatia.one.app.home.model.SampleFood

interface ISampleFoodListener {
    fun getRecommendArticles(data: SampleFood?)
    fun getRecommendArticlesError()
}
