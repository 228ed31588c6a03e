/*
 * Opens a browser screen for a recommended article passed in the launch intent. The companion
 * starter stores the article under "recommend_article". initData reads it back to set the page
 * address and the web controller's share fields, then reloads.
 */
package com.veldatia.one.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.home.entity.RecommendArticlesData
import com.veldatia.one.utils.UrlUtils

class RecommendArticleActivity : BrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        intent?.apply {
            // If the extra is absent or null, nothing is assigned and reload is not called.
            val recommendArticlesData =
                    getSerializableExtra("recommend_article") as RecommendArticlesData?
            recommendArticlesData?.apply {
                originUrl = url
                // The activity's url gets the address after UrlUtils.handleUrl, while originUrl is
                // assigned before that call.
                this@RecommendArticleActivity.url = UrlUtils.handleUrl(url)
                mWebController.apply {
                    shareDescription = sub_title
                    shareImageUrl = cover_pic
                    shareTitle = cover_line
                    shareUrl = url
                }
                // Runs only after the address and share fields are assigned, so the reload uses
                // them.
                reload()
            }
        }
    }

    companion object {

        fun startRecommendArticleActivity(
            context: Context,
            data: RecommendArticlesData
        ) {
            Intent(context, RecommendArticleActivity::class.java).apply {
                // This key must match the one read in initData.
                putExtra("recommend_article", data)
                context.startActivity(this)
            }
        }

    }
}
