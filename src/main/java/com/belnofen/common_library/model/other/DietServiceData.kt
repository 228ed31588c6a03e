/*
 * Carries a diet service's status string, day counts, time range and optional SKU list.
 */
package com.belnofen.common_library.model.other

data class DietServiceData(
    val status: String,
    val name: String,
    val days: Int,
    val begin_time: String,
    val end_time: String,
    val service_days: Int,
    val sku: List<SKU>?
) {
    /**
     * True only for ongoing or initial; unpaid, closed or any other string gives false.
     */
    fun isPay(): Boolean {
        return status == ONGOING || status == INITIAL
    }
}
