/*
 * Launches an intent for result from an activity or a fragment through the HolderFragment in its
 * fragment manager. It returns that holder's stream, which all launches through the holder share.
 */
package com.veldatia.one.utils.activitystarter

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import io.reactivex.Observable

object RxActivityStarter {

    const val DEFAULT_REQUEST_CODE = 0x7c7//1991

    fun start(from: AppCompatActivity, intent: Intent, requestCode: Int = DEFAULT_REQUEST_CODE):
            Observable<ActivityResult> {
        val fragmentManager = from.supportFragmentManager
        val fragment = HolderFragment.getHolderFragment(fragmentManager)
        // Results for every request code come out of this one stream, so subscribers must filter
        // on requestCode.
        fragment.startActivityForResult(intent, requestCode)
        return fragment.resultPublisher
    }

    fun start(from: Fragment, intent: Intent, requestCode: Int = DEFAULT_REQUEST_CODE):
            Observable<ActivityResult> {
        // The child manager ties the holder to this fragment rather than to its activity.
        val fragmentManager = from.childFragmentManager
        val fragment = HolderFragment.getHolderFragment(fragmentManager)
        fragment.startActivityForResult(intent, requestCode)
        return fragment.resultPublisher
    }
}
