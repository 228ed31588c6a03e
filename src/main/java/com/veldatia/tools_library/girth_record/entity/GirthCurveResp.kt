/*
 * Holds a possibly null list of GirthCurveData entries as one response.
 */
package com.veldatia.tools_library.girth_record.entity

data class GirthCurveResp(
    val records: List<GirthCurveData>?,
)
