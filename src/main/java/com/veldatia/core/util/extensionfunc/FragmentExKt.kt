/*
 * Adds fragment helpers: starting an activity for a result, colour lookup, the photo picker, and
 * building arguments from key-value pairs.
 */
package com.veldatia.core.util.extensionfunc

import android.content.Intent
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.veldatia.core.app.BaseApplication

import com.veldatia.core.util.activitystarter.RxActivityStarter
import com.veldatia.core.util.photopicker.PhotoPickerProxy

import io.reactivex.Observable

import java.io.Serializable

fun Fragment.startForResult(intent: Intent, requestCode: Int = RxActivityStarter.DEFAULT_REQUEST_CODE) {
    // Starts through the holder under this fragment's child manager; the result stream is not
    // handed back to the caller.
    RxActivityStarter.start(this, intent, requestCode)
}

/**
 * A colour of the app's resources, through this fragment's context once attached.
 */
@ColorInt
fun Fragment.getColor(@ColorRes colorRes: Int): Int {
    // Before the fragment is attached, context is null and BaseApplication's context is used.
    return ContextCompat.getColor(context ?: BaseApplication.getContext(), colorRes)
}

/**
 * 打开图库
 */
fun Fragment.openPhotoPicker(requestCode: Int = RxActivityStarter.DEFAULT_REQUEST_CODE, defaultSelection: MutableList<String>? = null,
                             maxSelectNum: Int = 9, showCamera: Boolean = true, countable: Boolean = true): Observable<List<String>> {
    return PhotoPickerProxy.show(this, requestCode, defaultSelection, maxSelectNum, showCamera, countable)
}

fun <T : Fragment> T.newInstance(vararg params: Pair<String, Any>): T {
    val bundle = Bundle()
    params.forEach { param ->
        param.second.let {
            // The first matching branch wins: a String lands in putCharSequence, a Long such as 5L
            // is not an Int and goes to putSerializable, and a value matching no branch is left
            // out of the bundle.
            when (it) {
                is Int -> bundle.putInt(param.first, it)
                is Double -> bundle.putDouble(param.first, it)
                is Float -> bundle.putFloat(param.first, it)
                is CharSequence -> bundle.putCharSequence(param.first, it)
                is Boolean -> bundle.putBoolean(param.first, it)
                is Serializable -> bundle.putSerializable(param.first, it)
            }
        }
    }
    // Replaces any arguments already set on the fragment with this bundle.
    arguments = bundle
    return this
}
