/*
 * Declares the girth settings route and a helper that navigates to it.
 */
package com.veldatia.tools_library.girth_record

import com.veldatia.core.router.RouterUtils

const val ROUTER_GIRTH_SETTING = "/app/girth_setting"

fun toGirthSettingActivity() {
    RouterUtils.getPostcard(ROUTER_GIRTH_SETTING).navigation()
}
