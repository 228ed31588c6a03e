/*
 * Shows a card from a ToolsBean: its name as a title, a bold text line and a row of images taken
 * from the bean's logs. renderView stores the bean and calls bindEvent, which registers on
 * EventBus, looks up the views, creates the adapter once and fills it through setData. Each
 * PreparePregnancyRecordEvent starts a new health profile fetch, and the matching tool goes back
 * into renderView. clean takes the object off EventBus.
 */
package com.veldatia.one.home.lego.healthlego

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyLogAdapter
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.PreparePregnancyRecordEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HealthRecordPreparePregnancyLego(parent: ViewGroup, var bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_health_record_pregnancy_record, parent) {

    private var logList: RecyclerView? = null
    private var logTv: TextView? = null
    /**
     * Created and attached to the list on the first bind only. Later binds reuse it and just pass
     * new data.
     */
    private var mAdapter: PregnancyLogAdapter? = null


    override fun bindEvent() {
        // Guarded so repeated binds register this object only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view?.let { it ->
            bean?.apply {
                name?.let {
                    view.findViewById<TextView>(R.id.tv_tools_title)?.text = it
                }
            }
            val cbEdit = it.findViewById<CheckBox>(R.id.cb_edit)
            // While the edit checkbox is showing, a click flips it and posts the new state tagged
            // with this card's code. Otherwise a passed permission check opens the log record
            // view, as long as the view has a context.
            it.setOnAvoidMultipleClickListener { _ ->
                if (cbEdit != null && cbEdit.visibility == View.VISIBLE) {
                    cbEdit.isChecked = !cbEdit.isChecked
                    val cardCheckEdit = CardCheckEdit("prepare_pregnancy_log", cbEdit.isChecked)
                    EventBus.getDefault().post(cardCheckEdit)
                } else {
                    if (clickPermissionValidationV1()) {
                        val context = it.context
                        if (context != null) {
                            val source = "App_health_record"
                            UrlParamsUtils.toPregnancyLogRecordView(source)
                        }
                    }
                }
            }

            logList = it.findViewById(R.id.rv_pregnancy_log)
            logTv = it.findViewById(R.id.tvCreateDate)
            if (mAdapter == null) {
                mAdapter = PregnancyLogAdapter()
                logList?.adapter = mAdapter
            }
            setData()
        }
    }


    /**
     * Does nothing when the bean or its data is null. It relies on bindEvent having already looked
     * up logTv and created mAdapter, since both are reached through safe calls and skipped while
     * null.
     */
    fun setData() {
        bean?.data?.apply {
            logTv?.setBoldText(doc_special, doc, 18, Color.parseColor("#373D52"))
            val urls: ArrayList<String> = ArrayList()
            // Logs without a url are skipped, so the image list can be shorter than logs.
            logs?.forEach {
                it.url?.let {
                    urls.add(it)
                }
            }
            // When more_icon is set, one fixed image is added after the log images, so three logs
            // with urls give four items.
            if (more_icon) {
                urls.add("https://assets.example/house/u/pixiu/pregnancy-diary/ic_more@2x.png")
            }
            mAdapter?.setData(urls)
        }
    }

    override fun clean() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun renderView(bean: ToolsBean?) {
        bean?.let {
            this.bean = it
            bindEvent()
        }
    }

    /**
     * EventBus calls this on the main thread for each PreparePregnancyRecordEvent.
     */
    fun onEventMainThread(event: PreparePregnancyRecordEvent) {
        getHealthProfileReq()
    }

    private fun getHealthProfileReq() {
        if (context == null) return
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfile()
                    ?.subscribe({
                        var healthBean: ToolsBean? = null
                        // The last tool with this code wins. If none matches, renderView gets null
                        // and the card stays as it was, and request errors go to an empty handler.
                        it?.data?.tools?.forEach {
                            if (it.code == "prepare_pregnancy_log") {
                                healthBean = it
                            }
                        }
                        renderView(healthBean)
                    }, HttpErrorConsumer { })
                    ?.addTo(context as BaseActivity)
        }
    }

}
