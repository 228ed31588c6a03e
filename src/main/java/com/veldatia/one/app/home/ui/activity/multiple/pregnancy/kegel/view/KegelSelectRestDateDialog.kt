/*
 * A bottom dialog for choosing which days of the week, numbered 1 to 7, are rest days for kegel
 * training. The starting choice comes in as an integer list in the arguments and is copied into
 * dataList in onAttach. dataList then sets the highlight on the seven day views and the summary
 * line built with KegelHelper.getContent. Each tap on a day toggles it in dataList and redraws
 * everything through initView. Saving sends a message to PregnancySensorsUtils, posts dataList on
 * the LiveDataBus channel KEGEL_KEY_REST_LIST and closes the dialog.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.tools_library.kegel_record.util.KegelHelper
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class KegelSelectRestDateDialog : BaseBottomDialogFragmentV2() {
    /**
     * Holds the selected day numbers. Toggles change it in place, and each redraw or getMsg call
     * sorts it.
     */
    private var dataList = arrayListOf<Int>()

    val coroutineSupport = CoroutineSupport()

    companion object {
        // Arguments key under which newInstance stores the starting list and onAttach reads it
        // back.
        const val KEGEL_RESET_LIST = "kegel_reset_list"

        // LiveDataBus channel that receives the final list when the user saves.
        const val KEGEL_KEY_REST_LIST = "kegel_key_rest_list"

        // value may be null, and onAttach then falls back to an empty list.
        fun newInstance(value: ArrayList<Int>?): KegelSelectRestDateDialog {
            val dialog = KegelSelectRestDateDialog()
            val bundle = Bundle()
            bundle.putIntegerArrayList(KEGEL_RESET_LIST, value)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The list is read here so that dataList is filled before onViewCreated calls initView.
        val dateList = arguments.getIntegerArrayList(KEGEL_RESET_LIST)
        this.dataList = dateList ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_select_rest_date, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    /**
     * 初始化
     */
    private fun initView() {
        // Sorting keeps the summary in ascending day order, so tapping 5 and then 2 shows 2 before
        // 5.
        dataList.sort()

        // Every day is reset to unselected first, so a day removed since the last draw loses its
        // highlight.
        setViewCheck(view.findViewById(R.id.tv_1), false)
        setViewCheck(view.findViewById(R.id.tv_2), false)
        setViewCheck(view.findViewById(R.id.tv_3), false)
        setViewCheck(view.findViewById(R.id.tv_4), false)
        setViewCheck(view.findViewById(R.id.tv_5), false)
        setViewCheck(view.findViewById(R.id.tv_6), false)
        setViewCheck(view.findViewById(R.id.tv_7), false)
        val size = dataList.size
        val stringBuilder = StringBuilder()
        for (i in 0 until size) {
            val value = dataList[i]
            // The separator goes only between items, so two days give two texts joined by one
            // separator with none at the end.
            if (i == size - 1) {
                stringBuilder.append(KegelHelper.getContent(value))
            } else {
                stringBuilder.append(KegelHelper.getContent(value)).append("、")
            }
            // A value outside 1 to 7 matches no branch here, so it still appears in the summary
            // text but highlights no view.
            when (value) {
                1 -> setViewCheck(view.findViewById(R.id.tv_1), true)
                2 -> setViewCheck(view.findViewById(R.id.tv_2), true)
                3 -> setViewCheck(view.findViewById(R.id.tv_3), true)
                4 -> setViewCheck(view.findViewById(R.id.tv_4), true)
                5 -> setViewCheck(view.findViewById(R.id.tv_5), true)
                6 -> setViewCheck(view.findViewById(R.id.tv_6), true)
                7 -> setViewCheck(view.findViewById(R.id.tv_7), true)
            }
        }
        val tvSelectRestDate: TextView = view.findViewById(R.id.tv_select_rest_date)
        tvSelectRestDate.text = "已选择：$stringBuilder"
    }

    /**
     * Builds the text sent with the save event. Unlike initView, it puts a space after every item,
     * including the last, and it also sorts dataList in place.
     */
    fun getMsg(): String {
        dataList.sort()
        val stringBuilder = StringBuilder()
        for (value in dataList) {
            stringBuilder.append(KegelHelper.getContent(value)).append(" ")
        }
        return stringBuilder.toString()
    }

    /**
     * 初始化监听
     */
    private fun initClickListener() {
        // The close and save views are looked up with a safe call, so if either is absent it gets
        // no listener.
        view.findViewById<ImageView>(R.id.img_close)?.let {
            it.setOnAvoidMultipleClickListener {
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_kegel_save)?.let {
            it.setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_set_rest_kegel(getMsg())
                // The list is posted as it stands after the toggles, already sorted by the getMsg
                // call just before.
                LiveDataBus.get().with(KEGEL_KEY_REST_LIST).value = dataList
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_1).setOnAvoidMultipleClickListener {
            refreshView(1, view.findViewById(R.id.tv_1))
        }
        view.findViewById<TextView>(R.id.tv_2).setOnAvoidMultipleClickListener {
            refreshView(2, view.findViewById(R.id.tv_2))
        }
        view.findViewById<TextView>(R.id.tv_3).setOnAvoidMultipleClickListener {
            refreshView(3, view.findViewById(R.id.tv_3))
        }
        view.findViewById<TextView>(R.id.tv_4).setOnAvoidMultipleClickListener {
            refreshView(4, view.findViewById(R.id.tv_4))
        }
        view.findViewById<TextView>(R.id.tv_5).setOnAvoidMultipleClickListener {
            refreshView(5, view.findViewById(R.id.tv_5))
        }
        view.findViewById<TextView>(R.id.tv_6).setOnAvoidMultipleClickListener {
            refreshView(6, view.findViewById(R.id.tv_6))
        }
        view.findViewById<TextView>(R.id.tv_7).setOnAvoidMultipleClickListener {
            refreshView(7, view.findViewById(R.id.tv_7))
        }
    }

    /**
     * Toggles one day: it removes the day if present and adds it otherwise, with a limit on
     * adding.
     */
    private fun refreshView(date: Int, tv: TextView) {
        if (dataList.contains(date)) {
            dataList.remove(date)
        } else {
            // When six days are already chosen, adding a seventh is refused with a toast, which
            // keeps at least one training day. Removing a day is always allowed.
            if (dataList.size > 5) {
                BHToastUtil.show("不要七天都休息嘛，至少留一天训练叭！")
                return
            }
            dataList.add(date)
        }
        // A full redraw re-sorts the list and rebuilds both the highlights and the summary.
        initView()
    }


    /**
     * 设置选中和不选中
     * @param tv TextView
     * @param isCheck Boolean
     */
    private fun setViewCheck(tv: TextView, isCheck: Boolean) {
        // The selected background is drawn with bg_rest_date_s and the unselected one with
        // bg_rest_date_n.
        if (isCheck) {
            tv.setBackgroundResource(R.drawable.bg_rest_date_s)
        } else {
            tv.setBackgroundResource(R.drawable.bg_rest_date_n)
        }
    }

}
