/*
 * Shows that a phone number is already bound and lists the accounts tied to it, so the user can
 * either switch the binding or go back and enter another number. onCreate reads the phone number,
 * area code and user JSON from the intent, fills the title and tip, wires the two buttons, and
 * then starts the query. When the query answers, ok fills accountInfo and initAccountInfo draws
 * two account slots from it. The change-bind button reads the same array, so it must cope with the
 * array not being set yet.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.utils.LoginHelper
import com.google.gson.Gson
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.BindAccountInfo
import com.belnofen.common_library.net.OkHttpCallback
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

/**
 * 选择帐号
 */
class SelectAccountToPhoneActivity : BaseActivity() {

    /**
     * Set only when the account query succeeds. Index 0 holds the target_user record and index 1
     * holds the current_user record, so any reader must check isInitialized before the response
     * arrives.
     */
    lateinit var accountInfo: Array<BindAccountInfo>

    private var user: User? = null
    private var phoneNumber: String? = ""
    private var areaCode: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_account_to_phone)

        // A missing extra leaves these null, and String.format then prints the literal text null
        // in the title and tip.
        phoneNumber = intent?.getStringExtra(PHONE_NUMBER)
        areaCode = intent?.getStringExtra(AREA_CODE)

        // The caller's user JSON is parsed into user; if the extra is missing, user stays null.
        intent?.let {
            val str = it.getStringExtra(USER_INFO)
            str?.run {
                user = FastJsonUtils.fromJson(this, User::class.java)
            }
        }

        findViewById<TextView>(R.id.tv_title)?.run {
            text = String.format("手机号%1s +%2s已被绑定", areaCode, phoneNumber)
        }

        findViewById<TextView>(R.id.tv_select_account_tip)?.apply {
            val content = getString(
                R.string.select_account_tip
            )
            // Until the query answers, the tip shows a fixed placeholder name; initAccountInfo
            // later rewrites it with the first account's user name.
            this.text = String.format(content, areaCode, phoneNumber, "测试账户")
        }

        findViewById<SuperButton>(R.id.sbt_change_bind)?.apply {
            setOnAvoidMultipleClickListener {
                // The button can be tapped before loadData's response arrives, so the lateinit
                // array is checked first and any missing name becomes an empty string. For
                // example, before the response both el1 and el2 are empty.
                val loaded = this@SelectAccountToPhoneActivity::accountInfo.isInitialized
                val el1 = if (loaded && accountInfo.isNotEmpty()) accountInfo[0].user_name
                else ""

                val el2 =
                    if (loaded && accountInfo.size > 1) accountInfo[1].user_name else ""
                // Only the phone number and the two user names are passed on; the area code is
                // not.
                SolutionAccountV3Activity.start(this@SelectAccountToPhoneActivity, phoneNumber ?: "", el1, el2)
            }
        }

        findViewById<SuperButton>(R.id.sbt_change_phone)?.apply {
            setOnAvoidMultipleClickListener {
                finish()
            }
        }

        loadData()
    }

    private fun loadData() {
        showLoading()
        // The loading indicator shown above is dismissed in onFinish, not in ok.
        LoginHelper.queryCellPhoneAccountInfo(this, phoneNumber, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // The order sets the layout: the target account fills slot 0 (icon1, nickname1 and
                // the name in the tip) and the current account fills slot 1. JSONObject.getString
                // throws if either key is missing, and the array is then never assigned.
                accountInfo = arrayOf(
                    Gson().fromJson(
                        `object`.getString("target_user"),
                        BindAccountInfo::class.java
                    ),
                    Gson().fromJson(
                        `object`.getString("current_user"),
                        BindAccountInfo::class.java
                    )
                )
                initAccountInfo(accountInfo)
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })

    }

    private fun initAccountInfo(accountInfo: Array<BindAccountInfo>?) {
        // A null or empty array leaves every view unchanged; a one-element array fills only the
        // first slot.
        if (accountInfo == null) return

        if (accountInfo.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.iv_icon1)?.run {
                load(accountInfo[0].avatar_url, this@SelectAccountToPhoneActivity)
            }
            findViewById<TextView>(R.id.tv_nickname1)?.run {
                text = accountInfo[0].user_name
            }
            // Join dates are converted from UTC strings into this year-month-day pattern, for
            // example 2021年3月5日. If the result is empty, the text is not set and the layout's
            // default stays.
            val date = "yyyy年M月d日"
            val time =
                DateFormatUtils.utcDateTimeString2String(accountInfo[0].created_at, date)
            if (!TextUtils.isEmpty(time)) {
                findViewById<TextView>(R.id.tv_register_time1).run {
                    this.text = "$time 加入示例应用"
                }
            }

            findViewById<TextView>(R.id.tv_select_account_tip)?.apply {
                val content = getString(
                    R.string.select_account_tip
                )
                this.text = String.format(content, areaCode, phoneNumber, accountInfo[0].user_name)
            }
        }
        if (accountInfo.size > 1) {
            findViewById<CircleImageView>(R.id.iv_icon2)?.run {
                load(accountInfo[1].avatar_url, this@SelectAccountToPhoneActivity)
            }
            findViewById<TextView>(R.id.tv_nickname2).run {
                text = accountInfo[1].user_name
            }
            val date = "yyyy年M月d日"
            val time =
                DateFormatUtils.utcDateTimeString2String(accountInfo[1].created_at, date)
            if (!TextUtils.isEmpty(time)) {
                findViewById<TextView>(R.id.tv_register_time2).run {
                    this.text = "$time 加入示例应用"
                }
            }
        }

    }

    companion object {

        const val PHONE_NUMBER = "phone_number"
        const val AREA_CODE = "area_code"

        private const val USER_INFO = "user_info"

        /**
         * The area code comes before the phone number here, the reverse of how they are shown;
         * userInfo is parsed as User JSON in onCreate.
         */
        fun start(context: Context, area_code: String, phone_number: String, userInfo: String) {
            val intent = Intent()
            intent.setClass(context, SelectAccountToPhoneActivity::class.java)
            intent.putExtra(PHONE_NUMBER, phone_number)
            intent.putExtra(AREA_CODE, area_code)
            intent.putExtra(USER_INFO, userInfo)
            context.startActivity(intent)
        }
    }
}
