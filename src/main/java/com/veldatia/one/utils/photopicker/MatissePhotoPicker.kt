/*
 * Implements the picker with the Matisse library. Both show overloads build the same image-only
 * selection through applyOptions and launch it for a result under the caller's request code.
 * defaultSelection is passed along to be pre-selected. obtainResult then reads the chosen file
 * paths back from the reply Intent.
 */
package com.veldatia.one.utils.photopicker

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.SelectionCreator
import com.zhihu.matisse.internal.entity.CaptureStrategy

class MatissePhotoPicker : IPhotoPicker {
    override fun show(activity: Activity, requestCode: Int, defaultSelection: List<String>?,options: PhotoPickerOptions) {
      Matisse.from(activity)
              .applyOptions(options)
              .forResult(requestCode, defaultSelection)
    }

    override fun show(fragment: Fragment, requestCode: Int, defaultSelection: List<String>?,options: PhotoPickerOptions) {
        Matisse.from(fragment)
                .applyOptions(options)
                .forResult(requestCode, defaultSelection)
    }

    /**
     * Limits choices to image MIME types and copies each option onto the builder. Camera captures
     * are stored through the FileProvider named by FILE_PROVIDER_AUTHORITY.
     */
    private fun Matisse.applyOptions(options: PhotoPickerOptions): SelectionCreator {
        return choose(MimeType.ofImage())
                .maxSelectable(options.maxSelectNum)
                .countable(options.countable)
                .capture(options.showCamera)
                .captureStrategy(CaptureStrategy(true, FILE_PROVIDER_AUTHORITY))
    }

    /**
     * Returns file paths, not content URIs.
     */
    override fun obtainResult(intent: Intent): List<String> = Matisse.obtainPathResult(intent)
}
