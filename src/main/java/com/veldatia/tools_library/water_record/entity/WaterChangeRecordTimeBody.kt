/*
 * Request body with mutable date, drink time and detail id, defaulting to empty or zero.
 */
package com.veldatia.tools_library.water_record.entity

class WaterChangeRecordTimeBody {
    var record_on: String? = ""
    var drink_at: String = ""
    var detail_id: Int = 0
}
