/*
 * Builds QBadgeView badges for the order-status tabs of a TabLayout. Each create function looks up
 * one tab's view with getTabView and binds a new badge to it. It styles the badge with the same
 * red background and top-end gravity, then returns it for the caller to update.
 */
package com.veldatia.one.app.account.util

import android.content.Context
import android.support.design.widget.TabLayout
import android.view.Gravity
import android.view.View

import com.veldatia.one.R
import com.veldatia.one.app.common.util.getTabView

import q.rorbin.badgeview.QBadgeView

/**
 *
 *
 * @desc 全部、待付款、待发货、待收货，TabLayout 角标可以多处使用，作一个 util 封装
 *
 */

const val TAB_ALL = 0//全部

/**
 * These values are the positions handed to getTabView, so changing one moves the matching badge to
 * another tab.
 */
const val TAB_NO_PAY = 1//待付款

const val TAB_NO_SENT = 2//待发货

const val TAB_SENT = 3//待收货

const val TAB_NO_COMMENT = 4//待评价


fun createNoPaymentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView: View = getTabView(TAB_NO_PAY, tabLayout)
    val noPayBadgeView: QBadgeView = QBadgeView(context)
    noPayBadgeView.bindTarget(targetView)
    noPayBadgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    // The true flag makes the -2 and 3 offsets dp values rather than pixels.
    noPayBadgeView.setGravityOffset(-2f, 3f, true)
    noPayBadgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return noPayBadgeView
}

/**
 * This badge binds to the TAB_NO_SENT tab, not the TAB_NO_PAY tab.
 */
fun createPaymentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView: View = getTabView(TAB_NO_SENT, tabLayout)
    val noSentBadgeView: QBadgeView = QBadgeView(context)
    noSentBadgeView.bindTarget(targetView)
    noSentBadgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    noSentBadgeView.setGravityOffset(-2f, 3f, true)
    noSentBadgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return noSentBadgeView
}

/**
 * This badge targets the TAB_SENT tab and is otherwise styled like the other badge builders.
 */
fun createSendBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView: View = getTabView(TAB_SENT, tabLayout)
    val sentBadgeView: QBadgeView = QBadgeView(context)
    sentBadgeView.bindTarget(targetView)
    sentBadgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    sentBadgeView.setGravityOffset(-2f, 3f, true)
    sentBadgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return sentBadgeView
}

fun createNoCommentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView: View = getTabView(TAB_NO_COMMENT, tabLayout)
    val noCommentBadgeView: QBadgeView = QBadgeView(context)
    noCommentBadgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    noCommentBadgeView.bindTarget(targetView)
    // Unlike the other three badges, the horizontal offset here is +2 rather than -2, and the
    // colour is set before binding.
    noCommentBadgeView.setGravityOffset(2f, 3f, true)
    noCommentBadgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return noCommentBadgeView
}
