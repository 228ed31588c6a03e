/*
 * Pairs a title with its content text; neither field accepts null.
 */
package com.belnofen.common_library.model

import androidx.annotation.Keep

@Keep
data class IntroductionDetail(val content: String, val title:String)
