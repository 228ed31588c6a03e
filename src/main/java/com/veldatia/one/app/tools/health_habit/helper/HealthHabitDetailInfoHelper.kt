/*
 * Runs a habit detail screen: it reads the habit id, name, type and alias from the launching
 * activity's intent, loads the habit's detail, and sends check-in, undo-check-in and
 * latest-dynamic requests, reporting every result through the callback. The account type comes
 * from the current role and decides each request's endpoint: a "baby" account sends the current
 * family role token, and any other account uses the plain endpoint. The loaded detail is cached in
 * mHabitDetailInfo. The check-in and undo success handlers change that cached object and pass it
 * back, so they report nothing until a detail load has succeeded.
 */
package com.veldatia.one.app.tools.health_habit.helper

import android.app.Activity
import android.text.TextUtils

import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.baby.net.BabyRepository
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter
import com.veldatia.one.app.tools.health_habit.helper.callback.HealthHabitDetailCallback
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitCheckInRankingActivity
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.tools_library.health_habit.entity.HealthHabitDetailInfo
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.umeng.analytics.MobclickAgent

import org.json.JSONObject

class HealthHabitDetailInfoHelper(activity: Activity, var callback: HealthHabitDetailCallback?) : BaseHelper(activity) {

    private var mHabitName: String? = null //习惯名称
    /**
     * Stays -1 when the intent has no id; a negative id stops requestHabitDetailInfo from sending
     * anything.
     */
    private var mHabitId: Long = 0 //习惯ID
    private var mHabitDetailInfo: HealthHabitDetailInfo? = null
    /**
     * Stays "parent" unless the current role supplies a type; only the value "baby" switches
     * requests to the token-carrying endpoints.
     */
    var accountType: String = "parent"
        private set


    val habitName: String?
        get() = mHabitName

    val habitId: Long
        get() = mHabitId

    fun toHealthHabitSettingActivity() {
        if (this.mActivity != null) {
            HealthHabitToolsRouter.toHealthHabitSettingActivity(this.mActivity, mHabitId, mHabitName,
                    mHabitDetailInfo?.habit_type)
        }
    }

    fun requestRecordHealthHabit() {
        recordHealthHabit()
    }

    fun requestDeleteHealthHabitRecord() {
        deleteHealthHabitRecord()
    }

    fun requestLastHabitDynamic() {
        // Reading the property is what sends the request; its getter does the work and returns
        // Unit.
        lastHabitDynamic
    }

    fun refresh() {
        requestHabitDetailInfo()
    }

    fun toHealthHabitCheckInRankingActivity() {
        if (mActivity != null) {
            // Falls back to 0 running days if the detail has not loaded yet.
            val runningDays = mHabitDetailInfo?.running_days ?: 0
            MobclickAgent.onEvent(mActivity, "click_habit_ranking_list")
            HealthHabitCheckInRankingActivity.start(mActivity, mHabitId, runningDays)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The order matters: the account type must be set before requestHabitDetailInfo picks an
        // endpoint, and initData must set mHabitId before that request checks it.
        checkAccountType()
        initData()
        requestHabitDetailInfo()
    }

    private fun initData() {

        // The default of -1 marks a missing id.
        mHabitId = mActivity.intent.getLongExtra("extra_habit_id", -1)
        mHabitName = mActivity.intent.getStringExtra("extra_habit_name")
        val aliasName = mActivity.intent.getStringExtra(
                "extra_alias_name")
        val habitType = mActivity.intent.getStringExtra("extra_habit_type")

        // When there is no habit name, no title is reported at all.
        if (!TextUtils.isEmpty(mHabitName)) {
            var title = mHabitName
            // The alias is used only for system habits. For example, name "Walk", type "system"
            // and alias "Morning" give "Walk（Morning）" with full-width parentheses; any other type
            // gives just the name.
            if (TextUtils.equals(habitType, "system") && !TextUtils.isEmpty(aliasName)) {
                title = "$mHabitName（$aliasName）"
            }
            if (title != null) {
                callback?.getActivityTitle(title)
            }
        }
    }

    /**
     * 判断当前账号是家长账号还是宝贝账号
     */
    private fun checkAccountType() {
        // If the role has no type, the default "parent" is kept, and the callback is told the
        // resulting type in either case.
        if (FacadeHomeCurrentRoleHelper.getCurrentRole().type != null) {
            val type = FacadeHomeCurrentRoleHelper.getCurrentRole().type
            if (type != null) {
                accountType = type
            }
        }
        callback?.getAccountType(accountType)
    }


    /**
     * 请求习惯详新，无论是家长还是宝贝账号
     */
    private fun requestHabitDetailInfo() {

        // With a missing or negative id, no loading is shown and no request is sent.
        if (mHabitId < 0) {
            return
        }
        if (mActivity != null) {
            showLoading()

            // Baby accounts pass the family role token explicitly.
            if (TextUtils.equals(accountType, "baby")) {
                RecordApi.getHealthHabitDetailInfo(mActivity, mHabitId,
                        FamilyRoleHelper.getCurrentRole().token,
                        object : OkHttpCallback() {
                            override fun ok(`object`: JSONObject?) {
                                super.ok(`object`)
                                if (`object` != null) {
                                    showHabitDetailInfo(`object`)
                                }
                            }

                            // The loading indicator shown above is closed here in onFinish, not in
                            // ok.
                            override fun onFinish() {
                                super.onFinish()
                                dismissLoading()
                            }
                        })
            } else {
                RecordApi.getHealthHabitDetailInfo(mActivity, mHabitId, object : OkHttpCallback() {
                    override fun ok(`object`: JSONObject?) {
                        super.ok(`object`)
                        if (`object` != null) {
                            showHabitDetailInfo(`object`)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        dismissLoading()
                    }
                })
            }
        }
    }

    /**
     * 显示习惯详情信息
     */
    private fun showHabitDetailInfo(`object`: JSONObject) {
        // Each load replaces the cache. If parsing yields null, the cache is cleared and the
        // callback is not called.
        mHabitDetailInfo = FastJsonUtils.fromJson(`object`, HealthHabitDetailInfo::class.java)
        if (mHabitDetailInfo != null) {
            callback?.getHealthHabitDetailInfo(mHabitDetailInfo!!)
        }
    }

    /**
     * 习惯打卡，无论是家长还是宝贝账号
     */
    private fun recordHealthHabit() {
        if (mActivity != null) {
            if (TextUtils.equals(accountType, "baby")) {
                // Only the baby path sends the analytics event with the habit name. It has no fail
                // override, so it shows no error toast.
                BabyRepository.healthHabitCheck(mActivity, mHabitId, FamilyRoleHelper.getCurrentRole().token,
                        object : OkHttpCallback() {
                            override fun ok(`object`: JSONObject) {
                                SensorsUtils.app_check_daily_nutrition(mHabitName)
                                recordHealthHabitSuccess(`object`)
                            }
                        })

            } else {
                RecordApi.healthHabitCheck(mActivity, mHabitId, object : OkHttpCallback() {
                    override fun ok(`object`: JSONObject) {
                        recordHealthHabitSuccess(`object`)
                    }

                    override fun fail(message: String) {
                        BHToastUtil.show(message)
                    }
                })
            }
        }
    }

    /**
     * 打卡成功后处理逻辑
     */
    private fun recordHealthHabitSuccess(`object`: JSONObject?) {
        // The response is merged into the cached detail, so nothing is reported if the detail
        // never loaded.
        if (`object` != null && mHabitDetailInfo != null) {
            mHabitDetailInfo!!.checked = true
            // optInt gives 0 when a key is missing, so an absent count resets the shown value to
            // 0.
            mHabitDetailInfo!!.running_days = `object`.optInt("running_days")
            mHabitDetailInfo!!.total_days = `object`.optInt("total_days")

            // The punch info is replaced with the nested "punch_info" object from the check-in
            // response.
            mHabitDetailInfo!!.punch_info = FastJsonUtils.fromJson(`object`.optJSONObject("punch_info"),
                    HealthHabitDetailInfo.PunchInfo::class.java)

            callback?.recordHealthHabitSuccess(mHabitDetailInfo!!)
        }
    }

    /**
     * 返回该习惯最新的动态，包含该习惯所有人的最新动态
     */
    private val lastHabitDynamic: Unit
        get() {
            if (mActivity != null) {
                // The lookup uses the habit name, not its id.
                StatusApi.getLastHabitDynamic(mHabitName, object : OkHttpCallback() {

                    override fun ok(`object`: JSONObject?) {
                        super.ok(`object`)
                        // A null response counts as "no data yet" and triggers the empty callback
                        // instead of the dynamic one.
                        if (`object` == null) {
                            //暂无数据
                            callback?.habitDynamicEmpty()
                        } else {
                            callback?.showLastHabitDynamic(`object`)
                        }
                    }
                }, mActivity)
            }
        }

    /**
     * 习惯删除打卡
     */
    private fun deleteHealthHabitRecord() {

        if (mActivity != null) {
            if (TextUtils.equals(accountType, "baby")) {
                BabyRepository.deleteUserHabitRecords(mActivity, mHabitId,
                        FamilyRoleHelper.getCurrentRole().token, object : OkHttpCallback() {

                    override fun ok(`object`: JSONObject) {
                        deleteHealthHabitRecordSuccess(`object`)
                    }
                })
            } else {
                RecordApi.deleteUserHabitRecords(mActivity, mHabitId, object : OkHttpCallback() {
                    override fun ok(`object`: JSONObject) {
                        deleteHealthHabitRecordSuccess(`object`)
                    }

                    override fun fail(message: String) {
                        BHToastUtil.show(message)
                    }
                })
            }
        }
    }

    /**
     * 删除打卡记录成功后处理逻辑
     */
    private fun deleteHealthHabitRecordSuccess(`object`: JSONObject?) {
        // Mirrors recordHealthHabitSuccess but marks the habit unchecked. The counts and punch
        // info come from the delete response.
        if (`object` != null && mHabitDetailInfo != null) {
            mHabitDetailInfo!!.checked = false
            mHabitDetailInfo!!.running_days = `object`.optInt("running_days")
            mHabitDetailInfo!!.total_days = `object`.optInt("total_days")

            mHabitDetailInfo!!.punch_info = FastJsonUtils.fromJson(`object`.optJSONObject("punch_info"),
                    HealthHabitDetailInfo.PunchInfo::class.java)

            callback?.deleteHealthHabitRecordSuccess(mHabitDetailInfo!!)
        }
    }
}
