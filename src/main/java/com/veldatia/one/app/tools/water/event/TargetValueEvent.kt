/*
 * Carries one integer target value as an immutable event payload.
 */
package com.veldatia.one.app.tools.water.event

data class TargetValueEvent(val value: Int)
