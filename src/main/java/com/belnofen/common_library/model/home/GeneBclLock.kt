/*
 * Holds a list of GeneLock entries with lock, unlock, total and day counts.
 */
package com.belnofen.common_library.model.home

data class GeneBclLock(
    val lock_list: List<GeneLock>,
    val lock_num: Int,
    val unlock_num: Int,
    val total: Int,
    val days: Int
)
