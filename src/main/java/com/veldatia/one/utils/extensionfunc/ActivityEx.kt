/*
 * Lets an activity open the photo picker or start another activity for result with defaulted
 * arguments.
 */
package com.veldatia.one.utils.extensionfunc

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.veldatia.one.utils.activitystarter.RxActivityStarter
import com.veldatia.one.utils.photopicker.PhotoPickerProxy

import io.reactivex.Observable

/**
 * Passes all arguments unchanged to PhotoPickerProxy.show. The default request code equals
 * RxActivityStarter.DEFAULT_REQUEST_CODE.
 */
fun AppCompatActivity.openPhotoPicker(requestCode: Int = 0x7c7,
                                      defaultSelection: MutableList<String>? = null,
                                      maxSelectNum: Int = 9,
                                      showCamera: Boolean = true,
                                      countable: Boolean = true): Observable<List<String>> {
    return PhotoPickerProxy.show(this, requestCode, defaultSelection, maxSelectNum, showCamera, countable)
}

/**
 * Returns Unit, and the result stream from RxActivityStarter.start is not handed back.
 */
fun AppCompatActivity.startForResult(intent: Intent, requestCode: Int = 0x7c7) {
    RxActivityStarter.start(this, intent, requestCode)
}
