/*
 * Top-level functions that fill parts of the food recognition result screen: the lottery banner,
 * the lottery count, the empty-result view and the share action bar. Most of them do nothing when
 * a required argument is null. The empty view is still inflated but is added only when a container
 * is given.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.app.ActionBar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.AnalyzeFoodResultActivityHelper
import com.veldatia.one.app.tools.food_camera.ui.widget.AnalyzeFoodResultView
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.router.CommonRouter

/**
 * 功能描述：食物识别结果界面View的抽取
 */

fun setLuckyDrawInfo(analyzeFoodResultView: AnalyzeFoodResultView?, lotteryInfo: CameraAdvResp?) {
    // Both the view and the response must be non-null; otherwise the banner keeps its current
    // state.
    if (analyzeFoodResultView != null && lotteryInfo != null) {
        analyzeFoodResultView.setVisible(lotteryInfo.data.ai_camera_config.isVisible)
        // The remaining count is converted to text because setLotteryCount takes a string, the
        // same form setLotteryNumber passes.
        analyzeFoodResultView.setLotteryCount(lotteryInfo.data.ai_camera_config.remain_times.toString())
        analyzeFoodResultView.setLinkUrl(lotteryInfo.data.ai_camera_config.link)
        analyzeFoodResultView.setAdvertisementImageUrl(lotteryInfo.data.ai_camera_config.icon_url)
    }
}

/**
 * Changes only the count and leaves visibility, link and image as setLuckyDrawInfo set them.
 */
fun setLotteryNumber(analyzeFoodResultView: AnalyzeFoodResultView?, number: String?) {
    if (analyzeFoodResultView != null && number != null) {
        analyzeFoodResultView.setLotteryCount(number)
    }
}

@SuppressLint("InflateParams")
fun setAnalyzeFoodResultEmptyView(context: Context, contentLayout: ViewGroup?) {
    // The view is inflated without a parent, so addView later gives it the container's default
    // layout params.
    val emptyView = LayoutInflater.from(context).inflate(R.layout.act_analyze_food_empty, null, false)
    val tvRestart = emptyView.findViewById<TextView>(R.id.tv_restart)
    // The context must be an Activity, or the cast throws on tap; the tap closes the result
    // screen.
    tvRestart.setOnClickListener { v ->
        (context as Activity).finish()
    }
    // With a null container the inflated view is never shown.
    contentLayout?.addView(emptyView)
}

@SuppressLint("InflateParams")
fun setAnalyzeFoodResultShareActionBar(context: Context, actionBar: ActionBar?, result: AnalyzeFoodResultActivityHelper?) {
    if (actionBar != null) {
        val actionBarLayout = LayoutInflater.from(context).inflate(R.layout.subview_analyze_food_share_toolbar, null)
        val rlShare = actionBarLayout.findViewById<RelativeLayout>(R.id.rl_share)
        // The custom view replaces the title but keeps the up arrow.
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setCustomView(actionBarLayout, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))

        // A null result leaves the share button at the layout's default visibility, with no click
        // handler.
        if (result != null) {
            if (result.isEmpty) {
                rlShare.visibility = View.GONE
            } else {
                rlShare.visibility = View.VISIBLE
                rlShare.setOnClickListener(View.OnClickListener {
                    // The share data is read when the button is tapped, so data set after setup is
                    // still used, and an empty value makes the tap do nothing.
                    if (!TextUtils.isEmpty(result.shareJsonData)) {
                        CommonRouter.toAnalyzeFoodShareActivity(result.shareJsonData, "camera_analyze_food")
                    }
                })
            }
        }
    }
}
