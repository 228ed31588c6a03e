/*
 * Hosts a progress screen shared by the pregnancy and postpartum flows. On creation it registers
 * for EventBus events, wires a LiveData observer and a tip listener, sets the header image and may
 * show a first-run tip dialog. Each onResume asks PregnantListVm to fetch progress data for the
 * subclass's code, and every response is pushed into both the list view and the progress view.
 * Subclasses supply the dialog, preference key, image, title, code and navigation target. A
 * PregnancyFragmentPositionEvent posted on the bus routes to toListActivity.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.ImageView
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnantListVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.OnClickReadyPregnantListViewListener
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.ReadyPregnantListView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.ReadyPregnancyProgressView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.pregnancy.PregnancyFragmentPositionEvent
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import de.greenrobot.event.EventBus

abstract class BasePregnancyProgressActivity : BaseCommonActivity<PregnantListVm>() {

    override fun providerVM(): Class<PregnantListVm> {
        return PregnantListVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_base_pregnant_progress
    }

    /**
     * Registration here is paired with the unregister in onDestroy. The observer is attached
     * before any fetch, since the first request is only issued in onResume.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initObserver()
        findViewById<ImageView>(R.id.img_bg_top)
                .setImageResource(getImgResource())
        setListener()
        isShowTipDialog()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just once, so both views are refilled each time the
        // activity returns to the foreground.
        mVm.getPregnantListProgressData(getPregnantCode())
    }

    override fun loadData() {
    }

    private fun initObserver() {
        mVm
                .mPrepareListData
                .observe(this, Observer<PregnantListProgressRsp> { rsp ->
                    findViewById<ReadyPregnantListView>(R.id.ready_pregnancy_list_view)
                            .setData(rsp)
                    findViewById<ReadyPregnancyProgressView>(R.id.ready_pregnancy_progress_view)
                            .setData(rsp, getProgressTitle())
                })
    }

    private fun setListener() {
        findViewById<ReadyPregnantListView>(R.id.ready_pregnancy_list_view)
                .setListener(object :OnClickReadyPregnantListViewListener {
                    override fun onClickShowTipDialog() {
                        showTipDialog()
                    }
                })
    }

    /**
     * The tip shows only while the preference flag for this activityType is true. The flag is
     * cleared before the dialog opens, so each activity type shows the tip at most once per stored
     * flag.
     */
    private fun isShowTipDialog() {
        val activityType = getActivityType()
        val showCheckListTipDialog = PregnancyPreference.getInstance().getShowCheckListTipDialog(activityType)
        if (showCheckListTipDialog) {
            PregnancyPreference.getInstance()
                    .setShowCheckListTipDialog(activityType, false)
            showTipDialog()
        }
    }

    abstract fun showTipDialog()
    abstract fun getActivityType(): String
    abstract fun getImgResource(): Int
    abstract fun getProgressTitle(): String
    abstract fun getPregnantCode(): Int
    abstract fun toListActivity(position: Int)

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread. A null event
     * is ignored.
     */
    fun onEventMainThread(event: PregnancyFragmentPositionEvent?) {
        if (event != null) {
            toListActivity(event.position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
