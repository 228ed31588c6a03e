/*
 * Event carrying a circle nickname string, which may be null.
 */
package com.veldatia.one.app.companionCircle.event

data class CircleNickNameSettingEvent(
    var circleNickname: String?
)
