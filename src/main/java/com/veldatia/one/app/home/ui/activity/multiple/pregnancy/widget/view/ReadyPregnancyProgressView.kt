/*
 * Shows a titled list of progress items. init inflates the layout and attaches one adapter to
 * rv_progress, and setData hands the response's list to that adapter and sets the title to msg.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.ReadyPregnancyProgressAdapter
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp

class ReadyPregnancyProgressView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mAdapter: ReadyPregnancyProgressAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_view_ready_pregnancy_progress, this)
        mAdapter = ReadyPregnancyProgressAdapter()
        // Turned off so that an enclosing scrolling parent handles the scroll gestures instead of
        // this list.
        findViewById<RecyclerView>(R.id.rv_progress).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_progress).adapter = mAdapter
    }

    fun setData(rsp: PregnantListProgressRsp?, msg: String) {
        // A null rsp or null data passes a null list to the adapter.
        mAdapter?.setData(rsp?.data?.list)
        findViewById<TextView>(R.id.tv_title).text = msg
    }
}
