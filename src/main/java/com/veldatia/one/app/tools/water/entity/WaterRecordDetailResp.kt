/*
 * Wraps one daily detail record; data is nullable, so callers must check it.
 */
package com.veldatia.one.app.tools.water.entity

data class WaterRecordDetailResp(val data: WaterRecordDetailData?)
