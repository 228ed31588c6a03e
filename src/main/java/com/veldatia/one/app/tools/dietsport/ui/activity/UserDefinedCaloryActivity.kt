/*
 * Lets the user keep the suggested daily calorie budget or set a custom one from 1000 to 4000
 * kcal. On creation it reads the cached user, then initView and checkBalancedDiet each start a
 * request. The fasting-day reply fills in the suggested figure and attaches the text watcher. The
 * analysis reply decides whether the custom controls appear at all. Only a diet_scheme of
 * nutrition_balance shows the input and confirm button; there, equal suggested and target values
 * pick the suggested layout, otherwise the stored target is prefilled. Confirm validates and posts
 * the budget, reset posts a reset, and each closes the screen only on a true reply.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache
import com.veldatia.one.app.account.net.cache.GetFastingDayCache
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest
import com.veldatia.one.app.account.net.request.GetFastingDayRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.tools.dietsport.request.PostUserDefinedCaloryRequest
import com.veldatia.one.app.tools.dietsport.request.PostUserResetBudgetCaloryRequest
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.FastingDayInfo
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback
import java.util.Date

class UserDefinedCaloryActivity : BaseActivity() {

    /**
     * Loaded from UserRepository in getUserProfile; when it is null both calorie fields stay at 0.
     */
    private var mUser: User? = null
    private var mSuggestCalory: Int = 0
    private var mTargetCalory: Int = 0
    private var requestManager: RequestManager? = null
    /**
     * Shown in the non-balanced hint; it keeps its initial value when the analysis reply has an
     * empty diet_scheme_text.
     */
    private var dietScheme: String = " "

    /**
     * Attached to the budget field only after a non-null fasting-day reply, and detached in
     * onDestroy.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        // Enables confirm on any edit, even one that empties the field, so a blank value still
        // reaches isLegalInput, which rejects it with a toast.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            findViewById<TextView>(R.id.tv_confirm)?.apply {
                isEnabled = true
            }
        }

        // Only the button's look follows emptiness: deleting the last digit gives the grey style
        // while the button stays enabled.
        override fun afterTextChanged(editable: Editable) {
            setConfirmButtonStatus(editable.toString().isNotEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_defined_calory)
        getUserProfile()
    }

    /**
     * The user fields and requestManager must be set before initView and checkBalancedDiet run,
     * since both use requestManager and the layout methods read the calorie fields.
     */
    private fun getUserProfile() {
        mUser = UserRepository.getUser()
        mSuggestCalory = mUser?.suggest_calory ?: 0
        mTargetCalory = mUser?.target_calory ?: 0
        requestManager = RequestManager(this)
        initView()
        initEvent()
        checkBalancedDiet()
    }

    /**
     * 检查是否为均衡饮食方案
     * nutrition_balance 均衡饮食
     */
    private fun checkBalancedDiet() {
        showLoading()
        // Passes a cache object and true as the last argument, while the fasting-day request in
        // initView passes false.
        requestManager?.request(this, GetAnalysisInfoRequest(),
                GetAnalysisInfoCache(), object : IResponseCallback<SmartNutritionAnalysis> {
            override fun response(response: SmartNutritionAnalysis?) {
                dismissLoading()
                // A null reply leaves the inflated layout unchanged and only hides the loading.
                if (response == null) return
                if (TextUtils.isEmpty(response.data.diet_scheme_text)) {
                    noBalancedDiet()
                } else {
                    dietScheme = response.data.diet_scheme_text
                    // Any other scheme with non-empty text takes the non-balanced path, and that
                    // text appears in its hint.
                    if (response.data.diet_scheme == "nutrition_balance") {
                        balancedDiet()
                    } else {
                        noBalancedDiet()
                    }

                }
            }
        }, true)
    }

    /**
     * 均衡饮食
     */
    private fun balancedDiet() {
        // Shows the custom input, divider and confirm button that noBalancedDiet hides.
        findViewById<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
        findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_defined)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customize)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_defined_hint)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_defined_hint)?.text =
                "可选范围是 1000 ~ 4000 千卡。修改时请谨慎。"
        findViewById<TextView>(R.id.tv_customize)?.setTextColor(
                resources.getColor(R.color.common_color_373D52))
        // mSuggestCalory and mTargetCalory are read from the user profile before any request
        // starts, so equal values mean the suggested-calorie state is shown.
        if (mSuggestCalory == mTargetCalory) {
            suggestCalory()
        } else {
            definedCalory()
        }
    }

    /**
     * 非均衡饮食
     */
    private fun noBalancedDiet() {
        // Hiding the input and confirm button means no custom budget can be posted from this
        // state; the label is greyed and its tick image reset.
        findViewById<TextView>(R.id.tv_confirm)?.visibility = View.GONE
        findViewById<View>(R.id.view_line)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_defined)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_customize)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_defined_hint)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customize)?.text = "自定义预算热量"
        findViewById<TextView>(R.id.tv_defined_hint)?.text =
                "当前选择「$dietScheme」饮食方案，不支持自定义预算热量，若要自定义请先切换为「均衡饮食」模式"
        findViewById<TextView>(R.id.tv_customize)?.setTextColor(
                resources.getColor(R.color.common_color_A8ACBC))
        findViewById<ImageView>(R.id.iv_use_customize)?.setImageResource(R.drawable.ic_add_clock_undone)
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_reset_calory)?.setOnAvoidMultipleClickListener {
            userResetBudgetCalory()
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnAvoidMultipleClickListener {
            userDefinedBudgetCalory()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        showLoading()
        val date = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        // Today's date as yyyy-MM-dd selects the fasting-day record and is given to both the
        // request and its cache.
        requestManager?.request(this,
                GetFastingDayRequest().setDate(date),
                GetFastingDayCache().setDate(date), object : IResponseCallback<FastingDayInfo> {
            override fun response(response: FastingDayInfo?) {
                // When mUser is null nothing in this callback runs, including dismissLoading.
                mUser?.run {
                    // Reassigns the same profile values already read in getUserProfile.
                    mSuggestCalory = suggest_calory
                    mTargetCalory = target_calory
                    response?.run {
                        // On a fasting day the suggested figure comes from standary_calory in the
                        // reply instead of the profile suggestion.
                        if (is_fasting) {
                            findViewById<TextView>(R.id.tv_suggest_calory).text = "${standary_calory} 千卡"
                        } else {
                            findViewById<TextView>(R.id.tv_suggest_calory).text = "$mSuggestCalory 千卡"
                        }
                        // With a null reply the watcher is never attached, so edits do not toggle
                        // or restyle the confirm button.
                        findViewById<EditText>(R.id.et_budget_calory)?.addTextChangedListener(mTextWatcher)
                    }
                    dismissLoading()
                }
            }
        }, false)
    }


    /**
     * 系统建议热量
     */
    private fun suggestCalory() {
        findViewById<ImageView>(R.id.iv_use_suggest)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_use_customize)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_reset)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_customize)?.text = "自定义预算热量"
        findViewById<TextView>(R.id.tv_customize_calory)?.text = ""
        // The suggestion is only a hint, so the field stays empty and confirm stays disabled until
        // the user types.
        findViewById<EditText>(R.id.et_budget_calory)?.hint = "" + mSuggestCalory.toString()
        findViewById<TextView>(R.id.tv_confirm)?.isEnabled = false
    }

    /**
     * 自定义热量
     */
    @SuppressLint("SetTextI18n")
    private fun definedCalory() {
        findViewById<ImageView>(R.id.iv_use_suggest)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_use_customize)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_use_customize)?.setImageResource(R.drawable.ic_add_clock_complete)
        findViewById<LinearLayout>(R.id.ll_reset)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customize)?.text = "自定义"
        findViewById<TextView>(R.id.tv_customize_calory)?.text = "：${mTargetCalory} 千卡"
        // For a target of 1800 the field reads "1800" and the cursor is placed at position 4, the
        // end; if the watcher is already attached, setText also runs it.
        val text = "" + mTargetCalory.toString()
        findViewById<EditText>(R.id.et_budget_calory)?.setText(text)
        findViewById<EditText>(R.id.et_budget_calory)?.setSelection(text.length)
        findViewById<TextView>(R.id.tv_confirm)?.isEnabled = true
    }

    override fun onDestroy() {
        // Detaches the watcher before the base class tears the activity down.
        findViewById<EditText>(R.id.et_budget_calory)?.removeTextChangedListener(mTextWatcher)
        super.onDestroy()
    }

    /**
     * Changes only background and text color; whether the button is enabled is set by the watcher
     * and the layout methods.
     */
    private fun setConfirmButtonStatus(isClickable: Boolean) {
        if (isClickable) {
            findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(R.drawable.bg_corner_border_green_fill)
            findViewById<TextView>(R.id.tv_confirm)?.setTextColor(resources.getColor(R.color.common_white))
        } else {
            findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(R.drawable.common_round_fill_type_19)
            findViewById<TextView>(R.id.tv_confirm)?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        }
    }

    /**
     * 用户自定义目标热量
     */
    private fun userDefinedBudgetCalory() {
        // The trim drops leading and trailing spaces and control characters; if the view were
        // missing, the null text becomes the string "null", which fails parsing.
        val budgetCalory = findViewById<EditText>(R.id.et_budget_calory)?.text.toString().trim { it <= ' ' }
        if (isLegalInput(budgetCalory)) {
            showLoading()
            requestManager?.request(this,
                    PostUserDefinedCaloryRequest().setBudgetCalory(budgetCalory),
                    null, object : IResponseCallback<Boolean> {
                override fun response(response: Boolean?) {
                    dismissLoading()
                    // Only an explicit true closes the screen; false or null keeps it open with
                    // the entered value.
                    if (response == true) {
                        SensorsApi.app_customize_calorie()
                        finish()
                    }
                }
            }, true)
        }
    }

    /**
     * Every rejection except unparsable text shows a toast. For example "999" and "4001" are
     * rejected while "1000" and "4000" pass; "12.5" or a value beyond Int range throws
     * NumberFormatException and returns false silently.
     */
    private fun isLegalInput(budgetCalory: String): Boolean {
        if (TextUtils.isEmpty(budgetCalory)) {
            BHToastUtil.show(R.string.cannot_be_blank)
            return false
        }
        try {
            val calory = Integer.parseInt(budgetCalory)
            if (calory < 1000) {
                BHToastUtil.show("不能小于1000千卡")
                return false
            }
            if (calory > 4000) {
                BHToastUtil.show("不能超过4000千卡")
                return false
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * 用户重置热量
     */
    private fun userResetBudgetCalory() {
        // Posts a reset request that takes no input from the field and closes the screen only on a
        // true reply.
        showLoading()
        requestManager?.request(this,
                PostUserResetBudgetCaloryRequest(),
                null, object : IResponseCallback<Boolean> {
            override fun response(response: Boolean?) {
                dismissLoading()
                if (response == true) {
                    finish()
                }
            }
        }, true)
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun comeOnBaby(context: Context?) {
            context?.startActivity(Intent(context, UserDefinedCaloryActivity::class.java))
        }
    }
}
