/*
 * Builds a QBadgeView attached to the given parent at its top-end corner, with no shadow, white
 * size-10 text and a background taken from a color resource id, and hides it until a number is
 * set.
 */
package com.veldatia.one.app.common.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import q.rorbin.badgeview.QBadgeView

/**
 * 消息徽标工厂
 */
object MessageBadgeFactory {

    /**
     * 创建绑定到 vParent 的数字徽标，初始为隐藏状态
     */
    fun createQBadgeView(
        context: Context,
        vParent: ViewGroup?,
        color: Int
    ): QBadgeView? = QBadgeView(context).apply {
        // A null parent throws here, so callers must pass a view that has already been inflated.
        bindTarget(vParent!!)
        setShowShadow(false)
        setBadgeGravity(Gravity.TOP or Gravity.END)
        setBadgeTextColor(Color.WHITE)
        setBadgeTextSize(10f, true)
        setBadgeBackgroundColor(
            ContextCompat.getColor(context, color)
        )
        hide(true)
    }
}
