/*
 * Wraps a list of Data entries with a msg string and a success flag.
 */
package com.veldatia.tools_library.poop_record.entity

data class PoopRecordData(val data: List<Data>, val msg: String, val success: Boolean)
