/*
 * Carries a picked hour and minute as mutable nullable strings, both defaulting to null.
 */
package com.veldatia.one.app.tools.punch.diet.model

data class PunchSettingTimeEvent(
    var hour: String? = null,
    var minute: String? = null
)
