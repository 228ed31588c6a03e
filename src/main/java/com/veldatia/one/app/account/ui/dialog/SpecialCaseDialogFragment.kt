/*
 * Shows a bottom-anchored multi-select list of health special cases and reports the user's choice
 * through the event bus. The caller uses the six-argument show, which picks one of two option
 * lists and stores the prior answers; onViewCreated then runs initView, which fills the adapter
 * and either preselects those answers or resets the list when there were none. On save, the
 * checked labels are gathered in list order and compared with the stored answers, an event is sent
 * only when they differ, and the dialog closes.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.adapter.SpecialCaseListAdapter
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.SpecialCaseData
import com.belnofen.common_library.model.account.SpecialCaseEvent
import com.belnofen.common_library.utils.ListUtil

/** 健康信息-特殊情况弹窗 **/
class SpecialCaseDialogFragment : BaseDialogFragment() {
    /**
     * Answers passed in by the caller, used for change detection on save; null means no prior
     * answer, which makes initView reset the list and makes any non-empty save count as a change.
     */
    private var specialArray: Array<String>? = null
    /**
     * Labels handed to the adapter as the preselection; a null or empty answer becomes the single
     * none label that ends both option lists.
     */
    private var specialCaseArray: Array<String>? = null
    private var isPregnancy: Boolean = false
    private var specialCaseListAdapter: SpecialCaseListAdapter? = null
    /**
     * The option list in use, set in show from one of the two arrays below; it stays null if that
     * show is never called.
     */
    private var array: Array<SpecialCaseData>? = null
    /**
     * One event object reused for every send; save overwrites its array before each send.
     */
    private var specialCaseEvent = SpecialCaseEvent()

    private var defaultArray = arrayOf(
        SpecialCaseData("甲减", false),
        SpecialCaseData("甲亢", false),
        SpecialCaseData("便秘", false),
        SpecialCaseData("糖尿病", false),
        SpecialCaseData("贫血", false),
        SpecialCaseData("高血压", false),
        SpecialCaseData("高血脂", false),
        SpecialCaseData("高尿酸", false),
        SpecialCaseData("进食障碍", false),
        SpecialCaseData("无", false)
    )
    /**
     * Same ten labels as defaultArray except the fourth and sixth, which name the pregnancy forms
     * of diabetes and high blood pressure.
     */
    private var pregnancySpecialCaseArray = arrayOf(
        SpecialCaseData("甲减", false),
        SpecialCaseData("甲亢", false),
        SpecialCaseData("便秘", false),
        SpecialCaseData("妊娠期糖尿病", false),
        SpecialCaseData("贫血", false),
        SpecialCaseData("妊娠期高血压", false),
        SpecialCaseData("高血脂", false),
        SpecialCaseData("高尿酸", false),
        SpecialCaseData("进食障碍", false),
        SpecialCaseData("无", false)
    )

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        data: Array<String>?,
        isPregnancy: Boolean,
        isEmpty: Boolean
    ) {
        this.isPregnancy = isPregnancy
        this.array = if (isPregnancy) pregnancySpecialCaseArray else defaultArray
        // When isEmpty is set, data is ignored and specialCaseArray keeps whatever it held from an
        // earlier show.
        if (isEmpty) {
            this.specialArray = null
        } else {
            this.specialArray = data
            this.specialCaseArray = if (data.isNullOrEmpty()) arrayOf("无") else data
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_special_case, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = this.dialog
        if (dialog.window != null) {
            // Anchors the window to the bottom with a transparent background, full width and
            // content height, and clears the decor padding so the layout spans edge to edge,
            // entering and leaving with the DialogBottomInOut style.
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val attributes = dialog.window!!.attributes
            this.dialog.window?.let {
                it.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            context!!,
                            R.color.transparent
                        )
                    )
                )
                val defaultDisplay =
                    (this.activity!!.windowManager).defaultDisplay
                val dm = DisplayMetrics()
                defaultDisplay.getMetrics(dm)
                attributes.gravity = Gravity.BOTTOM
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.attributes = attributes
                it.decorView.setPadding(0, 0, 0, 0)
                it.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        if (isPregnancy) {
            view!!.findViewById<TextView>(R.id.tv_title).text =
                "当前是否存在以下特殊情况或妊娠并发症？（多选）"
        } else {
            view!!.findViewById<TextView>(R.id.tv_title).text = "是否存在以下特殊情况？\n（可多选）"
        }
        view!!.findViewById<RecyclerView>(R.id.list_special_case)?.apply {
            layoutManager =
                LinearLayoutManager(this@SpecialCaseDialogFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        if (specialCaseListAdapter == null) {
            specialCaseListAdapter = SpecialCaseListAdapter(context)
        }
        // toMutableList builds a new list that holds the same SpecialCaseData objects as the
        // chosen field array, so any change to an item's selected flag also changes that array.
        specialCaseListAdapter?.specialCaseList = array?.toMutableList()
        view!!.findViewById<RecyclerView>(R.id.list_special_case).adapter =
            specialCaseListAdapter
        specialCaseListAdapter?.setDefault(specialCaseArray)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            save()
        }
        // With no prior answer, the reset runs after setDefault, so it has the last say over the
        // initial checks.
        if (specialArray == null) {
            specialCaseListAdapter?.reset()
        }
    }

    /** 保存弹窗选择 */
    private fun save() {
        val specialCaseList = specialCaseListAdapter?.specialCaseList
        val specialList = arrayListOf<String>()
        // Labels are collected in the adapter's list order, not the order the user tapped them.
        specialCaseList?.forEach {
            if (it.selected) {
                specialList.add(it.specialCase)
            }
        }
        // Saving with nothing checked shows a toast and keeps the dialog open.
        if (ListUtil.isEmpty(specialList)) {
            BHToastUtil.show("请勾选相关选项")
            return
        }
        if (hasChange(specialList)) {
            //有修改再发送
            specialCaseEvent.specialCaseArray = specialList.toTypedArray()
            EventBusManager.sendEvent(
                context,
                "health_information_special_case",
                specialCaseEvent
            )
        }
        dismiss()
    }

    /** 数据是否有修改 */
    private fun hasChange(specialList: List<String>): Boolean {
        val specialArray = specialArray
        if (specialArray == null) return true
        if (specialArray.size != specialList.size) return true
        // Comparison is by position, so the same labels in another order count as a change: stored
        // [贫血, 便秘] against selected [便秘, 贫血] returns true, while identical lists return false.
        specialList.forEachIndexed { index, s ->
            if (s != specialArray[index]) {
                return true
            }
        }
        return false
    }

    companion object {

        fun newInstance(): SpecialCaseDialogFragment {
            return SpecialCaseDialogFragment()
        }
    }
}
