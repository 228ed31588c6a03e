/*
 * Settings screen with three toggles: video auto-play, large image upload and weight unit. Each
 * toggle is first set from its stored value and only then given a listener, so that restoring the
 * value writes nothing back. A change is stored at once: auto-play through OnePreference, large
 * image upload through SPUtils, and weight unit through WeightUnitManager, which also logs an
 * analytics event and relabels the title. The unit event is posted once, when the screen is
 * destroyed, after any number of toggles.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.utils.qinui_uploader.SPUtils
import kotlinx.android.synthetic.main.activity_browse_setting.*

class BrowseSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_setting)
        initView()
    }

    private fun initView() {
        // The checked state is set before the listener is attached, so this initial value fires no
        // write.
        tb_auto_play.isChecked = OnePreference.isAutoPlayVideo()
        tb_auto_play.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                OnePreference.setAutoPlayVideo(isChecked)
            }

        })

        // The same preference key is used for both reading and writing, so the two calls must keep
        // it identical.
        tb_upload_large_image.isChecked = SPUtils.getInstance(this).getBoolean("pref_is_upload_large_image")
        tb_upload_large_image.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                SPUtils.getInstance(this@BrowseSettingActivity).putBoolean("pref_is_upload_large_image", isChecked)
            }

        })
        weightUnit()
    }

    private fun weightTitle(isChecked: Boolean) {
        // Checked means jin and unchecked means kilograms, matching the state stored by
        // WeightUnitManager.
        tv_weight_title.text = if (isChecked) "体重单位(斤)" else "体重单位(公斤)"
    }

    private fun weightUnit() {
        tb_weight_unit.isChecked = WeightUnitManager.getWeightUnit(this)
        // Sets the title once from the stored unit, before any toggle, so the label matches on
        // open.
        weightTitle(tb_weight_unit.isChecked)
        tb_weight_unit.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                WeightUnitManager.changeWeightUnit(this@BrowseSettingActivity, isChecked)
                // The direction tag follows the new state: turning it on logs "kg_to_jin", turning
                // it off logs "jin_to_kg".
                SensorsUtils.appChangeWeightMeasurement("setting", if (isChecked) "kg_to_jin" else "jin_to_kg")
                weightTitle(isChecked)
            }

        })
    }

    override fun onDestroy() {
        // Posts the final unit before super.onDestroy, so listeners learn the last choice rather
        // than each intermediate toggle.
        WeightUnitManager.postWeightUnitEvent()
        super.onDestroy()
    }

}
