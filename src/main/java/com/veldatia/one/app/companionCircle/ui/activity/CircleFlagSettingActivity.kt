/*
 * Lets the user edit the circle flag and submit it through CompanionCircleInformationVM. When the
 * "complete" menu item is pressed, the trimmed field text is validated and passed to setCycleFlag.
 * Success reported by changeCycleProfileSuccess only closes the screen, and no event is posted. A
 * false result, or a true removeStatusData, shows RemoveCircleTipsDialog, which opens the
 * companion circle main screen on dismissal.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.bean.CompanionCircleInformationVM
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.belnofen.common_library.base.BaseCommonActivity
import kotlinx.android.synthetic.main.layout_circle_flag_setting.*

@Route(path = "/community/circle_flag_setting")
class CircleFlagSettingActivity : BaseCommonActivity<CompanionCircleInformationVM>() {

    private fun showRemoveCircleTipsDialog() {
        // Guards against showing the dialog after finish(), when the fragment manager belongs to a
        // closing activity.
        if (!isFinishing) {
            RemoveCircleTipsDialog()
                    .setDimissionCallback {
                        toCompanionCircleMainActivity(this@CircleFlagSettingActivity, null)
                    }.show(this, supportFragmentManager, "RemoveCircleTipsDialog")
        }
    }

    override fun providerVM(): Class<CompanionCircleInformationVM> {
        return CompanionCircleInformationVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {

        mVm.changeCycleProfileSuccess.observe(this, Observer {
            // Null emissions are dropped; true and false are the only handled states.
            if (it != null) {
                if (it) {
                    // Unlike the other setting screens, no EventBus event is sent before closing.
                    finish()
                } else {
                    showRemoveCircleTipsDialog()
                }
            }
        })
        mVm.removeStatusData.observe(this, Observer {
            if (it != null) {
                if (it) {
                    showRemoveCircleTipsDialog()
                }

            }
        })
    }

    override fun initView() {

    }


    override fun loadData() {
        mVm.getFriendsCyclesBaseInfo(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_circle_flag_setting
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Id 1 is the only id that onOptionsItemSelected treats as submit.
        menu.add(0, 1, 1, R.string.complete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // Trimming turns "  go " into "go" and all-space input into "", which the empty check
            // below then rejects.
            var cycleFlag = et_cycle_flag.editableText.toString().trim()
            if (TextUtils.isEmpty(cycleFlag)) {
                BHToastUtil.show("请输入flag")
                // The click is consumed, so the base class does not handle it as well.
                return true
            }
            mVm.setCycleFlag(this, cycleFlag)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
