/*
 * Describes one sleep music track by id, name, image URL and file URL.
 */
package com.belnofen.common_library.model.sleep

data class LocalSleepMusic(
    val id:Int,
    val name:String,
    val img_url:String,
    val file_url:String
)
