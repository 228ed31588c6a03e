/*
 * Picker settings; the defaults allow nine images, the camera and numbered selection.
 */
package com.veldatia.one.utils.photopicker

class PhotoPickerOptions(
        val maxSelectNum: Int = 9,
        val showCamera: Boolean = true,
        val countable: Boolean = true
)
