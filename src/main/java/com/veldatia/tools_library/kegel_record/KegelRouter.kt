/*
 * Top-level helpers that open the kegel screens by router path, logging a view event only when
 * pageFrom is non-empty. toKegelGuideActivity goes to the home screen when the
 * kegelGuideShowDialog preference is set; otherwise it logs a start click and opens the guide with
 * the isFirst flag.
 */
package com.veldatia.tools_library.kegel_record

import android.text.TextUtils
import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

const val ROUTER_PATH_KEGEL_HOME = "/kegel_record/kegel_home"

fun toKegelHomeActivity(pageFrom: String? = null) {
    if (!TextUtils.isEmpty(pageFrom)) {
        PregnancySensorsUtils.app_view_kegel(pageFrom)
    }
    RouterUtils.getPostcard(ROUTER_PATH_KEGEL_HOME)
        .navigation()
}

fun toKegelGuideActivity(
    pageFrom: String? = null,
    isFirst: Boolean
) {
    if (PregnancyPreference.getInstance().kegelGuideShowDialog) {
        // The home helper logs the view event itself, so this branch does not log it again here.
        toKegelHomeActivity(pageFrom)
    } else {
        if (!TextUtils.isEmpty(pageFrom)) {
            PregnancySensorsUtils.app_view_kegel(pageFrom)
        }
        PregnancySensorsUtils.app_click_kegel_start()
        RouterUtils.getPostcard("/common/kegel_guide")
            .withBoolean("is_first_kegel_train", isFirst)
            .navigation()
    }
}
