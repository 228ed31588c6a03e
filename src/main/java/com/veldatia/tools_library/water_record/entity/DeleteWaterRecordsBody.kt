/*
 * Request body naming the record date and detail id to delete.
 */
package com.veldatia.tools_library.water_record.entity

data class DeleteWaterRecordsBody(val record_on: String?, val detail_id: Int)
