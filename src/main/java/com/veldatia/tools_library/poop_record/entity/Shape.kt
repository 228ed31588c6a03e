/*
 * A record's shape: cn_answer text and an icon URL shown per row.
 */
package com.veldatia.tools_library.poop_record.entity

data class Shape(
        val cn_answer: String,
        val icon_url: String
)
