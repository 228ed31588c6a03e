/*
 * Wraps the Matisse picker behind IPhotoPicker. Both show overloads build the same images-only
 * selection and launch it for a result from an Activity or a Fragment. obtainResult turns the
 * returned Intent into a list of file paths.
 */
package com.veldatia.core.util.photopicker

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import com.veldatia.core.R
import com.veldatia.core.util.photopicker.entity.CaptureStrategy

/**
 * Authority handed to CaptureStrategy so that camera captures are written through this file
 * provider.
 */
const val FILE_PROVIDER_AUTHORITY = "com.veldatia.one.fileprovider"

class MatissePhotoPicker : IPhotoPicker {


    override fun show(activity: Activity, requestCode: Int, defaultSelection: List<String>?, options: PhotoPickerOptions) {
        Matisse.from(activity)
                .applyOptions(options)
                .forResult(requestCode, defaultSelection)
    }

    override fun show(fragment: Fragment, requestCode: Int, defaultSelection: List<String>?, options: PhotoPickerOptions) {
        Matisse.from(fragment)
                .applyOptions(options)
                .forResult(requestCode, defaultSelection)
    }

    /**
     * Both show overloads use this builder, so a change here affects Activity and Fragment callers
     * alike. Theme and capture strategy are fixed, and only the limit, counter and camera flag
     * come from options.
     */
    private fun Matisse.applyOptions(options: PhotoPickerOptions): SelectionCreator =
            choose(MimeType.ofImage())
                    .maxSelectable(options.maxSelectNum)
                    .theme(R.style.Matisse_boohee)
                    .countable(options.countable)
                    .capture(options.showCamera)
                    .captureStrategy(CaptureStrategy(true, FILE_PROVIDER_AUTHORITY))

    override fun obtainResult(intent: Intent?): List<String> = Matisse.obtainPathResult(intent)

}
