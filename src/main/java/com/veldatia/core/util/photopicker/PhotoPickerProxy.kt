/*
 * Opens the photo picker and exposes its outcome as an Observable of selected paths. Each show
 * call gets a HolderFragment from the caller's fragment manager and launches the picker against
 * it. It then returns a stream built from that same fragment's resultPublisher.
 */
package com.veldatia.core.util.photopicker

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.util.activitystarter.HolderFragment
import com.veldatia.core.util.permission.PermissionUtils
import io.reactivex.Observable

object PhotoPickerProxy {

    /**
     * Created on first use and shared by every show call.
     */
    internal val iPhotoPicker: IPhotoPicker by lazy { MatissePhotoPicker() }


    fun show(activity: AppCompatActivity, requestCode: Int = 1991,
                    defaultSelection: List<String>? = null, maxSelectNum: Int = 9,
                    showCamera: Boolean = true, countable: Boolean = true
    ): Observable<List<String>> {
        val holderFragment = HolderFragment.getHolderFragment(activity.supportFragmentManager)
        // The Activity path opens the picker only after requestPhotoPickerPermission invokes
        // onGranted, but the stream is returned either way.
        requestPhotoPickerPermission(activity, object : PermissionUtils.PhotoCallback {
            override fun onGranted() {
                iPhotoPicker.show(holderFragment, requestCode, defaultSelection,
                        PhotoPickerOptions(maxSelectNum, showCamera, countable))
            }
        })
        return getResultObservable(holderFragment, requestCode)
    }

    private fun requestPhotoPickerPermission(activity: AppCompatActivity, callback: PermissionUtils.PhotoCallback) {
        // onGranted runs synchronously only when this check returns true; otherwise no callback
        // fires.
        if (PermissionUtils.checkWriteExternalStorage(activity)) {
            callback.onGranted()
        }
    }

    fun show(fragment: Fragment, requestCode: Int = 1991,
                    defaultSelection: List<String>? = null, maxSelectNum: Int = 9,
                    showCamera: Boolean = true, countable: Boolean = true
    ): Observable<List<String>> {
        val holderFragment = HolderFragment.getHolderFragment(fragment.childFragmentManager)
        iPhotoPicker.show(holderFragment, requestCode, defaultSelection,
                PhotoPickerOptions(maxSelectNum, showCamera, countable))
        return getResultObservable(holderFragment, requestCode)
    }

    private fun getResultObservable(holderFragment: HolderFragment, requestCode: Int): Observable<List<String>> {
        // Results with another request code or a code other than RESULT_OK are dropped; for
        // example, RESULT_CANCELED for request 1991 emits nothing.
        return holderFragment.resultPublisher
                .filter { it.resultCode == Activity.RESULT_OK && it.requestCode == requestCode }
                .map { iPhotoPicker.obtainResult(it.intent) }
    }
}
