/*
 * Lists topic categories from the activity-shared PrepareBabyVm and submits the chosen one. The
 * categories are fetched when the fragment resumes while visible, or when it is shown again while
 * resumed, so switching back to it with hide/show refreshes the list. Each mCategoriesList
 * emission replaces the adapter data. Confirming reports a tracking click and passes the adapter's
 * selectCategoryId to setSurveysCategory.
 */
package com.belnofen.baby_library.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyTopicItemAdapter
import com.belnofen.baby_library.vm.PrepareBabyVm
import com.veldatia.core.app.BaseFragment

/**
 *
 * desc   : 选择话题fragment
 */
class BabyTopicFragment : BaseFragment() {

    private var mAdapter: BabyTopicItemAdapter? = null
    private var mVm: PrepareBabyVm? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before the observer, so emissions always have a list to fill.
        initAdapter()
        initVm()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // A resumed but hidden fragment does not fetch.
        if (isVisible) {
            loadData()
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs on both hide and show, but isVisible is false when hidden, so only showing a
        // resumed fragment fetches.
        if (isVisible && isResumed) {
            loadData()
        }
    }

    fun loadData() {
        // This does nothing if it runs before initVm has set mVm.
        mVm?.getCategories()
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_baby_topic, container, false)
    }

    private fun initAdapter() {
        mAdapter = BabyTopicItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).apply {
            isNestedScrollingEnabled = false
            adapter = mAdapter
        }

    }

    private fun initVm() {
        mVm = ViewModelProviders.of(requireActivity()).get(PrepareBabyVm::class.java).apply {
            mCategoriesList?.observe(this@BabyTopicFragment, Observer {
                // A null emission passes null to setData.
                mAdapter?.setData(it?.toMutableList())
            })
        }
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.btn_change_topic_confirm)?.setOnAvoidMultipleClickListener {
            SensorsApi.app_click_fast_qa_change_topic_finished("儿童")
            mVm?.apply {
                // selectCategoryId is passed as it is, even when no topic was chosen.
                setSurveysCategory(mAdapter?.selectCategoryId)
            }
        }
    }

}
