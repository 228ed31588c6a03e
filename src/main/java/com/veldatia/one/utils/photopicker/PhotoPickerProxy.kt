/*
 * Opens the photo picker from an activity or a fragment and returns the selection as an
 * Observable. Each show call obtains a HolderFragment from the caller's fragment manager and
 * launches the picker from that holder. It then filters the holder's result stream down to the
 * matching request code. The picker implementation is a MatissePhotoPicker, created lazily on
 * first use.
 */
package com.veldatia.one.utils.photopicker

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.veldatia.one.utils.activitystarter.HolderFragment

import io.reactivex.Observable

object PhotoPickerProxy {

    internal val iPhotoPicker: IPhotoPicker by lazy { MatissePhotoPicker() }

    /**
     * @param requestCode 分辨不同入口的
     * @param defaultSelection 默认选中的图片
     */
    fun show(
            activity: AppCompatActivity,
            requestCode: Int = 1991,
            defaultSelection: List<String>? = null,
            maxSelectNum: Int = 9,
            showCamera: Boolean = true,
            countable: Boolean = true
    ): Observable<List<String>> {
        // The picker is launched from the holder rather than the activity, so the reply reaches
        // the holder's resultPublisher.
        val holder = activity.supportFragmentManager.let { mgr ->
            HolderFragment.getHolderFragment(mgr)
        }
        iPhotoPicker.show(holder, requestCode, defaultSelection, PhotoPickerOptions(maxSelectNum, showCamera, countable))
        return getResultObservable(holder, requestCode)
    }

    fun show(
            fragment: Fragment,
            requestCode: Int = 1991,
            defaultSelection: List<String>? = null,
            maxSelectNum: Int = 9,
            showCamera: Boolean = true,
            countable: Boolean = true
    ): Observable<List<String>> {
        // Uses the child manager, so the holder is attached beneath this fragment.
        val holder = fragment.childFragmentManager.let { mgr ->
            HolderFragment.getHolderFragment(mgr)
        }
        iPhotoPicker.show(holder, requestCode, defaultSelection, PhotoPickerOptions(maxSelectNum, showCamera, countable))
        return getResultObservable(holder, requestCode)
    }

    /**
     * Drops cancelled results and replies for other request codes. As a result, a cancelled picker
     * emits nothing, and pickers using different codes never receive each other's paths.
     */
    private fun getResultObservable(holder: HolderFragment, requestCode: Int) =
            holder.resultPublisher
                    .filter { it.resultCode == Activity.RESULT_OK && it.requestCode == requestCode }
                    .map { iPhotoPicker.obtainResult(it.intent) }
}
