/*
 * One record: its feeling, id, poo_time text, score and shape.
 */
package com.veldatia.tools_library.poop_record.entity

data class Record(
        val feeling: Feeling,
        val id: Long,
        val poo_time: String,
        val score: Int,
        val shape: Shape
)
