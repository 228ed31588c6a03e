/*
 * Extension functions that fill in and wire up the food-analysis result screen. They copy lottery
 * data from a camera advertising response into an AnalyzeFoodResultView, inflate an empty-state
 * layout whose restart button closes the screen, and install a custom share toolbar on the action
 * bar. Each function returns quietly when its receiver or key argument is null, so callers may
 * pass data that has not loaded yet.
 */
package com.veldatia.one.app.tools.food_camera.helper

import com.veldatia.one.app.tools.dietsport.analyzefood.helper.AnalyzeFoodResultActivityHelper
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
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.food_camera.ui.widget.AnalyzeFoodResultView
import com.veldatia.one.router.CommonRouter

/**
 * 初始化广告模块
 */
fun AnalyzeFoodResultView?.setLuckyDrawInfo(lotteryInfo: CameraAdvResp?) {
    // A null view or null response is a no-op, not an error.
    this ?: return
    lotteryInfo ?: return
    // Visibility, remaining count, link and icon all come from the ai_camera_config block;
    // remain_times is shown as text, so 3 becomes "3".
    val bean = lotteryInfo.data.ai_camera_config
    setVisible(bean.isVisible)
    setLotteryCount(bean.remain_times.toString())
    setLinkUrl(bean.link)
    setAdvertisementImageUrl(bean.icon_url)
}

fun AnalyzeFoodResultView?.setLotteryNumber(number: String?) {
    this ?: return
    number ?: return
    this.setLotteryCount(number)
}

/**
 * 初始化页面为空时控件
 */
@SuppressLint("InflateParams")
fun Context.setAnalyzeFoodResultEmptyView(contentLayout: ViewGroup?) {
    // Inflated without a parent, so the layout root's own layout attributes are not applied;
    // addView below attaches it with the container's defaults.
    val view = LayoutInflater.from(this).inflate(R.layout.act_analyze_food_empty, null, false)
    val tvRestart = view.findViewById<TextView>(R.id.tv_restart)
    // Restarting only finishes the current screen, and the cast requires the receiver to be an
    // Activity.
    tvRestart.setOnClickListener {
        (this as Activity).finish()
    }
    // With a null container the view is built but never shown.
    contentLayout?.addView(view)
}

@SuppressLint("InflateParams")
fun Context.setAnalyzeFoodResultShareActionBar(actionBar: ActionBar?, result: AnalyzeFoodResultActivityHelper?) {
    actionBar ?: return
    val contentView = LayoutInflater.from(this).inflate(R.layout.subview_analyze_food_share_toolbar, null)
    val rlShare = contentView.findViewById<RelativeLayout>(R.id.rl_share)
    actionBar.setDisplayHomeAsUpEnabled(true)
    actionBar.setDisplayShowTitleEnabled(false)
    actionBar.setDisplayShowCustomEnabled(true)
    // The custom view fills the action bar in place of the hidden title, while the up arrow stays
    // enabled.
    actionBar.setCustomView(contentView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
    // The toolbar is installed even without a result; only the share button depends on it, and
    // with a null result the button keeps the layout's default visibility.
    result ?: return
    if (result.isEmpty) {
        rlShare.visibility = View.GONE
    } else {
        rlShare.visibility = View.VISIBLE
        rlShare.setOnClickListener {
            // Taps while the share JSON is empty do nothing; otherwise the data goes to the share
            // screen with the source tag "camera_analyze_food".
            if (!TextUtils.isEmpty(result.shareJsonData)) {
                CommonRouter.toAnalyzeFoodShareActivity(result.shareJsonData, "camera_analyze_food")
            }
        }
    }
}
