/*
 * Converts an Int dip value to pixels through ViewUtils.dip2px.
 */
package com.belnofen.common_library.extensionfunc

import com.belnofen.common_library.utils.ViewUtils

fun Int.toPx() = ViewUtils.dip2px(this.toFloat())
