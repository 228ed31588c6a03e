package com.veldatia.one.app.tools.girth.event

/**
 * 更新围度事件
 */
data class GirthEvent(
        var currentGirth: String
)
