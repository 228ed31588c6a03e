/*
 * Contract for one bar's data: a Float scale plus tips and label strings.
 */
package com.belnofen.common_library.widgets.histogram

interface ISleepBarData {
    fun scale(): Float

    fun tips(): String

    fun labelName(): String
}
