/*
 * Holds one girth measurement; getData fills textValue for display, then mutates and returns this
 * same instance.
 */
package com.veldatia.tools_library.girth_record.entity

/**
 * 围度曲线图
 */
data class GirthCurveData(
    val measure_code: String,
    val measure_type: String,
    val value: Float?,
    var textValue: String?,
) {
    fun getData(): GirthCurveData {
        // Null or 0 shows "-"; 32.5 shows "32.5cm".
        textValue = if (value == null || value == 0F) {
            "-"
        } else {
            value.toString() + "cm"
        }
        return this
    }
}
