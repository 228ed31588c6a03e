/*
 * Parcelable period detail with key, title, tip text and content entries; each nested
 * FastingPeriodContent is Parcelable too, so it can be parcelled.
 */
package com.belnofen.common_library.model.antiAge

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FastingPeriodDetail(
    val key: String,
    val period_content: List<FastingPeriodContent>,
    val period_tip: String,
    val title: String
) : Parcelable
