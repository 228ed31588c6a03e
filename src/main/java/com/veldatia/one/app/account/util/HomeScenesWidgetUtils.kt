/*
 * Sizes home-page scene cards by rewriting the LinearLayout params of a given layout from the
 * screen width. All three functions share one height, 35% of screen width minus dip2px(24F), and
 * differ only in width and right margin. A null context or layout makes a call do nothing, and the
 * cast throws unless the layout already holds LinearLayout params.
 */
package com.veldatia.one.app.account.util

import android.content.Context
import android.widget.LinearLayout

import com.belnofen.common_library.utils.ViewUtils

/**
 *
 *
 * @desc 首页动态场景控制卡片尺寸
 *
 */

fun setSingleCardParams(layout: LinearLayout?, mContext: Context?) {
    if (mContext != null) {
        if (layout != null) {
            val params: LinearLayout.LayoutParams = layout.layoutParams as LinearLayout.LayoutParams
            // For example, a screen width of 1080 and dip2px(24F) of 72 give a width of 1008 and a
            // height of 352 (352.8 truncated).
            params.width = (ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(24F))
            //定宽
            params.height = ((ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(24F)) * 0.35).toInt()
            layout.layoutParams = params
        }
    }
}

// 宽度为屏幕宽减去 17.2%，右侧留 12dp 间距
fun setMultipleCardsParams(layout: LinearLayout?, mContext: Context?) {
    if (mContext != null) {
        if (layout != null) {
            val params: LinearLayout.LayoutParams = layout.layoutParams as LinearLayout.LayoutParams
            // The width is 82.8% of the screen width, so a width of 1080 gives 894.
            params.width = ((ViewUtils.getScreenWidth(mContext) - ViewUtils.getScreenWidth(mContext) * (17.2F / 100F)).toInt())
            params.setMargins(0, 0, ViewUtils.dip2px(12F), 0)
            params.height = ((ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(24F)) * 0.35).toInt()
            layout.layoutParams = params
        }
    }
}

fun setLastSettingCardParams(layout: LinearLayout?, mContext: Context?) {
    if (mContext != null) {
        if (layout != null) {
            val params: LinearLayout.LayoutParams = layout.layoutParams as LinearLayout.LayoutParams
            params.height = ((ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(24F)) * 0.35).toInt()
            // The width follows the height, so a height of 352 gives 352 * 0.65 = 228.8, truncated
            // to 228.
            params.width = (params.height * 0.65).toInt()
            params.setMargins(0, 0, ViewUtils.dip2px(12F), 0)
            layout.layoutParams = params
        }
    }
}
