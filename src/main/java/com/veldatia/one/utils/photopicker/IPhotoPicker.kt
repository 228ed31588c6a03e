/*
 * Abstracts an image picker that is opened from an Activity or support Fragment with a request
 * code, then reads the chosen images back from the result Intent.
 */
package com.veldatia.one.utils.photopicker

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment

interface IPhotoPicker {

    fun show(
            activity: Activity,
            requestCode: Int,
            defaultSelection: List<String>? = null,
            options: PhotoPickerOptions = PhotoPickerOptions()
    )

    fun show(
            fragment: Fragment,
            requestCode: Int,
            defaultSelection: List<String>? = null,
            options: PhotoPickerOptions = PhotoPickerOptions()
    )

    /**
     * Expects the Intent returned for a show call made through this same picker.
     */
    fun obtainResult(intent: Intent): List<String>
}
