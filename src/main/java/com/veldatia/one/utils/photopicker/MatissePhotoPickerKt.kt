/*
 * Names the FileProvider authority used for photos the picker captures.
 */
@file:JvmName("MatissePhotoPickerKt")

package com.veldatia.one.utils.photopicker

const val FILE_PROVIDER_AUTHORITY = "com.veldatia.one.fileprovider"
