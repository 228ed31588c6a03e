/*
 * Fragment counterparts of the activity extensions for starting activities for result and opening
 * the photo picker.
 */
package com.veldatia.one.utils.extensionfunc

import android.content.Intent
import android.support.v4.app.Fragment

import com.veldatia.one.utils.activitystarter.RxActivityStarter
import com.veldatia.one.utils.photopicker.PhotoPickerProxy

import io.reactivex.Observable

/**
 * Uses the Fragment overload of start, so the holder sits in this fragment's child manager. The
 * stream is not returned.
 */
fun Fragment.startForResult(intent: Intent, requestCode: Int = 0x7c7) {
    RxActivityStarter.start(this, intent, requestCode)
}

/**
 * Unlike the activity version, defaultSelection here is a read-only List.
 */
fun Fragment.openPhotoPicker(requestCode: Int = 0x7c7,
                             defaultSelection: List<String>? = null,
                             maxSelectNum: Int = 9,
                             showCamera: Boolean = true,
                             countable: Boolean = true): Observable<List<String>> {
    return PhotoPickerProxy.show(this, requestCode, defaultSelection, maxSelectNum, showCamera, countable)
}
