/*
 * Event carrying a circle name string, which may be null.
 */
package com.veldatia.one.app.companionCircle.event

data class CircleNameSettingEvent(
    var circleName: String?
)
