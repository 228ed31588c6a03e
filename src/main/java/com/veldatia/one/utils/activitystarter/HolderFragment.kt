/*
 * Runs startActivityForResult from a headless fragment and republishes each result as an
 * ActivityResult on one shared Rx stream. getHolderFragment finds or adds the single holder under
 * HOLDER_FRAGMENT_TAG. Callers start activities from that holder and subscribe to resultPublisher.
 */
package com.veldatia.one.utils.activitystarter

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

val HOLDER_FRAGMENT_TAG = HolderFragment::class.java.name

class HolderFragment : Fragment() {

    /**
     * A PublishSubject keeps no history, so a subscriber sees only the results that arrive after
     * it subscribes.
     */
    private val mResultPublisher = PublishSubject.create<ActivityResult>()
    /**
     * 返回观察者
     */
    val resultPublisher: Observable<ActivityResult> = mResultPublisher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the subject and its subscribers, across configuration
        // changes of the host.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result whose data intent is null is dropped, whatever its resultCode.
        data?.let {
            mResultPublisher.onNext(ActivityResult(it, requestCode, resultCode))
        }
    }

    companion object {

        /**
         * 获取 fragment 的实例.
         * 这里需要注意使用 [FragmentTransaction.add] 和 [FragmentManager.findFragmentByTag] 方法
         * *
         * @param fragmentManager 嵌入到这个 fragment manager 中.
         * *
         * @return 附加到 fragmentManager 中的 fragment 实例
         */
        fun getHolderFragment(fragmentManager: FragmentManager): HolderFragment {
            val fragment: Fragment? = fragmentManager.findFragmentByTag(HOLDER_FRAGMENT_TAG)
            if (fragment == null) {
                val fragment = HolderFragment()
                fragmentManager.beginTransaction()
                        .add(fragment, HOLDER_FRAGMENT_TAG)
                        .commitAllowingStateLoss()
                // Runs the add at once, so the holder is attached before an activity is started
                // from it and a later findFragmentByTag finds it.
                fragmentManager.executePendingTransactions()
                return fragment
            } else {
                // Anything else stored under this tag makes the cast throw ClassCastException.
                return fragment as HolderFragment
            }
        }

    }

}
