/*
 * Shows the guide for one sleep course and starts its training. The course code and title come
 * from intent extras. The view model loads the guide for that code, and its data is handed to the
 * list adapter. The start button records a tracking event and opens the training screen. Bus
 * events reload the guide when the duration changes and show a success dialog when training ends,
 * and the menu opens a dialog for setting the duration.
 */
package com.veldatia.one.app.tools.sleep.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.sleep.view.SleepGuideAdapter
import com.veldatia.one.app.tools.sleep.view.SleepSetDurationDialog
import com.veldatia.one.app.tools.sleep.view.SleepTrainSuccessDialog
import com.veldatia.one.datalayer.database.SleepPreference
import com.veldatia.tools_library.sleep_record.bean.SleepGuideVm
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.router.toSleepTrainActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_sleep_guide.*

@Route(path = "/common/sleep_guide")
class SleepGuideActivity : BaseToolbarWhiteActivity<SleepGuideVm>() {
    // Created in initData; the observer uses a safe call so it never touches the adapter before
    // that.
    private var mAdapter: SleepGuideAdapter? = null
    // Read once from the intent and reused for every load, for the training screen and for the
    // duration dialog.
    private var mCode: String? = null
    private var mTitle: String? = null

    override fun providerVM(): Class<SleepGuideVm> {
        return SleepGuideVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        mCode = getStringExtra("key_code_sleep_course")
        mTitle = getStringExtra("key_title_sleep_course")
        title = mTitle
        tv_go.setOnAvoidMultipleClickListener {
            // The tracking flag is true only when the preference reports a first start, and the
            // preference is updated before navigation.
            if (SleepPreference.getInstance().firstSleepBegin) {
                SleepPreference.getInstance().setFirstSleepBegin()
                SleepSensorsUtils.app_click_breathe_start_training(true)
            } else {
                SleepSensorsUtils.app_click_breathe_start_training(false)
            }

            toSleepTrainActivity(mCode, mTitle)
        }

        mAdapter = SleepGuideAdapter()
        rv_content.adapter = mAdapter

        mVm.mData.observe(
            this,
            Observer { t ->
                mAdapter?.setData(t?.introduction_detail)
            })

        mVm.getData(mCode)

        // The posted value is ignored; any event reloads the guide with the same code.
        LiveDataBus.get().with("update_time_sleep_duration", Boolean::class.java)
            .observe(
                this,
                Observer {
                    mVm.getData(mCode)
                })

        LiveDataBus.get().with("sleep_train_finish", Boolean::class.java)
            .observe(
                this,
                Observer {
                    // Uses the view model's default duration as it is when the event arrives.
                    SleepTrainSuccessDialog.newInstance(mVm.mDefaultDuration)
                        .show(this, supportFragmentManager, "SleepTrainSuccessDialog")
                })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sleep_guide
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_only_set, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item falls to the else branch and is handled by the superclass.
        val result = when (item?.itemId) {
            R.id.action_set -> {
                // Passes the current time and list values, which are null if nothing has been
                // posted yet.
                val dialog = SleepSetDurationDialog.newInstance(
                        mVm.mTime.value, mVm.mTimeList.value, mCode
                )

                dialog.show(this, supportFragmentManager, "SleepSetDurationDialog")
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        // Runs for every item after the result is chosen, whatever the branch.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }
}
