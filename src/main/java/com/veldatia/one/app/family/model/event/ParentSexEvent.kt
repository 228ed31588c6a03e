/*
 * Mutable event value carrying a parent's sex as a nullable string.
 */
package com.veldatia.one.app.family.model.event

data class ParentSexEvent(var sex: String?)
