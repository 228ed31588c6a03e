/*
 * Shows the anti-age screen, a set of panels (energy, poop, sleep, evaluation) each fed by its own
 * LiveData from AntiAgeVm. The observers are bound once in initData, and onResume asks the view
 * model for the record and evaluation again. So the panels refresh each time the screen returns to
 * the foreground. The energy panel can also ask for a new record, and the menu opens the plan page
 * through a URL.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.antiAge.AntiAgeEvaluationRsp
import com.belnofen.common_library.model.antiAge.AntiEnergyBean
import com.belnofen.common_library.model.antiAge.AntiPopBean
import com.belnofen.common_library.model.antiAge.AntiSleepBean
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_anti_age.*

@Route(path = "/common/anti_age")
class AntiAgeActivity : BaseCommonActivity<AntiAgeVm>() {

    var pageFrom = ""

    override fun providerVM(): Class<AntiAgeVm> = AntiAgeVm::class.java

    override fun loadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to an empty string when the extra is missing.
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""
        // After an energy record changes, the record is requested again so the panels show the new
        // values.
        anti_energy_view.setListener(object : EnergyRecordListener {
            override fun energyRecordRefresh() {
                mVm.getAntiRecord()
            }
        })
        initLiveDataObserver()
    }

    // Observers follow the activity lifecycle, so updates arrive only while it is active and stop
    // when it is destroyed.
    private fun initLiveDataObserver() {
        mVm.mAntiEnergyData.observe(this, Observer { bean: AntiEnergyBean? ->
            anti_energy_view.setData(bean)
        })
        mVm.mAntiPopData.observe(this, Observer { bean: AntiPopBean? ->
            anti_poop_view.setData(bean)
        })
        mVm.mAntiSleepData.observe(this, Observer { bean: AntiSleepBean? ->
            anti_sleep_view.setData(bean)
        })
        mVm.mAntiEvaluationData.observe(this, Observer { rsp: AntiAgeEvaluationRsp? ->
            anti_age_evaluation_view.setChronicDiseasesResponse(rsp)
        })
    }

    override fun onResume() {
        super.onResume()
        mVm.getAntiRecord()
        mVm.getAntiEvaluation()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_anti_age_plan, menu)
        return true
    }

    // Only the plan item is handled here; every other item, and a null item, goes to the
    // superclass. The apply block tracks the menu click in every case, whatever the result.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item?.itemId
        return if (itemId != null) {
            if (itemId == R.id.item_anti_age_plan) {
                BooheeScheme.handleUrl(this, DietitianUrlUtils.getAntiPlanUrl)
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        } else {
            super.onOptionsItemSelected(item)
        }.apply {
            SensorsDataAutoTrackHelper.trackMenuItem(this@AntiAgeActivity, item)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_anti_age

    override fun initView() {
    }
}
