/*
 * Immutable sleep tool summary; introduction_detail shares the IntroductionDetail type used by
 * SleepGuideDetailBean.
 */
package com.belnofen.common_library.model

data class SleepToolListDetail(
    val brief: String,
    val code: String,
    val cover_url: String,
    val introduction_detail: List<IntroductionDetail>,
    val name: String
)
