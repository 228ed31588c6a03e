/*
 * Shows the kegel-record card in a health-record list, with a title and a kegel list taken from a
 * ToolsBean. The flow matches the diary card: bindEvent registers with EventBus and wires the
 * views, renderView swaps the bean and binds again, and clean unregisters. A
 * KegelRecordRefreshEvent refetches the health profile, picks the tool coded "kegel_record" and
 * renders it. A start button opens the kegel guide, and a card click toggles the checkbox and
 * posts CardCheckEdit when the checkbox is visible, and otherwise opens the kegel home screen.
 * Both clicks go through setOnAvoidMultipleClickListener and need clickPermissionValidationV1 to
 * pass before navigating.
 */
package com.veldatia.one.home.lego.healthlego

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.KegelCardItemAdapter
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.tools_library.kegel_record.toKegelGuideActivity
import com.veldatia.tools_library.kegel_record.toKegelHomeActivity
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.pregnancy.KegelRecordRefreshEvent
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

class HealthKegelLego(
        parent: ViewGroup,
        bean: ToolsBean?
) : Lego<ToolsBean>(R.layout.health_card_view_kegel, parent) {
    var bean: ToolsBean? = bean
    /**
     * Created once; each bindEvent only replaces its data.
     */
    private var mItemAdapter = KegelCardItemAdapter()
    override fun bindEvent() {
        // bindEvent runs on every render, so this guard prevents duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val recycler: RecyclerView? = view?.findViewById(R.id.rvView)
        val tv_title: TextView? = view?.findViewById(R.id.tvTitle)
        // Listeners are set again on every bindEvent, and each call replaces the previous
        // listener.
        view?.findViewById<TextView>(R.id.sbt_start)?.setOnAvoidMultipleClickListener {
            if (clickPermissionValidationV1()) {
                // The guide is opened only when the permission check passes, with false as the
                // second argument.
                toKegelGuideActivity("健康记录列表", false)
            }
        }
        recycler?.isNestedScrollingEnabled = false
        recycler?.adapter = mItemAdapter
        tv_title?.text = bean?.data?.doc
        val noteses: List<Int>? = bean?.data?.kegels
        mItemAdapter.setData(noteses)
        // Found again on each bind and captured by the click lambda below, instead of being kept
        // in a field.
        val cb_check = view?.findViewById<CheckBox>(R.id.cb_check)
        view?.setOnAvoidMultipleClickListener {
            // The safe call makes a missing checkbox fall through to navigation.
            if (cb_check?.visibility == View.VISIBLE) {
                cb_check.let {
                    it.isChecked = !it.isChecked
                    EventBus.getDefault().post(CardCheckEdit("kegel_record", it.isChecked))
                }
            } else {
                if (clickPermissionValidationV1()) {
                    toKegelHomeActivity("健康记录列表")
                }
            }
        }
    }

    override fun renderView(t: ToolsBean?) {
        // A null bean keeps the previous one, which happens when the profile lacks a matching
        // tool.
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
    fun onEventMainThread(event: KegelRecordRefreshEvent) {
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
                // The last tool with the matching code wins; with none, renderView gets null and
                // changes nothing.
                healthProfile?.data?.tools?.forEach {
                    if (it.code == "kegel_record") {
                        toolsBean = it
                    }
                }
                // Runs in the subscriber callback, and the cast below fails if context is not a
                // BaseActivity.
                renderView(toolsBean)
            }, HttpErrorConsumer())?.addTo(context as BaseActivity)
        }
    }
}
