/*
 * Builds the content of a weight-progress panel and pushes it into a WeightRecordProgressCallback.
 * loadData starts two requests: one for the health profile and one for the user profile. When the
 * user profile arrives, it picks one of four renderers based on sex, special condition and target
 * type. Each renderer converts weights through WeightUnitManager and sends labels, numbers, dates
 * and a progress ratio to the callback. Every push uses a safe call on a field that onDestroyView
 * clears, so responses that arrive after that produce no output. checkSpecialCase sets isVisible
 * as a side effect of the user-profile response.
 */
package com.veldatia.one.app.tools.weight.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.net.request.GetHealthProfileRequest
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.tools.weight.bean.WeightShareResponse
import com.veldatia.one.app.tools.weight.helper.callback.WeightRecordProgressCallback
import com.veldatia.one.datalayer.http.api.BingoApi
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.model.account.HealthProfile
import com.veldatia.one.model.User
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.utils.qinui_uploader.SPUtils
import java.util.Date
import org.json.JSONObject

/**
 * The constructor's callback is copied in init into a mutable private field, which lets
 * onDestroyView drop it later.
 */
class WeightRecordProgressHelper(
    activity: Activity,
    mCtx: Context,
    mWeightRecordProgressCallback: WeightRecordProgressCallback?
) : BaseFragmentHelper(activity, mCtx) {

    /**
     * 是否显示
     */
    var isVisible: Boolean = false

    /**
     * Assigned only from a parsed user-profile response, and only when parsing returns non-null.
     * It stays null until the first such response arrives.
     */
    var user: User? = null
        private set

    /**
     * Assigned from the health-profile response in loadData, which may also set it to null.
     */
    var healthProfile: HealthProfile? = null

    /**
     * Receiver for everything this helper renders. It is nulled by onDestroyView, after which all
     * pushes become no-ops.
     */
    private var mWeightRecordProgressCallback: WeightRecordProgressCallback? = null

    /**
     * Created on first use by checkRequestManager and reused for later loadData calls.
     */
    private var requestManager: RequestManager? = null

    init {
        this.mWeightRecordProgressCallback = mWeightRecordProgressCallback
    }

    /**
     * Computes the planned weekly change as a two-decimal string. It reads the integer unit
     * preference "sp_weight_unit" (default 0). When that value is 2, it doubles OnePreference's
     * stored weekly rate. For example, a stored 0.5 gives "1.00" with preference 2 and "0.50"
     * otherwise. String.format uses the default locale, so the decimal separator follows the
     * device locale.
     */
    private val loseWeightEveryWeekByPlan: String
        get() {
            val weight: Int
            // Falls back to the application context when no context was given, so the preference
            // can still be read.
            if (mCtx == null) {
                weight = SPUtils.getInstance(MyApplication.getContext()).getInt("sp_weight_unit", 0)
            } else {
                weight = SPUtils.getInstance(mCtx).getInt("sp_weight_unit", 0)
            }
            val loseWeightEveryWeekByPlan = String.format(
                "%.2f",
                if (weight == 2) OnePreference.getWeightPerWeek() * 2 else OnePreference.getWeightPerWeek()
            )
            return loseWeightEveryWeekByPlan
        }

    /**
     * Lazily creates the request manager once. mActivity must be non-null here, since the !!
     * throws otherwise.
     */
    private fun checkRequestManager() {
        if (requestManager == null) {
            requestManager = RequestManager(mActivity!!)
        }
    }

    /**
     * Shows the loading indicator and fires the health-profile request, then immediately starts
     * the user-profile request without waiting. The two responses can therefore arrive in either
     * order. Only the health-profile response dismisses the loading indicator.
     */
    fun loadData() {
        checkRequestManager()
        showLoading()
        requestManager?.request(mActivity!!, GetHealthProfileRequest(),
            null,
            object : IResponseCallback<HealthProfile> {
                override fun response(response: HealthProfile?) {
                    healthProfile = response
                    dismissLoading()
                }
            }, true)
        getUserProfile()
    }

    /**
     * Fetches the user profile, stores it, then dispatches to a renderer. Sex 1 is chosen by
     * checkWeightTarget. Other sexes are chosen by special_condition_text and then
     * target_type_text. Rendering only happens inside this response.
     */
    private fun getUserProfile() {
        StatusApi.getUserProfileDetail(mCtx, object : OkHttpCallback() {
            override fun ok(json: JSONObject) {
                super.ok(json)
                // If the JSON cannot be turned into a User, the whole response is ignored and the
                // previous user value is kept.
                val user = AccountUtils.saveUserInfo(json) ?: return
                this@WeightRecordProgressHelper.user = user
                // Only a positive weight_speed overwrites the stored weekly rate, which
                // loseWeightEveryWeekByPlan reads later during rendering.
                if (this@WeightRecordProgressHelper.user != null && this@WeightRecordProgressHelper.user!!.weight_speed > 0) {
                    OnePreference.setWeightPerWeek(this@WeightRecordProgressHelper.user!!.weight_speed)
                }
                // Runs before rendering so that isVisible already reflects this user when the
                // callback is driven.
                checkSpecialCase()
                if (this@WeightRecordProgressHelper.user != null) {
                    // For sex 1, checkWeightTarget true selects the lose/gain view; otherwise the
                    // maintenance view is used.
                    if (this@WeightRecordProgressHelper.user!!.getSex() == 1) {
                        if (this@WeightRecordProgressHelper.user!!.checkWeightTarget()) {
                            updateViewByLoseWeight(this@WeightRecordProgressHelper.user!!)
                        } else {
                            updateViewByMoulding(this@WeightRecordProgressHelper.user!!)
                        }
                    } else {
                        // A null condition, or one not matched below, renders nothing for this
                        // response.
                        val condition = this@WeightRecordProgressHelper.user!!.special_condition_text
                        if (condition != null) {
                            // Within each condition, a target_type_text other than "muscle",
                            // "loss" or "keep" also renders nothing. "muscle" and "loss" always
                            // lead to the same renderer as each other.
                            when (condition) {
                                "normal" -> if ("muscle" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByLoseWeight(this@WeightRecordProgressHelper.user!!)
                                } else if ("loss" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByLoseWeight(this@WeightRecordProgressHelper.user!!)
                                } else if ("keep" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByMoulding(this@WeightRecordProgressHelper.user!!)
                                }
                                "breastfeeding" -> if (this@WeightRecordProgressHelper.user!!.showHealthTargetManager()) {
                                    // When showHealthTargetManager is true, breastfeeding follows
                                    // the same checkWeightTarget rule as sex 1. Otherwise it falls
                                    // through to the Special renderers, like pregnancy does.
                                    if (this@WeightRecordProgressHelper.user!!.checkWeightTarget()) {
                                        this@WeightRecordProgressHelper.updateViewByLoseWeight(this@WeightRecordProgressHelper.user!!)
                                    } else {
                                        this@WeightRecordProgressHelper.updateViewByMoulding(this@WeightRecordProgressHelper.user!!)
                                    }
                                } else if ("muscle" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByLoseWeightSpecial(this@WeightRecordProgressHelper.user!!)
                                } else if ("loss" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByLoseWeightSpecial(this@WeightRecordProgressHelper.user!!)
                                } else if ("keep" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByMouldingSpecial(this@WeightRecordProgressHelper.user!!)
                                }
                                "pregnancy", "attempt_pregnancy" -> if ("muscle" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    // Both pregnancy conditions always use the Special renderers,
                                    // regardless of showHealthTargetManager.
                                    this@WeightRecordProgressHelper.updateViewByLoseWeightSpecial(this@WeightRecordProgressHelper.user!!)
                                } else if ("loss" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByLoseWeightSpecial(this@WeightRecordProgressHelper.user!!)
                                } else if ("keep" == this@WeightRecordProgressHelper.user!!.target_type_text) {
                                    this@WeightRecordProgressHelper.updateViewByMouldingSpecial(this@WeightRecordProgressHelper.user!!)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Sets isVisible to true for any sex other than 0. For sex 0, "breastfeeding" is visible only
     * when target_date is non-empty, and the other three listed conditions are visible. An
     * unlisted condition, or a null user, leaves isVisible at its previous value.
     */
    private fun checkSpecialCase() {
        if (user != null) {
            if (user!!.getSex() == 0) {
                if ("breastfeeding" == user!!.special_condition_text) {
                    isVisible = !TextUtils.isEmpty(user!!.target_date)
                } else if ("pregnancy" == user!!.special_condition_text) {
                    isVisible = true
                } else if ("attempt_pregnancy" == user!!.special_condition_text) {
                    isVisible = true
                } else if ("normal" == user!!.special_condition_text) {
                    isVisible = true
                }
            } else {
                isVisible = true
            }
        }
    }

    /**
     * Requests share data with an empty string argument. The parsed response reaches the callback
     * only when parsing succeeds and its success flag is true; otherwise nothing happens.
     */
    fun getWeightShare() {
        BingoApi.getWeightShare(mCtx, "", object : OkHttpCallback() {
            override fun ok(json: JSONObject) {
                super.ok(json)
                val response = FastJsonUtils.fromJson<WeightShareResponse>(json, WeightShareResponse::class.java)
                if (response != null) {
                    if (response.success) {
                        mWeightRecordProgressCallback?.createLossTag(response)
                    }
                }
            }
        })
    }

    /**
     * Maintenance view. remind is the begin weight minus the latest weight, both in the display
     * unit. Its sign selects the label and its absolute value is shown. For example, begin 60.0
     * and latest 61.2 give remind -1.2, so the label is "比原来重" with 1.2 shown. progress(0f, 0f)
     * sends an empty bar.
     */
    private fun updateViewByMoulding(user: User) {
        val remind = NumberUtils.safeParseFloatWithOneDot(
            WeightUnitManager.getWeight(
                mCtx,
                user.getBeginWeight()
            )
        ) - WeightUnitManager.getWeight(mCtx, user.getLatestWeight())
        mWeightRecordProgressCallback?.progressType(if (remind >= 0) "比原来轻" else "比原来重")
        // These three target texts are replaced by the combined maintenance label. Any other text
        // is passed through unchanged.
        if (user.getTargetText() == "增肌"
            || user.getTargetText() == "减重"
            || user.getTargetText() == "塑形"
        ) {
            mWeightRecordProgressCallback?.progressTarget("保持 / 塑形")
        } else {
            mWeightRecordProgressCallback?.progressTarget(user.getTargetText())
        }
        mWeightRecordProgressCallback?.recordWeight(Math.abs(remind))
        mWeightRecordProgressCallback?.progress(0f, 0f)
        mWeightRecordProgressCallback?.initWeight(
            NumberUtils.formatFloatWithOneDot(
                WeightUnitManager.getWeight(mCtx, user.getBeginWeight())
            )
        )
        mWeightRecordProgressCallback?.weightUnit(WeightUnitManager.weightUnit(mCtx))
        mWeightRecordProgressCallback?.beginHealthTarget("开始保持 /塑形")
        mWeightRecordProgressCallback?.initDate(
            DateFormatUtils.string2String(
                user.getBeginDate(),
                "yyyy年M月d日"
            )
        )
        mWeightRecordProgressCallback?.latestWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getLatestWeight()
            ).toString()
        )
        // The day number counts both ends: a latest weigh-in on the begin date gives day 1. A
        // latest date before the begin date makes day ≤ 0, so null is sent instead of a label.
        val day =
            DateFormatUtils.countDay(user.getBeginDate(), user.latest_weight_at) + 1
        if (day >= 1) {
            mWeightRecordProgressCallback?.recordDayNumber("保持 /塑形第" + day + "天")
        } else {
            mWeightRecordProgressCallback?.recordDayNumber(null)
        }
        mWeightRecordProgressCallback?.latestDate(
            DateFormatUtils.string2String(
                user.latest_weight_at,
                "yyyy年M月d日"
            )
        )
        // Sends the "最新体重 (...)" header based on latest_weight_at.
        lastDay(user)
        // Target code 1 marks this maintenance mode. The lose/gain renderers send 0 (losing) or 2
        // (gaining).
        mWeightRecordProgressCallback?.getHealthTarget(1)
        mWeightRecordProgressCallback?.recordWeightTips("")
        if (user.latest_weight_source != null) {
            mWeightRecordProgressCallback?.getLatestWeightSource(user.latest_weight_source)
        }
    }

    /**
     * Same steps and outputs as updateViewByMoulding, except the target label is always the user's
     * own target text and is never replaced.
     */
    private fun updateViewByMouldingSpecial(user: User) {
        val remind = NumberUtils.safeParseFloatWithOneDot(
            WeightUnitManager.getWeight(
                mCtx,
                user.getBeginWeight()
            )
        ) - WeightUnitManager.getWeight(mCtx, user.getLatestWeight())
        mWeightRecordProgressCallback?.progressType(if (remind >= 0) "比原来轻" else "比原来重")
        mWeightRecordProgressCallback?.progressTarget(user.getTargetText())
        mWeightRecordProgressCallback?.recordWeight(Math.abs(remind))
        mWeightRecordProgressCallback?.progress(0f, 0f)
        mWeightRecordProgressCallback?.initWeight(
            NumberUtils.formatFloatWithOneDot(
                WeightUnitManager.getWeight(mCtx, user.getBeginWeight())
            )
        )
        mWeightRecordProgressCallback?.weightUnit(WeightUnitManager.weightUnit(mCtx))
        mWeightRecordProgressCallback?.beginHealthTarget("开始保持 /塑形")
        mWeightRecordProgressCallback?.initDate(
            DateFormatUtils.string2String(
                user.getBeginDate(),
                "yyyy年M月d日"
            )
        )
        mWeightRecordProgressCallback?.latestWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getLatestWeight()
            ).toString()
        )
        val day =
            DateFormatUtils.countDay(user.getBeginDate(), user.latest_weight_at) + 1
        if (day >= 1) {
            mWeightRecordProgressCallback?.recordDayNumber("保持 /塑形第" + day + "天")
        } else {
            mWeightRecordProgressCallback?.recordDayNumber(null)
        }
        mWeightRecordProgressCallback?.latestDate(
            DateFormatUtils.string2String(
                user.latest_weight_at,
                "yyyy年M月d日"
            )
        )
        lastDay(user)
        mWeightRecordProgressCallback?.getHealthTarget(1)
        mWeightRecordProgressCallback?.recordWeightTips("")

        if (user.latest_weight_source != null) {
            mWeightRecordProgressCallback?.getLatestWeightSource(user.latest_weight_source)
        }
    }


    /**
     * Lose/gain view used for the special conditions. Direction comes from diff = target_weight
     * minus begin_weight: a negative diff means losing, and zero or positive means gaining. Note
     * that diff uses the begin_weight field, while begin uses getBeginWeight().
     */
    private fun updateViewByLoseWeightSpecial(user: User) {
        if (mWeightRecordProgressCallback == null) return
        val begin = NumberUtils.safeParseFloatWithOneDot(
            WeightUnitManager.getWeight(
                mCtx,
                user.getBeginWeight()
            )
        )
        var remind = 0f
        val latest = WeightUnitManager.getWeight(mCtx, user.getLatestWeight())
        val diff = WeightUnitManager.getWeight(
            mCtx,
            user.target_weight
        ) - WeightUnitManager.getWeight(mCtx, user.begin_weight)
        if (diff < 0) {
            mWeightRecordProgressCallback?.getHealthTarget(0)
        } else {
            mWeightRecordProgressCallback?.getHealthTarget(2)
        }
        // remind is the progress made in the chosen direction; a negative value means the weight
        // moved the other way. For example, begin 70, target 65 and latest 68 give diff -5 and
        // remind 2. Latest 71 gives remind -1, so finish is true.
        remind = if (diff < 0) begin - latest else latest - begin
        // When finish is true, recordWeight is sent 0 and the "compared to before" wording is used
        // with the absolute remind.
        val finish = remind < 0
        mWeightRecordProgressCallback?.progressType(if (diff < 0) "已减去" else "已增重")
        mWeightRecordProgressCallback?.recordWeight(if (finish) 0f else remind)
        val str = if (diff < 0) {
            if (finish) "比原来重" else "已减去体重"
        } else {
            if (finish) " 比原来轻" else "已增加体重"
        }
        mWeightRecordProgressCallback?.progressTypeAndRecordWeight(
            finish,
            Math.abs(remind), str
        )
        // ratio is progress divided by the planned change. The 0.1 floor prevents division by zero
        // when the target equals the begin weight. For example, 2 / 5 gives 0.4. The ratio can be
        // negative or above 1.
        val ratio =
            remind / Math.max(
                Math.abs(
                    WeightUnitManager.getWeight(
                        mCtx,
                        user.target_weight
                    ) - WeightUnitManager.getWeight(mCtx, user.begin_weight)
                ), 0.1f
            )
        // The bar value is clamped to 0.001–0.999 so the bar is never fully empty or full. The
        // unclamped ratio is sent alongside it.
        var progress = ratio
        if (progress >= 1) {
            progress = 0.999f
        }
        if (progress <= 0f) {
            progress = 0.001f
        }
        // Only these two target texts get "目标" plus the converted target weight. All others show
        // the raw target text.
        if (user.getTargetText() == "增肌"
            || user.getTargetText() == "减重"
        ) {
            mWeightRecordProgressCallback?.progressTarget(
                "目标" + WeightUnitManager.getWeight(
                    mCtx,
                    user.target_weight
                )
            )
        } else {
            mWeightRecordProgressCallback?.progressTarget(user.getTargetText())
        }
        mWeightRecordProgressCallback?.latestWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getLatestWeight()
            ).toString()
        )
        mWeightRecordProgressCallback?.progress(progress, ratio)
        mWeightRecordProgressCallback?.initWeight(
            NumberUtils.formatFloatWithOneDot(
                WeightUnitManager.getWeight(mCtx, user.getBeginWeight())
            )
        )
        mWeightRecordProgressCallback?.weightUnit(WeightUnitManager.weightUnit(mCtx))
        val formatTplString = String.format("开始%1\$s", if (diff < 0) "减重" else "增重")
        mWeightRecordProgressCallback?.beginHealthTarget(formatTplString)
        mWeightRecordProgressCallback?.initDate(
            DateFormatUtils.string2String(
                user.getBeginDate(),
                "yyyy年M月d日"
            )
        )
        // The day number runs from the begin date to the latest weigh-in, counting both ends. A
        // value of 0 or less sends null.
        val day =
            DateFormatUtils.countDay(user.getBeginDate(), user.latest_weight_at) + 1
        if (day <= 0) {
            mWeightRecordProgressCallback?.recordDayNumber(null)
        } else {
            val daysStr = if (diff < 0) "减重" else "增重"
            mWeightRecordProgressCallback?.recordDayNumber(daysStr + "第" + day.toString() + "天")
        }
        // 今天是第几天
        var today: Long
        // Today's day number, counted from the begin date, with a minimum of 1. If the count or
        // the span throws, the exception is printed and no spannable is sent, but the remaining
        // steps still run.
        try {
            today =
                DateFormatUtils.countDay(
                    user.getBeginDate(),
                    DateFormatUtils.date2string(Date())
                ) + 1
            if (today < 1) {
                today = 1
            }
            val spnString =
                "今天是" + (if (diff < 0) "减重" else "增重") + "第" + today.toString() + "天"
            val builder = SpannableString(spnString)
            // The highlighted range starts at index 6 because "今天是", the two-character direction
            // word and "第" together take six characters. It covers exactly the digits of today, so
            // a value of 12 highlights indices 6 to 8.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#00C4B3")),
                6,
                today.toString().length + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mWeightRecordProgressCallback?.recordDayNumberSpannable(builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mWeightRecordProgressCallback?.latestDate(
            DateFormatUtils.string2String(
                user.latest_weight_at,
                "yyyy年M月d日"
            )
        )
        // Sends the converted target weight together with target_date, formatted the same way as
        // the other dates.
        mWeightRecordProgressCallback?.targetWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getTargetWeight()
            ).toString(),
            DateFormatUtils.string2String(user.target_date, "yyyy年M月d日")
        )
        // The tip combines the direction word, the weekly plan value (possibly doubled by the unit
        // preference) and the unit label.
        mWeightRecordProgressCallback?.recordWeightTips(
            "计划每周" + (if (diff < 0) "减重" else "增重") + loseWeightEveryWeekByPlan + WeightUnitManager.weightUnit(
                mCtx
            )
        )
        lastDay(user)
        if (user.latest_weight_source != null) {
            mWeightRecordProgressCallback?.getLatestWeightSource(user.latest_weight_source)
        }
    }

    /**
     * Lose/gain view for the normal case. The weight, direction, finish, ratio and clamping logic
     * matches updateViewByLoseWeightSpecial. The differences are that the target label is always
     * "目标" plus the target weight, and today's day number is computed outside the try block.
     */
    private fun updateViewByLoseWeight(user: User) {
        if (mWeightRecordProgressCallback == null) return
        val begin = NumberUtils.safeParseFloatWithOneDot(
            WeightUnitManager.getWeight(
                mCtx,
                user.getBeginWeight()
            )
        )
        val latest = WeightUnitManager.getWeight(mCtx, user.getLatestWeight())

        var remind = 0f
        val finish: Boolean

        val diff = WeightUnitManager.getWeight(
            mCtx,
            user.target_weight
        ) - WeightUnitManager.getWeight(mCtx, user.begin_weight)
        if (diff < 0) {
            mWeightRecordProgressCallback?.getHealthTarget(0)
        } else {
            mWeightRecordProgressCallback?.getHealthTarget(2)
        }
        remind = if (diff < 0) begin - latest else latest - begin
        finish = remind < 0
        mWeightRecordProgressCallback?.progressType(if (diff < 0) "已减去" else "已增重")
        mWeightRecordProgressCallback?.recordWeight(if (finish) 0f else remind)
        val str = if (diff < 0) {
            if (finish) "比原来重" else "已减去体重"
        } else {
            if (finish) " 比原来轻" else "已增加体重"
        }
        mWeightRecordProgressCallback?.progressTypeAndRecordWeight(
            finish,
            Math.abs(remind), str
        )
        val ratio =
            remind / Math.max(
                Math.abs(
                    WeightUnitManager.getWeight(
                        mCtx,
                        user.target_weight
                    ) - WeightUnitManager.getWeight(mCtx, user.begin_weight)
                ), 0.1f
            )
        var progress = ratio
        if (progress >= 1) {
            progress = 0.999f
        }
        if (progress <= 0f) {
            progress = 0.001f
        }
        mWeightRecordProgressCallback?.latestWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getLatestWeight()
            ).toString()
        )
        mWeightRecordProgressCallback?.progress(progress, ratio)
        mWeightRecordProgressCallback?.progressTarget(
            "目标" + WeightUnitManager.getWeight(
                mCtx,
                user.target_weight
            )
        )
        mWeightRecordProgressCallback?.initWeight(
            NumberUtils.formatFloatWithOneDot(
                WeightUnitManager.getWeight(mCtx, user.getBeginWeight())
            )
        )
        mWeightRecordProgressCallback?.weightUnit(WeightUnitManager.weightUnit(mCtx))
        val formatTplString = String.format("开始%1\$s", if (diff < 0) "减重" else "增重")
        mWeightRecordProgressCallback?.beginHealthTarget(formatTplString)
        mWeightRecordProgressCallback?.initDate(
            DateFormatUtils.string2String(
                user.getBeginDate(),
                "yyyy年M月d日"
            )
        )
        // 开始第几天
        val beginDay =
            DateFormatUtils.countDay(user.getBeginDate(), user.latest_weight_at) + 1
        // 今天第几天
        var day = DateFormatUtils.countDay(
            user.getBeginDate(),
            DateFormatUtils.date2string(Date())
        ) + 1
        // Today's day number is floored at 1, even if the begin date is in the future.
        if (day < 1) {
            day = 1
        }
        // This label uses the day of the latest weigh-in, not today's day. A weigh-in dated before
        // the begin date sends null.
        if (beginDay <= 0) {
            mWeightRecordProgressCallback?.recordDayNumber(null)
        } else {
            val daysStr = if (diff < 0) "减重" else "增重"
            mWeightRecordProgressCallback?.recordDayNumber(daysStr + "第" + beginDay.toString() + "天")
        }
        // 今天是第几天
        try {
            val spnString =
                "今天是" + (if (diff < 0) "减重" else "增重") + "第" + day.toString() + "天"
            val builder = SpannableString(spnString)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#00C4B3")),
                6,
                day.toString().length + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mWeightRecordProgressCallback?.recordDayNumberSpannable(builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mWeightRecordProgressCallback?.latestDate(
            DateFormatUtils.string2String(
                user.latest_weight_at,
                "yyyy年M月d日"
            )
        )
        mWeightRecordProgressCallback?.targetWeight(
            WeightUnitManager.getWeight(
                mCtx,
                user.getTargetWeight()
            ).toString(),
            DateFormatUtils.string2String(user.target_date, "yyyy年M月d日")
        )
        mWeightRecordProgressCallback?.recordWeightTips(
            "计划每周" + (if (diff < 0) "减重" else "增重") + loseWeightEveryWeekByPlan + WeightUnitManager.weightUnit(
                mCtx
            )
        )
        lastDay(user)
        if (user.latest_weight_source != null) {
            mWeightRecordProgressCallback?.getLatestWeightSource(user.latest_weight_source)
        }
    }

    /**
     * Turns latest_weight_at into a relative-time text. An empty result is shown as "今天".
     */
    private fun lastDay(user: User) {
        val timeStr = DateFormatUtils.dateString2String(user.latest_weight_at)
        if (TextUtils.isEmpty(timeStr)) {
            mWeightRecordProgressCallback?.latestWeightRecordPeriod("最新体重 (今天)")
        } else {
            mWeightRecordProgressCallback?.latestWeightRecordPeriod("最新体重 ($timeStr)")
        }
    }

    /**
     * Clearing the callback makes any response that arrives after view destruction render nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mWeightRecordProgressCallback = null
    }
}
