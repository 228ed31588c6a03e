/*
 * Lets the user edit the circle name and submit it through CompanionCircleInformationVM. The
 * "complete" menu item trims the field, refuses an empty result with a toast and calls
 * setCycleName. When changeCycleProfileSuccess reports true, a CircleNameSettingEvent with the
 * trimmed field text is posted and the screen closes. A false result, or a true removeStatusData,
 * shows RemoveCircleTipsDialog, and closing that dialog opens the companion circle main screen.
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
import com.veldatia.one.app.companionCircle.event.CircleNameSettingEvent
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.belnofen.common_library.base.BaseCommonActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_circle_name_setting.*

@Route(path = "/community/circle_name_setting")
class CircleNameSettingActivity : BaseCommonActivity<CompanionCircleInformationVM>() {

    private fun showRemoveCircleTipsDialog() {
        // Skips the dialog once the activity is finishing, so nothing is shown on a screen being
        // torn down.
        if (!isFinishing) {
            RemoveCircleTipsDialog()
                    .setDimissionCallback {
                        toCompanionCircleMainActivity(this@CircleNameSettingActivity, null)
                    }.show(supportFragmentManager, "RemoveCircleTipsDialog")
        }
    }

    override fun providerVM(): Class<CompanionCircleInformationVM> {
        return CompanionCircleInformationVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVm.changeCycleProfileSuccess.observe(this, Observer {
            // A null value is ignored; only true or false cause navigation or the dialog.
            if (it != null) {
                if (it) {
                    // The name is trimmed again here, matching the value validated before submit,
                    // and the event is posted before finish().
                    EventBus.getDefault().post(CircleNameSettingEvent(et_cycle_name.editableText.toString().trim()))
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
        return R.layout.layout_circle_name_setting
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the submit action with item id 1, the id checked in onOptionsItemSelected.
        menu.add(0, 1, 1, R.string.complete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // For example, " Team " becomes "Team", while "   " becomes "" and stops at the toast
            // below.
            var cycleName = et_cycle_name.editableText.toString().trim()
            if (TextUtils.isEmpty(cycleName)) {
                BHToastUtil.show("请输入圈名称")
                // Returning true marks the click as handled without calling the view model.
                return true
            }
            mVm.setCycleName(this, cycleName)
            return true

        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
