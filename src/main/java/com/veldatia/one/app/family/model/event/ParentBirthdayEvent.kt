/*
 * Mutable event value carrying a parent's birthday as a nullable string.
 */
package com.veldatia.one.app.family.model.event

data class ParentBirthdayEvent(var birthday: String?)
