/*
 * Shows checklist progress in a list view and a progress view that both render the same view-model
 * data. Progress is fetched again on each onResume, and the observer set up in initData pushes
 * each result to both views. While the activity is alive it listens on EventBus for a position
 * event, which is reported to analytics and then opens the checklist screen at that position.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnantListVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.ReadyPregnantListView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.ReadyPregnancyProgressView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.pregnancy.PregnancyFragmentPositionEvent
import com.belnofen.common_library.router.toPregnantListActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import de.greenrobot.event.EventBus

/**
 * 孕期清单进度页面
 */
@Route(path = "/common/pregnant_list_progress")
class PregnantListProgressActivity : BaseCommonActivity<PregnantListVm>() {

    override fun providerVM(): Class<PregnantListVm> {
        return PregnantListVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorColor(R.color.color_FF6C65)
        // Only the observer is set up here. The data request is made in onResume.
        initObserver()
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once, so the progress is refetched whenever the screen
        // returns to the foreground.
        mVm.getPregnantListProgressData()
    }

    private fun initObserver() {
        // Every emission updates both views with the same value.
        mVm.mPrepareListData.observe(this, Observer {
            findViewById<ReadyPregnantListView>(R.id.ready_pregnancy_list_view)
                    .setData(it)
            findViewById<ReadyPregnancyProgressView>(R.id.ready_pregnancy_progress_view)
                    .setData(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the position handler below. It is balanced by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnant_list_progress
    }

    fun onEventMainThread(event: PregnancyFragmentPositionEvent?) {
        // A null event or position does nothing. Otherwise a "列表" click is reported before the
        // list screen is opened with that position.
        event?.position?.let {
            PregnancySensorsUtils.app_click_pregnant_todolist_detail("列表")
            toPregnantListActivity(it)
        } ?: return
    }
}
