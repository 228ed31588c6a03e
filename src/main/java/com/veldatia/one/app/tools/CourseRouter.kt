/*
 * Opens the sport plan list screen in three ways: plainly, by retargeting an intent the caller
 * built so its extras and flags carry over, or with a starting tab index passed as an extra.
 */
package com.veldatia.one.app.tools

import android.content.Context
import android.content.Intent
import com.veldatia.one.app.tools.sport.SportPlanListActivity

fun toSportPlanListActivityV1(context: Context?) {
    if (context != null) {
        context.startActivity(Intent(context, SportPlanListActivity::class.java))
    }
}

fun toSportPlanListActivityV2(context: Context?, intent: Intent?) {
    if (context != null && intent != null) {
        // setClass replaces any component already set on the intent, while its extras stay.
        intent.setClass(context, SportPlanListActivity::class.java)
        context.startActivity(intent)
    }
}

fun toSportPlanListActivityV3(context: Context?, type: Int) {
    if (context == null) return

    // Unknown tab types fall back to the first tab
    val tabType = when (type) {
        // Only types 0 to 4 pass through: type 3 stays 3, while 7 or -1 become 0.
        0, 1, 2, 3, 4 -> type
        else -> 0
    }

    val intent = Intent(context, SportPlanListActivity::class.java)

    intent.putExtra("params_type_tab", tabType)

    context.startActivity(intent)
}
