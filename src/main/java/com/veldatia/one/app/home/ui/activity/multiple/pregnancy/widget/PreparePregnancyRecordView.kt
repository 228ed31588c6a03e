/*
 * Inflates a layout into this FrameLayout and fills two children from one PregnancyLogRsp. One is
 * a PeriodsRecordView created in code and added to ll_pregnancy_container during construction; the
 * other is pregnancy_log_view from the layout. Callers pass data through setData after
 * construction.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyLogRsp
import kotlinx.android.synthetic.main.layout_perpare_pregnancy_record.view.*

class PreparePregnancyRecordView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var mPeriodsRecordLego: PeriodsRecordView? = null

    init {
        // This must run before initView, because ll_pregnancy_container is a child of this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_perpare_pregnancy_record, this)
        initView()
    }


    private fun initView() {
        mPeriodsRecordLego = PeriodsRecordView(ll_pregnancy_container)
        ll_pregnancy_container.addView(mPeriodsRecordLego?.view)
    }

    fun setData(it: PregnancyLogRsp?) {
        // If the response or its period is null, the periods view is not fed and keeps its earlier
        // content. pregnancy_log_view still receives the response, including null.
        if (it != null) {
            val periods = it.period
            if (periods != null) {
                mPeriodsRecordLego?.feed(periods)
            }
        }
        pregnancy_log_view.setData(it)
    }
}
