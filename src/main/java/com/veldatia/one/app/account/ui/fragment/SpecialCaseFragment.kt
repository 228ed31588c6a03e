/*
 * Asks a new user which special health conditions apply, showing either a general list or a
 * pregnancy list, and passes the chosen names to NewUserInitActivity. onViewCreated picks the list
 * by whether pregnancy_date is set and sets the activity title; onActivityCreated runs later and
 * gives that list to a NewSpecialCaseListAdapter, whose selection callback updates the next
 * button. next gathers the selected names and, if there are any, hands them to the activity and
 * saves.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.one.app.account.ui.adapter.NewSpecialCaseListAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.account.SpecialCaseData
import com.veldatia.one.model.User
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_profile_special_case.*

/**
 * 特殊情况选择界面
 */
class SpecialCaseFragment : BaseFragment() {
    // Set only by newInstance; if null, array stays null and the adapter gets no list.
    private var user: User? = null

    private val defaultArray = arrayOf(
        SpecialCaseData("无", false),
        SpecialCaseData("甲减", false),
        SpecialCaseData("甲亢", false),
        SpecialCaseData("便秘", false),
        SpecialCaseData("糖尿病", false),
        SpecialCaseData("贫血", false),
        SpecialCaseData("高血压", false),
        SpecialCaseData("高血脂", false),
        SpecialCaseData("高尿酸", false),
        SpecialCaseData("进食障碍", false)
    )

    // The same ten entries as defaultArray, except that the diabetes and hypertension items are
    // replaced by their pregnancy forms.
    private val pregnancySpecialCaseArray = arrayOf(
        SpecialCaseData("无", false),
        SpecialCaseData("甲减", false),
        SpecialCaseData("甲亢", false),
        SpecialCaseData("便秘", false),
        SpecialCaseData("妊娠期糖尿病", false),
        SpecialCaseData("贫血", false),
        SpecialCaseData("妊娠期高血压", false),
        SpecialCaseData("高血脂", false),
        SpecialCaseData("高尿酸", false),
        SpecialCaseData("进食障碍", false)
    )

    // Chosen in onViewCreated and read in initView; the lifecycle runs onViewCreated first, so the
    // choice is made before the adapter is filled.
    private var array: Array<SpecialCaseData>? = null

    // <editor-fold desc="生命周期">

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fragment_profile_special_case, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as NewUserInitActivity).run {
            title = "设置健康目标"
            setFinish()
        }
        btn_next.setOnAvoidMultipleClickListener {
            next()
        }

        // The adapter field outlives the view, so a rebuilt view resets the existing adapter; on
        // first creation it is still null and nothing happens.
        adapter?.reset()
        user?.run {
            // A non-empty pregnancy_date selects the pregnancy list and its prompt, otherwise the
            // general list.
            array = if (!TextUtils.isEmpty(pregnancy_date)) {
                tv_question.text = "当前是否存在以下特殊情况或妊娠并发症？\n（多选）"
                pregnancySpecialCaseArray
            } else {
                tv_question.text = "是否存在以下特殊情况？（可多选）"
                defaultArray
            }
        }
        // Starts unselected; the adapter's selected callback sets it as choices change.
        btn_next.isSelected = false

    }

    /**
     * 下一步
     */
    private fun next() {
        if (isRemoved) {
            return
        }
        // A second guard on top of the click listener, rejecting rapid repeated taps before
        // anything is collected.
        if (ViewUtils.isFastDoubleClick()) {
            return
        }
        val list = adapter?.specialCaseList
        val selectedCases = ArrayList<String>()
        list?.forEach {
            if (it.selected) {
                selectedCases.add(it.specialCase)
            }
        }
        // An empty selection, such as an untouched list, only shows a toast and leaves the
        // activity unchanged.
        if (selectedCases.size > 0) {
            (activity as NewUserInitActivity).apply {
                setSpecialConditions(selectedCases.toTypedArray())
                saveChange()
            }
        } else {
            BHToastUtil.show("请选择特殊情况")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    // </editor-fold>

    private var adapter: NewSpecialCaseListAdapter? = null

    private fun initView() {
        // <editor-fold desc="设置RecycleView属性">
        list_special_case?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Created once per fragment instance and kept across view rebuilds; only its list is
        // replaced below.
        if (adapter == null) {
            adapter = NewSpecialCaseListAdapter(context,
                object : NewSpecialCaseListAdapter.SpecialCaseListener {
                    override fun selected(isSelected: Boolean) {
                        btn_next?.isSelected = isSelected
                    }
                })
        }

        adapter?.apply {
            specialCaseList = array?.toMutableList()
        }
        list_special_case?.adapter = adapter

        // </editor-fold>

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Casting a null activity to the non-null type throws TypeCastException, which is caught
        // here so back still completes.
        try {
            (activity as NewUserInitActivity).removeSpecialCaseFragment()
        } catch (ignore: TypeCastException) {

        }

    }

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(user: User): SpecialCaseFragment {
            return SpecialCaseFragment().apply {
                this.user = user
            }
        }
    }

}
