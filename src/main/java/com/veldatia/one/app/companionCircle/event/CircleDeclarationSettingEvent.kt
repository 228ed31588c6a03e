/*
 * Event carrying a circle declaration string, which may be null.
 */
package com.veldatia.one.app.companionCircle.event

data class CircleDeclarationSettingEvent(
    var circleDeclaration: String?
)
