/*
 * Starts an activity for a result from an activity or a fragment through the shared holder
 * fragment, and returns that holder's result stream.
 */
package com.veldatia.core.util.activitystarter

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import io.reactivex.Observable

object RxActivityStarter {
    const val DEFAULT_REQUEST_CODE = 1991

    fun start(
            from: AppCompatActivity,
            intent: Intent,
            requestCode: Int = DEFAULT_REQUEST_CODE
    ): Observable<ActivityResult> {
        return HolderFragment.getHolderFragment(from.supportFragmentManager)
                .apply {
                    // Started from the holder, so the result reaches its onActivityResult.
                    startActivityForResult(intent, requestCode)
                }
                .resultPublisher

    }

    fun start(
            from: Fragment,
            intent: Intent,
            requestCode: Int = DEFAULT_REQUEST_CODE
    ): Observable<ActivityResult> {
        // Uses the child manager, so each fragment gets its own holder, apart from the activity's.
        return HolderFragment.getHolderFragment(from.childFragmentManager)
                .apply {
                    startActivityForResult(intent, requestCode)
                }
                .resultPublisher
    }
}
