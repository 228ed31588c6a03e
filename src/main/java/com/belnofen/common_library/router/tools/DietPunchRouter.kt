/*
 * Opens the diet punch setting screen, passing the given id, which may be null, as its only string
 * extra.
 */
package com.belnofen.common_library.router.tools

import com.veldatia.core.router.RouterUtils.getPostcard

const val DIET_PUNCH_SETTING = "/diet/punch_setting"

const val KEY_DIET_PUNCH_SETTING_ID = "KEY_DIET_PUNCH_SETTING_ID"

fun toDietPunchSettingActivity(id: String?) {
    getPostcard(
        DIET_PUNCH_SETTING
    ).withString(KEY_DIET_PUNCH_SETTING_ID,id).navigation()
}
