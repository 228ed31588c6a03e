/*
 * @Parcelize generates the Parcelable code from these three constructor properties, so instances
 * can go into an Intent or Bundle.
 */
package com.veldatia.tools_library.water_record.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WaterRecordDetail(

        val drink_ml: Int,

        val detail_id: Int,

        val drink_at: String?
) : Parcelable
