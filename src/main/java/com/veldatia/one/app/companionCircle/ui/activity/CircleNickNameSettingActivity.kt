/*
 * Lets the user edit their own nickname within a circle and submit it through
 * CompanionCircleInformationVM. Pressing "complete" trims the field and rejects empty text with a
 * toast. Otherwise the text goes to setCycleNickname. A true value from changeCycleProfileSuccess
 * posts a CircleNickNameSettingEvent carrying the trimmed field text and then finishes the
 * activity. A false value, or a true removeStatusData, shows RemoveCircleTipsDialog, whose
 * dismissal navigates to the companion circle main screen.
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
import com.veldatia.one.app.companionCircle.event.CircleNickNameSettingEvent
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.belnofen.common_library.base.BaseCommonActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_circle_nickname_setting.*

@Route(path = "/community/circle_nickname_setting")
class CircleNickNameSettingActivity : BaseCommonActivity<CompanionCircleInformationVM>() {

    private fun showRemoveCircleTipsDialog() {
        // Checks that finish() has not been called, so the dialog is not added to an activity that
        // is closing.
        if (!isFinishing) {
            RemoveCircleTipsDialog()
                    .setDimissionCallback {
                        toCompanionCircleMainActivity(this@CircleNickNameSettingActivity, null)
                    }.show(supportFragmentManager, "RemoveCircleTipsDialog")
        }
    }

    override fun providerVM(): Class<CompanionCircleInformationVM> {
        return CompanionCircleInformationVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVm.changeCycleProfileSuccess.observe(this, Observer {
            // Null is ignored, so only a definite true or false result leads anywhere.
            if (it != null) {
                if (it) {
                    // The event's nickname is taken from the field at the time success arrives,
                    // trimmed like the submitted value.
                    EventBus.getDefault().post(CircleNickNameSettingEvent(et_cycle_nickname.editableText.toString().trim()))
                    finish()
                } else {
                    showRemoveCircleTipsDialog()
                }
            }
        })
        // The qualified this is the activity itself, the same lifecycle owner as the first
        // observer, so both observers are removed when it is destroyed.
        mVm.removeStatusData.observe(this@CircleNickNameSettingActivity, Observer {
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
        return R.layout.layout_circle_nickname_setting
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 links this menu entry to the submit branch in onOptionsItemSelected.
        menu.add(0, 1, 1, R.string.complete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // Trimming means "  Lee " is sent as "Lee" and space-only input counts as empty.
            var cycleNickname = et_cycle_nickname.editableText.toString().trim()
            if (TextUtils.isEmpty(cycleNickname)) {
                BHToastUtil.show("请输入个人圈内昵称")
                // The click is consumed after the toast, and no request is made.
                return true
            }
            mVm.setCycleNickname(this, cycleNickname)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
