/*
 * Lets the user choose an earlier weight record as their starting date and weight. Weight history
 * is fetched page by page from UserRecordRepository into a MultiTypeAdapter list, and the scroll
 * listener requests the next page. The view binder reports the chosen record. Next writes that
 * record's record_on and weight into the User, then asks NewUserInitActivity to remove this
 * fragment and move on. Back restores the values captured in onCreate. Create it with
 * newInstance(), because onCreate reads the lateinit user.
 */
package com.veldatia.one.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.one.datalayer.UserRecordRepository
import com.veldatia.one.ui.adapter.binder.ProfileCustomSelectViewBinder
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserWeightRecord
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ProfileCustomSelectFragment : BaseFragment() {

    /**
     * Set only by newInstance(); reading it before it is assigned throws
     * UninitializedPropertyAccessException, and onCreate reads it.
     */
    private lateinit var user: User

    /**
     * Snapshot of the user's begin date and weight, restored by onBackPressed so that leaving this
     * screen undoes any record written by Next.
     */
    private var mOldBeginDate = ""
    private var mOldBeginWeight = 0f
    /**
     * Next page to request, starting at 1 and advanced only after a successful load.
     */
    private var mPage = 1

    /**
     * Starts at Int.MAX_VALUE so the guard in loadData() lets the first request through before the
     * server has reported a page count.
     */
    private var mTotalPage = Int.MAX_VALUE//总共页数

    private val viewBinder by lazy { ProfileCustomSelectViewBinder() }
    private val mItem = Items()

    private val mAdapter: MultiTypeAdapter = MultiTypeAdapter(mItem)
    private val mLoadMoreListener = object : OnRcvLoadMoreListener() {
        override fun onLoadMore() {
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The snapshot is taken only while it is still empty or zero, so a repeated onCreate on
        // the same instance keeps the first values and does not capture edited ones.
        if (TextUtils.isEmpty(mOldBeginDate)) {
            mOldBeginDate = user.begin_date
        }
        if (mOldBeginWeight == 0f) {
            mOldBeginWeight = user.begin_weight
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_custom_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()
        activity?.let {
            (it as NewUserInitActivity).setTitle("自定义")
        }
    }

    fun initView() {
        // Binds UserWeightRecord items to the shared viewBinder, whose getSelectRecord() the Next
        // button reads.
        mAdapter.register(UserWeightRecord::class.java, viewBinder)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(mLoadMoreListener)
        requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            // Does nothing until a record is selected. Otherwise the user is updated, the fragment
            // is removed with false, and partSecond() is called, in that order.
            viewBinder.getSelectRecord()?.let {
                user.begin_date = it.record_on
                user.begin_weight = it.weight
                (activity as? NewUserInitActivity)?.removeCustomSelectFragment(false)
                (activity as? NewUserInitActivity)?.partSecond()
            }
        }
    }

    fun loadData() {
        // Stops once every page is loaded: with total_pages 3, mPage reaches 4 after the third
        // success and later scrolls return here.
        if (mPage > mTotalPage) return
        UserRecordRepository.getWeightHistory(mPage).subscribe(
            HttpSingleObserver(
                {
                    // On success the page is advanced, the total is refreshed and the records are
                    // appended. loadComplete() lets the listener fire again. On error only
                    // loadComplete() runs, so the next scroll retries the same page.
                    mPage++
                    mTotalPage = it.total_pages
                    mItem.addAll(it.records)
                    mAdapter.notifyDataSetChanged()
                    mLoadMoreListener.loadComplete()
                }, onError = {
                    mLoadMoreListener.loadComplete()
                }
            )
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Puts the snapshot back before removing the fragment with true.
        user.begin_date = mOldBeginDate
        user.begin_weight = mOldBeginWeight
        (activity as NewUserInitActivity).removeCustomSelectFragment(true)
    }

    companion object {

        @JvmStatic
        fun newInstance(user: User): ProfileCustomSelectFragment {
            return ProfileCustomSelectFragment().apply {
                this.user = user
            }
        }
    }
}
