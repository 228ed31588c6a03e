/*
 * Opens the sport plan list screen in one of three ways: a plain launch, a launch that reuses the
 * caller's intent, or a launch with a tab index. Each does nothing when context is null.
 */
package com.veldatia.one.app.course

import android.content.Context
import android.content.Intent
import com.veldatia.one.app.tools.sport.SportPlanListActivity

/**
 * 跳转运动计划
 *
 * @param context
 */
fun toSportPlanListActivityV1(context: Context?) {
    context ?: return
    context.startActivity(Intent(context, SportPlanListActivity::class.java))
}

/**
 * 跳转运动计划
 *
 * @param context
 * @param intent
 */
fun toSportPlanListActivityV2(context: Context?, intent: Intent?) {
    if (context != null && intent != null) {
        // setClass retargets the given intent but keeps any extras and flags it already carries.
        intent.setClass(context, SportPlanListActivity::class.java)
        context.startActivity(intent)
    }
}

/**
 * 根据课程类型的下标跳转运动计划
 *
 * @param context
 * @param type
 */
fun toSportPlanListActivityV3(context: Context?, type: Int) {
    context ?: return

    val defaultTabPosition = 0

    // Types outside 0..4 fall back to tab 0, so 7 opens tab 0 and 3 opens tab 3.
    val validTabPosition = if (type in 0..4) {
        type
    } else {
        defaultTabPosition
    }

    val intent = Intent(context, SportPlanListActivity::class.java)
    intent.putExtra("params_type_tab", validTabPosition)
    context.startActivity(intent)
}
