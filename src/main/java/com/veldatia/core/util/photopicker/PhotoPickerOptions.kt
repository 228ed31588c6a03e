/*
 * Picker settings; defaults allow nine photos, camera and counter.
 */
package com.veldatia.core.util.photopicker

class PhotoPickerOptions(
        val maxSelectNum: Int = 9,//最多选择照片数
        val showCamera: Boolean = true, //是否显示拍照按钮
        val countable: Boolean = true //是否显示已选中的张数
)
