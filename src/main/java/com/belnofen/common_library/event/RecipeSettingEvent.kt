/*
 * Carries one read-only boolean, isShow, fixed at construction, with an empty body.
 */
package com.belnofen.common_library.event

class RecipeSettingEvent(val isShow: Boolean) {
}
