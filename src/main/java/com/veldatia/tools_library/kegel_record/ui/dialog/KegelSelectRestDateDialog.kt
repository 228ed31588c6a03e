/*
 * A bottom dialog for picking rest days from seven toggles numbered 1 to 7. The starting selection
 * comes from the argument bundle into dataList, and every tap edits that list and redraws all
 * seven toggles and the summary through initView. Saving sends getMsg to PregnancySensorsUtils,
 * posts dataList on LiveDataBus under KEGEL_KEY_REST_LIST, then dismisses. Closing dismisses
 * without posting anything.
 */
package com.veldatia.tools_library.kegel_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.kegel_record.util.KegelHelper
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_kegel_select_rest_date.*

class KegelSelectRestDateDialog : BaseBottomDialogFragmentV2() {
    // Selected day numbers. refreshView edits this list in place, and initView and getMsg sort it
    // in place.
    private var dataList : ArrayList<Int> = arrayListOf()
    companion object {
        // A null value is stored as is; onAttach then falls back to an empty list.
        fun newInstance( value: ArrayList<Int>?): KegelSelectRestDateDialog {
            val fragment = KegelSelectRestDateDialog()
            val bundle = Bundle()
            bundle.putIntegerArrayList(KEGEL_RESET_LIST,value)
            fragment.arguments = bundle
            return fragment
        }

        const val KEGEL_RESET_LIST = "kegel_reset_list"
        const val KEGEL_KEY_REST_LIST = "kegel_key_rest_list"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This is read in onAttach, so dataList is filled before onViewCreated calls initView.
        dataList = arguments!!.getIntegerArrayList(KEGEL_RESET_LIST) ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_select_rest_date, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        // Sorting keeps the summary in ascending order: a list of [5, 2] shows day 2's text, then
        // day 5's.
        dataList.sort()
        // Resetting all seven toggles first is what clears a day that refreshView just removed,
        // since the loop below only sets days that are still listed.
        setViewCheck(tv_1, false)
        setViewCheck(tv_2, false)
        setViewCheck(tv_3, false)
        setViewCheck(tv_4, false)
        setViewCheck(tv_5, false)
        setViewCheck(tv_6, false)
        setViewCheck(tv_7, false)
        val mapSize = dataList.size
        val sb = StringBuilder()
        // The separator is added only between entries, so one day has none and an empty list
        // leaves just the prefix.
        dataList.forEachIndexed { index, key ->
            if (index == mapSize - 1) {
                sb.append(KegelHelper.getContent(key))
            } else {
                sb.append(KegelHelper.getContent(key))
                sb.append("、")
            }
            // A value outside 1 to 7 still adds text but highlights no toggle.
            when (key) {
                1 -> setViewCheck(tv_1, true)
                2 -> setViewCheck(tv_2, true)
                3 -> setViewCheck(tv_3, true)
                4 -> setViewCheck(tv_4, true)
                5 -> setViewCheck(tv_5, true)
                6 -> setViewCheck(tv_6, true)
                7 -> setViewCheck(tv_7, true)
            }
        }
        tv_select_rest_date.text = "已选择：$sb"
    }

    private fun initClickListener() {
        img_close?.setOnAvoidMultipleClickListener { dismiss() }
        tv_kegel_save?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_set_rest_kegel(getMsg())
            // Posts dataList itself as the value and then closes the dialog.
            LiveDataBus.get().with(KEGEL_KEY_REST_LIST).value = dataList
            dismiss()
        }
        tv_1.setOnAvoidMultipleClickListener { refreshView(1, tv_1) }
        tv_2.setOnAvoidMultipleClickListener { refreshView(2, tv_2) }
        tv_3.setOnAvoidMultipleClickListener { refreshView(3, tv_3) }
        tv_4.setOnAvoidMultipleClickListener { refreshView(4, tv_4) }
        tv_5.setOnAvoidMultipleClickListener { refreshView(5, tv_5) }
        tv_6.setOnAvoidMultipleClickListener { refreshView(6, tv_6) }
        tv_7.setOnAvoidMultipleClickListener { refreshView(7, tv_7) }
    }

    val coroutineSupport = CoroutineSupport()
    private fun refreshView(date: Int, tv: TextView) {
        if (dataList.contains(date)) {
            dataList.remove(date)
        } else {
            // Adding is refused once six days are already listed, so at most six rest days can be
            // chosen. Removing a day always goes through.
            if (dataList.size > 5) {
                BHToastUtil.show("不要七天都休息嘛，至少留一天训练叭！")
                return
            }
            dataList.add(date)
        }
        // The whole view is rebuilt after each change rather than touching only the tapped toggle.
        initView()
    }

    // Builds the sorted day texts, each followed by a space, so two days give "A B " with a
    // trailing space. The save handler sends this to PregnancySensorsUtils.
    fun getMsg(): String {
        dataList.sort()
        val returnData = StringBuilder()
        dataList.forEach {
            returnData.append(KegelHelper.getContent(it))
            returnData.append(" ")
        }
        return returnData.toString()
    }

    // Picks the selected or the normal background drawable for one toggle.
    private fun setViewCheck(tv: TextView, isCheck: Boolean) {
        if (isCheck) {
            tv.setBackgroundResource(R.drawable.bg_rest_date_s)
        } else {
            tv.setBackgroundResource(R.drawable.bg_rest_date_n)
        }
    }
}
