/*
 * Shows the topic categories for one project code and lets the user confirm a choice. The code
 * comes from the arguments that newInstance sets. Categories are requested from a
 * PregnancyAnswerVm scoped to the activity and reach the adapter through the mCategoriesList
 * observer. loadData runs on resume or when the fragment is shown again, so the list is fetched
 * again each time it becomes visible, and confirming sends the adapter's selected category id back
 * to the same view model.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyTopicItemAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyAnswerVm
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

class PregnancyTopicFragment : BaseFragment() {

    private var mAdapter: PregnancyTopicItemAdapter? = null
    private var mVm: PregnancyAnswerVm? = null
    /**
     * Read lazily on first use, after the arguments exist; a missing key gives an empty string,
     * which matches no branch in initStateView.
     */
    private val mProjectCode: String by lazy { arguments.getString(KEY_CODE) ?: "" }

    companion object {
        const val KEY_CODE = "key_code"
        fun newInstance(code: String): PregnancyTopicFragment {
            val fragment = PregnancyTopicFragment()
            fragment.arguments = Bundle().apply { putString(KEY_CODE, code) }

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_pregnancy_topic, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built before the observer is registered, because the observer writes
        // through mAdapter with a safe call and would otherwise drop the first list.
        initAdapter()
        initVm()
        initListener()
        initStateView()
    }

    override fun onResume() {
        super.onResume()
        // Skips the fetch while hidden; showing the fragment later triggers it from
        // onHiddenChanged instead.
        if(!isHidden){
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Both checks are needed: hiding fails isVisible, and a show that happens before resume is
        // left to onResume, so one visit fetches once.
        if (isVisible && isResumed) {
            loadData()
        }
    }

    fun loadData(){
        mVm?.getCategories(mProjectCode)
    }

    private fun initAdapter() {
        mAdapter = PregnancyTopicItemAdapter()
        view.findViewById<RecyclerView>(R.id.rv_topic_list).also {
            it.isNestedScrollingEnabled = false
            it.adapter = mAdapter
        }
    }

    private fun initVm() {
        // Scoped to the activity, so other fragments of that activity that use PregnancyAnswerVm
        // share this instance and its list.
        mVm = ViewModelProviders.of(activity).get(PregnancyAnswerVm::class.java)
        mVm?.mCategoriesList?.observe(this, Observer {
            mAdapter?.setData(it, mProjectCode)
        })
    }

    private fun initListener() {
        view.findViewById<Button>(R.id.btn_change_topic_confirm)?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_fast_qa_change_topic_finished()
            mVm?.setSurveysCategory(mAdapter?.selectCategoryId, mProjectCode)
        }
    }

    private fun initStateView(){
        when(mProjectCode) {
            "sleep" -> {
                // Only the sleep code restyles the confirm button; every other code keeps the look
                // from the layout.
                view.findViewById<Button>(R.id.btn_change_topic_confirm).setTextColor(Color.parseColor("#00C4B3"))
                view.findViewById<Button>(R.id.btn_change_topic_confirm).setBackgroundResource(R.drawable.shape_bg_00c4b3)
            }
        }
    }
}
