/*
 * Builds red badge views pinned to particular tabs of the order-list TabLayout, found by the tab
 * index constants at the end of the file. Each factory looks up the tab view with getTabView and
 * binds a new QBadgeView to it. It then sets the shared red color and places the badge at the
 * tab's top end corner. Each call creates a fresh badge, so calling a factory twice binds a second
 * badge to the same tab.
 */
package com.veldatia.one.app.account.order.util

import android.content.Context
import android.support.design.widget.TabLayout
import android.view.Gravity
import com.veldatia.one.R
import com.veldatia.one.app.common.util.getTabView
import q.rorbin.badgeview.QBadgeView

fun createNoPaymentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView = getTabView(TAB_NO_PAY, tabLayout)
    val badgeView = QBadgeView(context)
    badgeView.bindTarget(targetView)
    badgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    // The third argument marks the offsets as dp values in QBadgeView. The horizontal offset is -2
    // and the vertical offset is 3.
    badgeView.setGravityOffset((-2).toFloat(), 3.toFloat(), true)
    badgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return badgeView
}

/**
 * Targets the TAB_NO_SENT position, with the same styling as the other badges.
 */
fun createPaymentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView = getTabView(TAB_NO_SENT, tabLayout)
    val badgeView = QBadgeView(context)
    badgeView.bindTarget(targetView)
    badgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    badgeView.setGravityOffset((-2).toFloat(), 3.toFloat(), true)
    badgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return badgeView
}

fun createSendBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView = getTabView(TAB_SENT, tabLayout)
    val badgeView = QBadgeView(context)
    badgeView.bindTarget(targetView)
    badgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    badgeView.setGravityOffset((-2).toFloat(), 3.toFloat(), true)
    badgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return badgeView
}

/**
 * Unlike the other three factories, this one uses a horizontal offset of +2 and sets the color
 * before binding the target.
 */
fun createNoCommentBadge(tabLayout: TabLayout, context: Context): QBadgeView {
    val targetView = getTabView(TAB_NO_COMMENT, tabLayout)
    val badgeView = QBadgeView(context)
    badgeView.setBadgeBackgroundColor(context.resources.getColor(R.color.common_color_FF6C65))
    badgeView.bindTarget(targetView)
    badgeView.setGravityOffset(2.toFloat(), 3.toFloat(), true)
    badgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
    return badgeView
}

/**
 * Tab positions in the order list; TAB_ALL has no badge factory here.
 */
const val TAB_ALL = 0
const val TAB_NO_PAY = 1
const val TAB_NO_SENT = 2
const val TAB_SENT = 3
const val TAB_NO_COMMENT = 4
