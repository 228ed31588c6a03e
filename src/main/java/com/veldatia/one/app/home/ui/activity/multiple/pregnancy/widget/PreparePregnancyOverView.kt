/*
 * Card that fills a date, a cycle-progress line, a prediction line and an ovulation line from one
 * overview response. A null response leaves every field as it was.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.extensionfunc.setBoldText2
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyOverViewRsp
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.layout_perpare_pregnancy_overview.view.*

class PreparePregnancyOverView @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_perpare_pregnancy_overview, this)
    }

    fun setData(rsp: PregnancyOverViewRsp ?) {
        rsp?.run {
            tv_pregnancy_date.text = current_date_str

            if (this.show_cycle_schedule) {
                tv_pregnancy_cycle.visibility = View.VISIBLE
                // For example, current_num 12 and set_cycle_num 28 put 12/28 into this text.
                tv_pregnancy_cycle.text = "周期：第${current_num}/${set_cycle_num}天"
            } else {
                // INVISIBLE, unlike GONE, keeps the view's space, so the surrounding layout does
                // not shift when the cycle line is hidden.
                tv_pregnancy_cycle.visibility = View.INVISIBLE
            }

            tv_pregnancy_prediction.text = this.doc3
            // doc2 is appended straight onto doc1 with no separator. A null doc1 starts from
            // empty, so doc1 null and doc2 "X" give "X".
            var doc1 = this.doc1 ?: ""
            if (!TextUtils.isEmpty(this.doc2)) {
                doc1 += this.doc2
            }
            // With no docSpecial entries the plain text is set. Otherwise setBoldText2 renders it
            // with the highlight parts, color and size.
            if (ListUtil.isEmpty(this.docSpecial)) {
                tv_ovulation_day.text = doc1
            } else {
                tv_ovulation_day.setBoldText2(doc1, this.docSpecial, Color.parseColor("#373D52"), 18)
            }
        }
    }
}
