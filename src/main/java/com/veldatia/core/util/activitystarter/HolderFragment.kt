/*
 * Routes activity results into a stream: one headless fragment per fragment manager, found or
 * added by tag, starts activities and pushes each result it gets to a subject. Results of every
 * request code share that stream, and nothing is replayed to later subscribers.
 */
package com.veldatia.core.util.activitystarter

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class HolderFragment : Fragment() {
    private val mResultPublisher = PublishSubject.create<ActivityResult>()

    val resultPublisher: Observable<ActivityResult>
        get() = mResultPublisher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept across configuration changes, so the subject and its subscribers survive a
        // rotation.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent, such as a cancel, is emitted too.
        mResultPublisher.onNext(ActivityResult(data, requestCode, resultCode))
    }

    companion object {

        fun getHolderFragment(fragmentManager: FragmentManager): HolderFragment {

            return fragmentManager.findFragmentByTag(
                    HOLDER_FRAGMENT_TAG
            ) as HolderFragment?
                    ?: HolderFragment().apply {
                        fragmentManager.beginTransaction()
                                .add(this, HOLDER_FRAGMENT_TAG)
                                .commitAllowingStateLoss()
                        // Runs the add at once, so the fragment is attached before it starts an
                        // activity and a second call finds it by tag.
                        fragmentManager.executePendingTransactions()
                    }
        }
    }
}
