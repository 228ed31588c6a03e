/*
 * Card that shows a pregnancy-log summary: a text line with highlighted parts, a row of images fed
 * to a PregnancyLogAdapter, and an optional tip icon. setData runs three steps on one response.
 * setTip caches the tip text and toggles the icon, setLogs fills the text and the adapter, and
 * showPeriodDelayDialog may open a dialog. The tip click handler set in init reads the cached
 * text, so it can open a dialog only after setData has stored non-empty text, and only when the
 * view's context is a BaseActivity.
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
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyLogAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PeriodDelayDialog
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PregnancyLogTipDialog
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.pregnancy.PregnancyLogRsp
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.android.synthetic.main.layout_perpare_pregnancy_log_view.view.*

class PreparePregnancyLogView @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Written by setTip and read by the tip icon's click handler; null or empty means no dialog
    // opens.
    private var mPregnancyLogTipMsg: String ? = null

    private var mAdapter: PregnancyLogAdapter ?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_perpare_pregnancy_log_view, this)

        mAdapter = PregnancyLogAdapter()
        rv_pregnancy_log_record.adapter = mAdapter

        cl_pregnancy_log.setOnAvoidMultipleClickListener {
            UrlParamsUtils.toPregnancyLogRecordView("pregnant_home")
        }

        img_today_tip.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.daily_record_analysis_view("App备孕主页")
            // The isEmpty check covers the !! below, and the dialog needs the activity's fragment
            // manager, so any other context skips it.
            if (context is BaseActivity && !TextUtils.isEmpty(mPregnancyLogTipMsg)) {
                PregnancyLogTipDialog.newInstance(mPregnancyLogTipMsg!!).show(context.supportFragmentManager, "PregnancyLogTipDialog")
            }
        }
    }

    fun setData(rsp: PregnancyLogRsp ?) {
        setTip(rsp)
        setLogs(rsp)
        showPeriodDelayDialog(rsp)
    }

    // 月经延迟提醒弹窗
    private fun showPeriodDelayDialog(rsp: PregnancyLogRsp ?) {
        // A missing num, or a value of zero or below, shows nothing. Every setData call with a
        // positive num and a BaseActivity context shows the dialog again.
        val periodNum = rsp?.period_toast?.num?.toInt()
        if (null != periodNum && periodNum > 0 && context is BaseActivity) {
            PeriodDelayDialog.newInstance(periodNum.toString(), rsp?.period_toast?.finish).
                    show((context as BaseActivity).supportFragmentManager, "PeriodDelayDialog")
        }
    }

    private fun setLogs(rsp: PregnancyLogRsp ?) {
        // A null response or null logs leaves both the text and the adapter unchanged.
        rsp?.logs?.run {
            tv_pregnancy_log_record.setBoldText2(doc, docSpecial, Color.parseColor("#373D52"), 18)

            val list = ArrayList<String>()
            // Entries without a url are skipped, so the adapter can receive fewer items than the
            // list holds.
            this.list?.forEach {
                it.url?.run {
                    list.add(this)
                }
            }
            // When more_icon is set, one fixed image URL is appended as the last item.
            if (this.more_icon) {
                list.add("https://assets.example/house/u/pixiu/pregnancy-diary/ic_more@2x.png")
            }
            mAdapter?.setData(list)
        }

    }

    private fun setTip(rsp: PregnancyLogRsp ?) {
        mPregnancyLogTipMsg = rsp?.log_toast?.context
        // The icon is visible exactly when the cached tip text is non-empty, matching the click
        // handler's own check.
        if (TextUtils.isEmpty(mPregnancyLogTipMsg)) {
            img_today_tip.visibility = View.GONE
        } else {
            img_today_tip.visibility = View.VISIBLE
        }
    }

}
