/*
 * Holds one diary record: an integer id, record date, meal time and nullable note list.
 */
package com.veldatia.one.app.tools.dineDiary.entity

import java.util.ArrayList

data class EatNotesRecordDetailData(
        val note_id: Int,
        var record_on: String?,
        var meal_at: String?,
        val notes: ArrayList<EatNotesRecordDetailNote>?
)
