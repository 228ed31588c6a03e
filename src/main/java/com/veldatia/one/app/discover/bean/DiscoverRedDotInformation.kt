/*
 * Attaches a count badge to a target view. The badge is created, styled and hidden once at
 * construction, and updateMessageBadger later sets the number it shows.
 */
package com.veldatia.one.app.discover.bean

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import com.veldatia.one.R
import q.rorbin.badgeview.QBadgeView

class DiscoverRedDotInformation(var context: Context,
    var target: View) {

    private var mMessageBadge: QBadgeView? = null

    init {
        initMessageView()
    }

    private fun initMessageView() {
        // The null check means the badge is bound to the target only once per instance.
        if (mMessageBadge == null) {
            mMessageBadge = QBadgeView(context)
            mMessageBadge?.bindTarget(target)
            mMessageBadge?.setShowShadow(false)
            mMessageBadge?.setBadgeTextColor(Color.WHITE)
            mMessageBadge?.setBadgeBackgroundColor(
                    ContextCompat.getColor(context, R.color.common_color_F96650))
            // The badge stays hidden until a number is set.
            mMessageBadge?.hide(true)
        }
    }

    fun updateMessageBadger(count: Int) {
        mMessageBadge?.setBadgeNumber(count)
    }
}
