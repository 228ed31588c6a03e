/*
 * Shows and edits per-category sync switches (walking, other sport, weight, body fat, sleep) for
 * an external health data source, and mirrors the state that DataSynSettingVM pushes back.
 * initData registers on EventBus, wires the switch listeners, then observes the VM's LiveData,
 * which sets switches, tip views and dialogs. onResume asks the VM for authorization status, so
 * every return to the screen refreshes all of them. A switch turned on goes straight to
 * mVm.switchOperation, and a switch turned off goes through a confirmation dialog first; the
 * hasHandle* flags let observers set a switch without starting that path. The options menu and
 * EventBus events chain a menu dialog, a selection dialog and per-category detail screens, with
 * selectType remembering the last pick.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.HWAuthorizationData
import com.veldatia.one.app.account.entity.HealthKitCloudData
import com.veldatia.one.app.account.event.CancelHealthKitAuthorizationEvent
import com.veldatia.one.app.account.event.DataSynMenuEvent
import com.veldatia.one.app.account.event.DataSynSelectEvent
import com.veldatia.one.app.account.helper.DataSynSettingVM
import com.veldatia.one.app.account.ui.dialog.DataSnySelectDialogFragment
import com.veldatia.one.app.account.ui.dialog.DataSynMenuDialogFragment
import com.veldatia.one.app.account.ui.dialog.HuaWeiBindTipsDialog
import com.veldatia.one.app.account.ui.dialog.SyncAuthorizationTipsDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.router.toHealthKitCloudLogin
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_data_syn_setting.*

@Route(path = "/account/data_sync_setting")
class DataSynSettingAct : BaseCommonActivity<DataSynSettingVM>() {
    // Created once in initListener and reused each time a DataSynMenuEvent arrives, so the same
    // fragment instance is shown again and again.
    private var dataSnySelectDialogFragment: DataSnySelectDialogFragment? = null


    // Last type received in a DataSynSelectEvent; null until the first pick. It is passed to
    // mVm.getDefaultOption so the selection dialog can preselect it.
    private var selectType: String? = null
    // Guard flags, one per switch, true between programmatic updates. Code that sets a switch sets
    // its flag to false, changes isChecked, then sets it back to true. A listener that sees false
    // resets the flag and returns, so only user taps reach switchOperation or closeSyncDialog.
    private var hasHandleWalk = true
    private var hasHandleOtherSport = true
    private var hasHandleWeight = true
    private var hasHandleBodyFat = true
    private var hasHandleSleep = true


    companion object {
        /**
         * These values serve as event types and as switchOperation arguments. cancelAuthorization
         * and getSyncAuthorizationTipsTitle compare against the same strings written as literals,
         * so changing a value here means changing it there too.
         */
        const val TYPE_WALK = "走路"
        const val TYPE_OTHER_SPORT = "其他运动"
        const val TYPE_WEIGHT = "体重"
        const val TYPE_WEIGHT_BODY_FAT_RATE = "体重&体脂率"
        const val TYPE_BODY_FAT_RATE = "体脂率"
        const val TYPE_SLEEP = "睡眠"

        /**
         * 华为运动健康App应用内授权页面 Scheme
         */
        private const val HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME =
                "huaweischeme://healthapp/achievement?module=kit"

        /**
         * 从华为运动健康App跳转的请求码
         */
        private const val REQUEST_HEALTH_AUTH = 1003
    }

    override fun getLayoutRes(): Int = R.layout.act_data_syn_setting

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; EventBus delivers events to the onEventMainThread
        // handlers on the main thread.
        EventBus.getDefault().register(this)
        initListener()
        //绑定状态
        mVm.associationStatus.observe(this, Observer {
            // A null value is ignored. True shows the linked status text plus tv_tips, false shows
            // the unlinked text and hides tv_tips.
            it?.let { state ->
                if (state) {
                    tv_bind_status.text = "数据源：华为运动健康（已关联）"
                    tv_tips.visibility = View.VISIBLE
                } else {
                    tv_bind_status.text = "数据源：华为运动健康（未关联）"
                    tv_tips.visibility = View.GONE
                }
            }
        })
        //走路开关状态
        mVm.syncWalkSwitchStatus.observe(this, Observer {
            it?.let { walkStatus ->
                hasHandleWalk = false
                // Example: the VM posts true while tb_walk is unchecked. The flag goes false, and
                // setChecked fires the listener, which resets the flag and returns without calling
                // the VM. If the posted value equals the current state, CompoundButton fires no
                // listener, and the next line restores the flag.
                tb_walk.isChecked = walkStatus
                hasHandleWalk = true
            }
        })
        //其他运动开关状态
        mVm.syncOtherSportSwitchStatus.observe(this, Observer {
            it?.let { otherSportStatus ->
                otherSportTips(otherSportStatus)
                hasHandleOtherSport = false
                tb_other_sport.isChecked = otherSportStatus
                hasHandleOtherSport = true
            }
        })
        //体重开关状态
        mVm.syncWeightSwitchStatus.observe(this, Observer {
            it?.let { weightStatus ->
                hasHandleWeight = false
                tb_weight_syn.isChecked = weightStatus
                // The body-fat row is visible only while weight sync is on.
                if (weightStatus) {
                    ll_fat_rate.visibility = View.VISIBLE
                } else {
                    ll_fat_rate.visibility = View.GONE
                }
                hasHandleWeight = true
            }
        })
        //体脂率开关状态
        mVm.syncBodyFatSwitchStatus.observe(this, Observer {
            it?.let { bodyFatStatus ->
                hasHandleBodyFat = false
                tb_body_fat_rate.isChecked = bodyFatStatus
                hasHandleBodyFat = true
            }
        })
        //睡眠开关状态
        mVm.syncSleepSwitchStatus.observe(this, Observer {
            it?.let { sleepStatus ->
                sleepTips(sleepStatus)
                hasHandleSleep = false
                tb_sleep_syn.isChecked = sleepStatus
                hasHandleSleep = true
            }
        })
        //显示华为运动健康授权弹窗
        mVm.showHealthKitLoginEvent.observe(this, Observer {
            it?.let { bean ->
                showHuaWeiBindTipsDialog(bean)
            }
        })
        //显示同步授权提示弹窗
        mVm.showAuthorizationDialogEvent.observe(this, Observer { hwAuthorizationData ->
            hwAuthorizationData?.let {
                showSyncAuthorizationTipsDialog(it)
            }
        })
        //显示未关联弹窗
        mVm.showNotConnectedDialogEvent.observe(this, Observer {
            // There is no null check, so any emission, null included, shows the dialog.
            showNotConnectedDialog()
        })
        //显示关联公司app弹窗apple
        mVm.showConnectedAppleDialogEvent.observe(this, Observer {
            it?.let {
                showConnectedAppleDialog(it)
            }
        })
        //显示关联公司app弹窗oppo
        mVm.showConnectedOppoDialogEvent.observe(this, Observer {
            it?.let {
                showConnectedOppoDialog(it)
            }
        })
        //意见反馈
        mVm.opinionEvent.observe(this, Observer {
            // Only the exact string "2" shows ll_tips; any other value, null included, hides it.
            if (it == "2") {
                ll_tips.visibility = View.VISIBLE
            } else {
                ll_tips.visibility = View.GONE
            }
        })

    }

    private fun initListener() {
        dataSnySelectDialogFragment = DataSnySelectDialogFragment.newInstance()
        // Each switch listener follows the same flow: a guarded programmatic change is only
        // tracked; a user change goes to the VM or to a confirmation dialog, then gets tracked.
        tb_walk.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!hasHandleWalk) {
                hasHandleWalk = true
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            // Turning on calls the VM at once. Turning off reaches the VM only after the user
            // confirms in closeSyncDialog.
            if (isChecked) {
                mVm.switchOperation(this, TYPE_WALK, isChecked)
            } else {
                closeSyncDialog(TYPE_WALK)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        tb_other_sport.setOnCheckedChangeListener { buttonView, isChecked ->
            otherSportTips(isChecked)
            if (!hasHandleOtherSport) {
                hasHandleOtherSport = true
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                mVm.switchOperation(this, TYPE_OTHER_SPORT, isChecked)
            } else {
                closeSyncDialog(TYPE_OTHER_SPORT)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        tb_weight_syn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!hasHandleWeight) {
                hasHandleWeight = true
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                mVm.switchOperation(this, TYPE_WEIGHT, isChecked)
            } else {
                closeSyncDialog(TYPE_WEIGHT)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        tb_body_fat_rate.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!hasHandleBodyFat) {
                hasHandleBodyFat = true
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                mVm.switchOperation(this, TYPE_BODY_FAT_RATE, isChecked)
            } else {
                closeSyncDialog(TYPE_BODY_FAT_RATE)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        tb_sleep_syn.setOnCheckedChangeListener { buttonView, isChecked ->
            sleepTips(isChecked)
            if (!hasHandleSleep) {
                hasHandleSleep = true
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                mVm.switchOperation(this, TYPE_SLEEP, isChecked)
            } else {
                closeSyncDialog(TYPE_SLEEP)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    // The tip is hidden while other-sport sync is on and shown while it is off; sleepTips does the
    // same for the sleep tip.
    private fun otherSportTips(isChecked: Boolean) {
        if (isChecked) {
            tv_other_sport_tips.visibility = View.GONE
        } else {
            tv_other_sport_tips.visibility = View.VISIBLE
        }
    }

    private fun sleepTips(isChecked: Boolean) {
        if (isChecked) {
            tv_sleep_tips.visibility = View.GONE
        } else {
            tv_sleep_tips.visibility = View.VISIBLE
        }
    }

    override fun initView() {

    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Re-requested on every resume, for example after coming back from the external app or the
        // login page; the result feeds all the observers set up in initData.
        mVm.getHealthKitAuthorizationStatus(this)
    }

    override fun providerVM(): Class<DataSynSettingVM> {
        return DataSynSettingVM::class.java

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_data_syn, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_setting) {
            if (!isFinishing) {
                // The menu dialog receives the current authorization status and whether all
                // categories are syncing. It is skipped while the activity is finishing, but the
                // click is still tracked.
                DataSynMenuDialogFragment.newInstance(mVm.getAuthorizeStatus(), mVm.isAllSynStatus()).show(
                    supportFragmentManager,
                    "DataSynMenuDialogFragment"
                )
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            // The settings item is consumed here. Any other item is passed to super, and its
            // result is returned after tracking.
            return true
        }
        val selected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return selected
    }

    fun onEventMainThread(dataSynMenuEvent: DataSynMenuEvent) {
        if (!isFinishing) {
            // Reuses the single fragment from initListener. The default option comes from the last
            // selectType, so the first time it is based on null.
            dataSnySelectDialogFragment?.show(
                supportFragmentManager, "dataSnySelectDialogFragment",
                mVm.getDefaultOption(selectType), mVm.getSyncOption()
            )
        }
    }

    fun onEventMainThread(dataSynSelectEvent: DataSynSelectEvent) {
        // Stored before dispatch, so the next selection dialog preselects this type even when no
        // branch below matches it.
        selectType = dataSynSelectEvent.type
        when (dataSynSelectEvent.type) {
            TYPE_WEIGHT -> {
                // Both weight types open the same activity, differing only in the weight_title
                // extra, and both report "weight" to analytics.
                val intent = Intent(this, WeightDataSynchronizationAct::class.java)
                intent.putExtra("weight_title", "体重数据同步")
                startActivity(intent)
                SensorsApi.app_click_30days_data_sync("weight")
            }
            TYPE_WEIGHT_BODY_FAT_RATE -> {
                val intent = Intent(this, WeightDataSynchronizationAct::class.java)
                intent.putExtra("weight_title", "体脂率数据同步")
                startActivity(intent)
                SensorsApi.app_click_30days_data_sync("weight")
            }
            TYPE_OTHER_SPORT -> {
                startActivity(Intent(this, SportDataSynchronizationAct::class.java))
                SensorsApi.app_click_30days_data_sync("other_activity")
            }
            TYPE_SLEEP -> {
                startActivity(Intent(this, SleepDataSynchronizationAct::class.java))
                SensorsApi.app_click_30days_data_sync("sleep")
            }
            TYPE_WALK -> {
                startActivity(Intent(this, WalkDataSynchronizationAct::class.java))
                SensorsApi.app_click_30days_data_sync("walk")
            }
            else -> {
            }
        }
    }

    fun onEventMainThread(event: CancelHealthKitAuthorizationEvent) {
        showCancelAuthorizationDialog()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 未关联到华为运动健康app
     */
    private fun showNotConnectedDialog() {
        //跳转到华为运动健康的数据共享页面
        val uri = Uri.parse(HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The dialog appears only when some installed app can handle the scheme; otherwise nothing
        // is shown.
        if (intent.resolveActivity(packageManager) != null) {
            if (!isFinishing) {
                // The positive button opens the scheme page with REQUEST_HEALTH_AUTH. When the
                // user comes back, onResume refreshes the status.
                val clickListener = DetachableClickListener.wrap { di, which ->
                    startActivityForResult(intent, REQUEST_HEALTH_AUTH)
                    SensorsDataAutoTrackHelper.trackDialog(di, which)
                }
                val alertDialog = AlertDialog.Builder(activity)
                    .setMessage("当前无数据同步。请打开华为运动健康App，开启账号数据的云同步权限。")
                    .setPositiveButton("前往设置", clickListener).create()
                alertDialog.show()
                // clearOnDetach is called only after show(), on the dialog that was actually
                // created.
                clickListener.clearOnDetach(alertDialog)
            }
        }
    }

    private fun closeSyncDialog(type: String) {
        // When the VM reports no authorization, no dialog appears and the VM is not called, so the
        // switch simply stays off.
        if (mVm.getAuthorizeStatus()) {
            var message = ""
            // An unmatched type leaves message empty, and the prompt is built without a category
            // name.
            when (type) {
                TYPE_WALK -> message = "走路热量"
                TYPE_OTHER_SPORT -> message = "其他运动热量"
                TYPE_WEIGHT -> message = "体重"
                TYPE_SLEEP -> message = "睡眠记录"
                TYPE_BODY_FAT_RATE -> message = "体脂率"
                else -> {
                }
            }
            // "是" is the only path that tells the VM to turn a category off.
            val onPositiveButtonClickListener = DetachableClickListener.wrap { di, which ->
                mVm.switchOperation(this, type, false)
                SensorsDataAutoTrackHelper.trackDialog(di, which)
            }
            // "否": the user's tap has already switched it off, so this asks the VM for status
            // again instead of sending a change. The switch only returns to its earlier state
            // through the status observers.
            val noButtonClickListener = DetachableClickListener.wrap { di, which ->
                mVm.getHealthKitAuthorizationStatus(this)
                SensorsDataAutoTrackHelper.trackDialog(di, which)
            }
            // Not cancelable, so the user must pick one of the two buttons and one of the two
            // paths always runs.
            val alertDialog = AlertDialog.Builder(activity).setCancelable(false)
                .setMessage("关闭后，${message}数据将不再同步，是否确认？")
                .setPositiveButton("是", onPositiveButtonClickListener)
                .setNegativeButton("否", noButtonClickListener).create()
            // The dialog is always built but shown only while the activity is not finishing.
            if (!isFinishing) {
                alertDialog.show()
                onPositiveButtonClickListener.clearOnDetach(alertDialog)
                noButtonClickListener.clearOnDetach(alertDialog)
            }
        }
    }


    // Triggered by CancelHealthKitAuthorizationEvent. Only "是" calls cancelHealthKitAuthorization;
    // "否" has no listener and just dismisses.
    private fun showCancelAuthorizationDialog() {
        val onPositiveButtonClickListener = DetachableClickListener.wrap { dialog, which ->
            mVm.cancelHealthKitAuthorization(this)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val alertDialog = AlertDialog.Builder(activity)
            .setMessage("解除数据源绑定后，所有数据将不再同步，是否继续？")
            .setPositiveButton("是", onPositiveButtonClickListener)
            .setNegativeButton("否", null).create()
        if (!isFinishing) {
            alertDialog.show()
            onPositiveButtonClickListener.clearOnDetach(alertDialog)
        }
    }

    /**
     * 显示华为运动健康的授权弹窗
     */
    private fun showHuaWeiBindTipsDialog(data: HealthKitCloudData) {
        if (isFinishing) return
        // OK passes the data's authorize_link, redirect_uri and syncType to toHealthKitCloudLogin.
        // Cancel unchecks the switch for that syncType.
        HuaWeiBindTipsDialog().setOnClickListener {
            toHealthKitCloudLogin(data.authorize_link, data.redirect_uri, data.syncType)
        }.cancelClickListener {
            cancelAuthorization(data.syncType)
        }.show(this, supportFragmentManager, "BabyAgeTipsDialog")
    }

    // Unchecks the matching switch under its guard flag, so the listener neither opens
    // closeSyncDialog nor calls the VM. The combined weight-and-body-fat value clears
    // tb_body_fat_rate; null or unmatched values change nothing.
    private fun cancelAuthorization(syncType: String?) {
        when (syncType) {
            "体重" -> {
                hasHandleWeight = false
                tb_weight_syn.isChecked = false
                hasHandleWeight = true
            }
            "睡眠" -> {
                hasHandleSleep = false
                tb_sleep_syn.isChecked = false
                hasHandleSleep = true
            }
            "走路" -> {
                hasHandleWalk = false
                tb_walk.isChecked = false
                hasHandleWalk = true
            }
            "其他运动" -> {
                hasHandleOtherSport = false
                tb_other_sport.isChecked = false
                hasHandleOtherSport = true
            }
            "体重&体脂率" -> {
                hasHandleBodyFat = false
                tb_body_fat_rate.isChecked = false
                hasHandleBodyFat = true
            }
            else -> {
            }
        }
    }

    /**
     * 显示授权弹窗apple
     */
    private fun showConnectedAppleDialog(data: HealthKitCloudData) {
        // Same layout as showConnectedOppoDialog: "是" opens the cloud login with the data's
        // fields, and "否" re-requests authorization status. Only the message differs.
        val onPositiveButtonClickListener = DetachableClickListener.wrap { dialog, which ->
            toHealthKitCloudLogin(data.authorize_link, data.redirect_uri, data.syncType)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val noButtonClickListener = DetachableClickListener.wrap { dialog, which ->
            mVm.getHealthKitAuthorizationStatus(this)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        // Not cancelable, so the user must answer and one of the two listeners always runs.
        val alertDialog = AlertDialog.Builder(activity).setCancelable(false)
            .setMessage("系统检测到您的账号正在同步其他运动健康的数据，是否将同步数据源切换为「华为运动健康」？")
            .setPositiveButton("是", onPositiveButtonClickListener)
            .setNegativeButton("否", noButtonClickListener).create()
        if (!isFinishing) {
            alertDialog.show()
            onPositiveButtonClickListener.clearOnDetach(alertDialog)
            noButtonClickListener.clearOnDetach(alertDialog)
        }
    }

    /**
     * 显示授权弹窗oppo
     */
    private fun showConnectedOppoDialog(data: HealthKitCloudData) {
        // "是" leads to the cloud login; "否" asks the VM for status again so the screen reflects
        // what is actually authorized.
        val onPositiveButtonClickListener = DetachableClickListener.wrap { dialog, which ->
            toHealthKitCloudLogin(data.authorize_link, data.redirect_uri, data.syncType)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val noButtonClickListener = DetachableClickListener.wrap { dialog, which ->
            mVm.getHealthKitAuthorizationStatus(this)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val alertDialog = AlertDialog.Builder(activity).setCancelable(false)
            .setMessage("开启后，将不再从OPPO手表同步运动热量数据，是否确认？")
            .setPositiveButton("是", onPositiveButtonClickListener)
            .setNegativeButton("否", noButtonClickListener).create()
        if (!isFinishing) {
            alertDialog.show()
            onPositiveButtonClickListener.clearOnDetach(alertDialog)
            noButtonClickListener.clearOnDetach(alertDialog)
        }
    }

    /**
     * 显示同步授权提示弹窗，确认后打开健康云授权页
     */
    private fun showSyncAuthorizationTipsDialog(data: HWAuthorizationData) {
        // Returns early while finishing, so no dialog fragment is shown on a closing activity.
        if (isFinishing) return
        // The dialog title comes from syncType. OK opens the cloud login, and cancel has an empty
        // handler that only dismisses.
        SyncAuthorizationTipsDialog.newInstance(getSyncAuthorizationTipsTitle(data.syncType))
            .setOkClickListener {
                toHealthKitCloudLogin(data.authorize_link, data.redirect_uri, data.syncType)
            }.setCancelClickListener {
            }.show(this, supportFragmentManager, "SyncAuthorizationTipsDialog")
    }

    /**
     * 根据syncType 获取 授权提示文案
     */
    private fun getSyncAuthorizationTipsTitle(syncType: String?): String {
        // Starts as a single space, which is returned for null or any unmatched syncType,
        // including the combined weight-and-body-fat value.
        var title = " "
        when (syncType) {
            "体重" -> {
                title = "请授权给薄荷健康体重数据同步的同步权限，体重数据才可正常同步"
            }
            "睡眠" -> {
                title = "请授权给薄荷健康睡眠数据的同步权限，睡眠数据才可正常同步"
            }
            "走路" -> {
                title = "请授权给薄荷健康走路热量数据的同步权限，走路热量数据才可正常同步"
            }
            "体脂率" -> {
                title = "请授权给薄荷健康体脂率数据的同步权限，体脂率数据才可正常同步"
            }
            "其他运动" -> {
                title = "请授权给薄荷健康其他运动热量数据的同步权限，其他运动热量数据才可正常同步"
            }

        }
        return title
    }
}
