/*
 * Wraps a non-null list of SleepToolListDetail with a Boolean status flag.
 */
package com.belnofen.common_library.model

data class SleepToolListRsp(
    val data: List<SleepToolListDetail>,
    val status: Boolean
)
