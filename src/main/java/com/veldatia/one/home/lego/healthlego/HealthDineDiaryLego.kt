/*
 * Shows the eating-notes card in a health-record list, with a title and a notes list taken from a
 * ToolsBean. bindEvent registers with EventBus, fills the views and sets the click listener;
 * renderView swaps in a new bean and runs bindEvent again, and clean unregisters. A
 * DineDiaryRecordRefreshEvent refetches the health profile, picks the tool coded "eating_notes"
 * and renders it. A click toggles the checkbox and posts CardCheckEdit when the checkbox is
 * visible, and otherwise opens the diary home screen after a permission check.
 */
package com.veldatia.one.home.lego.healthlego

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.router.dineDiaryRouter
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.DineDiaryCardItemAdapter
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.DineDiaryRecordRefreshEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

/**
 * 健康记录  饮食日记
 */
class HealthDineDiaryLego(
        parent: ViewGroup,
        bean: ToolsBean?
) : Lego<ToolsBean>(R.layout.health_card_view_dine_diary, parent), View.OnClickListener {
    /**
     * Created once and reused, so each bindEvent only replaces its data through setData.
     */
    private var mItemAdapter = DineDiaryCardItemAdapter(this)
    /**
     * Starts as the constructor value; renderView replaces it with each non-null bean.
     */
    var bean: ToolsBean? = bean

    override fun bindEvent() {
        // bindEvent runs again on every renderView, so this guard keeps the subscriber from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val recycler: RecyclerView? = view?.findViewById(R.id.rvView)
        val tv_title: TextView? = view?.findViewById(R.id.tvTitle)
        recycler?.isNestedScrollingEnabled = false
        recycler?.adapter = mItemAdapter
        // A null bean or null data leaves the title text null.
        tv_title?.text = bean?.data?.doc
        val notes: List<Int>? = bean?.data?.notes
        mItemAdapter.setData(notes)
        // Cached for onClick; it is looked up again on every bindEvent.
        checkBox = view?.findViewById(R.id.cb_check)
        view?.setOnClickListener(this)

    }

    /**
     * Stays null until bindEvent has run, so an earlier onClick takes the navigation branch.
     */
    private var checkBox: CheckBox? = null
    override fun renderView(t: ToolsBean?) {
        // A null bean is ignored and the previous one stays; getHealthProfileReq passes null when
        // no tool matches.
        t ?: return
        bean = t
        bindEvent()
    }

    /**
     * Must be called to stop receiving refresh events once the card is discarded.
     */
    override fun clean() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread.
     */
    fun onEventMainThread(event: DineDiaryRecordRefreshEvent) {
        getHealthProfileReq()
    }

    /**
     * 健康记录列表
     */
    private fun getHealthProfileReq() {
        if (context == null) {
            return
        }
        // Fetches only when the account check passes; otherwise the refresh event has no effect.
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfile()?.subscribe(Consumer<HealthProfile> { healthProfile ->
                var toolsBean: ToolsBean? = null
                // Scans every tool; if several share the code, the last one wins, and with none
                // the result stays null.
                healthProfile?.data?.tools?.forEach {
                    if (it.code == "eating_notes") {
                        toolsBean = it
                    }
                }
                renderView(toolsBean)
            }, HttpErrorConsumer())?.addTo(context as BaseActivity)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // An invalid view still reports the click to the tracker before returning.
        if (!view.isValid()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        if (checkBox?.visibility == View.VISIBLE) {
            checkBox?.let {
                it.isChecked = !it.isChecked
            }
            // Posts the code together with the state the checkbox has just taken.
            EventBus.getDefault().post(CardCheckEdit("eating_notes", checkBox?.isChecked ?: false))
        } else {
            toHomeActivity()
        }
        // Reached on both branches, so each handled click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun toHomeActivity() {
        if (clickPermissionValidationV1()) {
            dineDiaryRouter().toHomeActivity("健康记录列表")
        }
    }
}
