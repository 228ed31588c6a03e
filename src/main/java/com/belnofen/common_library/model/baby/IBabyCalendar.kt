/*
 * Declares a marker interface with no members for baby calendar types.
 */
package com.belnofen.common_library.model.baby

interface IBabyCalendar
