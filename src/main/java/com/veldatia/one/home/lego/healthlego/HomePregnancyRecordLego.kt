/*
 * Shows a home-screen card with pregnancy log images from the `bean` it holds. `renderView` stores
 * a non-null bean and calls `bindEvent`, which wires the tap handlers, creates the adapter once
 * and calls `setData`. `setData` collects the image URLs and hands them to the adapter.
 */
package com.veldatia.one.home.lego.healthlego

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyLogAdapter
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

/**
 * `bean` can be given at construction, and each non-null render replaces it.
 */
class HomePregnancyRecordLego(parent: ViewGroup, var bean: ToolsBean? = null) :
    Lego<ToolsBean>(R.layout.layout_home_pregnancy_record, parent) {

    private var logList: RecyclerView? = null
    private var mAdapter: PregnancyLogAdapter? = null
    private var logTv: TextView? = null

    override fun bindEvent() {
        view?.run {

            // Both the card root and the list open the same log screen, so a tap on either one
            // navigates.
            setOnAvoidMultipleClickListener {
                if (context != null) {
                    UrlParamsUtils.toPregnancyLogRecordView("App_home")
                }
            }
            logList = findViewById(R.id.log_rv)
            logTv = findViewById(R.id.tv_log_des)

            logList?.setOnAvoidMultipleClickListener {
                if (context != null) {
                    UrlParamsUtils.toPregnancyLogRecordView("App_home")
                }
            }
            // The adapter is created and attached only once, and later renders just push new data
            // into it.
            if (mAdapter == null) {
                mAdapter = PregnancyLogAdapter()
                logList?.adapter = mAdapter
            }
            setData()
        }
    }

    /**
     * The list keeps the log URLs in order and skips null ones. For example, logs with URLs [a,
     * null, b] and `more_icon` true give [a, b, more-icon URL].
     */
    fun setData() {
        bean?.data?.run {
            logTv?.setBoldText(doc_special, doc, 18, Color.parseColor("#373D52"))
            val logsList: MutableList<String> = mutableListOf()
            logs?.forEach {
                it.url?.run {
                    logsList.add(this)
                }
            }
            if (more_icon) {
                logsList.add("https://static.example/house/u/pixiu/pregnancy-diary/ic_more@2x.png")
            }
            mAdapter?.setData(logsList)
        }
    }

    /**
     * A null bean is ignored, so the card keeps showing its previous content.
     */
    override fun renderView(t: ToolsBean?) {
        if (t != null) {
            bean = t
            bindEvent()
        }
    }
}
