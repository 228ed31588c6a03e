/*
 * Parcelable pair of a title and a description, one entry in a period's content list.
 */
package com.belnofen.common_library.model.antiAge

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FastingPeriodContent(
    val desc: String,
    val title: String
) : Parcelable
