/*
 * Shows a screen where the user must retype a target nickname before a phone number is rebound.
 * The companion start helper puts the phone number, target user and current user into intent
 * extras, and onCreate reads them back. The bind button compares the trimmed input with the target
 * nickname. Only on a match does it show loading and call LoginHelper.reBindCellPhone. When the
 * response's success flag is true, the user JSON stored in the app configuration is saved and role
 * data is refreshed.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.utils.LoginHelper
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class SolutionAccountV3Activity : BaseActivity() {

    private var targetUser: String? = null
    private var currentUser: String? = null
    /**
     * Starts as an empty string, but onCreate overwrites it with null when the extra is absent.
     */
    private var phoneNumber: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solution_account3)
        this.targetUser = intent?.getStringExtra(TARGET_USER)
        this.currentUser = intent?.getStringExtra(CURRENT_USER)
        phoneNumber = intent?.getStringExtra(PHONE_NUMBER)
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvDesc?.apply {
            val format = getString(R.string.solution_account_tip)
            // The target nickname is passed for both format arguments, so the tip text can show it
            // twice.
            text = String.format(format, targetUser, targetUser)
        }
        val etNickname = findViewById<EditText>(R.id.et_nickname)
        etNickname?.apply {
            hint = "请输入: $targetUser"
        }

        val btBind = findViewById<TextView>(R.id.bt_bind)
        btBind?.setOnAvoidMultipleClickListener {
            val etNickname = findViewById<EditText>(R.id.et_nickname)
            // If the view is missing, the safe call yields null, and toString turns that into the
            // text "null" rather than an empty string.
            val nickName = etNickname?.text.toString().trim()
            // The match is exact and case-sensitive after trimming. If targetUser is null, no
            // input can equal it, so the request is never sent.
            if (nickName != targetUser) {
                BHToastUtil.show("请输入正确的用户昵称")
                return@setOnAvoidMultipleClickListener
            }
            showLoading()
            LoginHelper.reBindCellPhone(
                    this,
                    phoneNumber,
                    object : OkHttpCallback() {
                        override fun ok(json: JSONObject) {
                            super.ok(json)
                            // optBoolean returns false when the key is absent, so a response
                            // without the flag counts as a failure and nothing further happens.
                            if (json.optBoolean("success")) {
                                BHToastUtil.show("绑定成功")
                                // The cast is to a nullable type, so a missing configuration entry
                                // passes null to saveUser instead of throwing.
                                val user = AppBuild.getConfiguration("login_user_jsonobject") as JSONObject?
                                AccountUtils.saveUser(this@SolutionAccountV3Activity, user)
                                UserRepository.updateUserRoleData()
                            }
                        }
                    }
            )
        }
    }
    companion object {

        const val TARGET_USER = "target_user"
        const val CURRENT_USER = "current_user"
        const val PHONE_NUMBER = "phone_number"

        /**
         * The phone number comes first here, unlike the order of the extra keys above.
         */
        fun start(context: Context, phone_number: String, target_user: String, current_user: String) {
            val intent = Intent()
            intent.setClass(context, SolutionAccountV3Activity::class.java)
            intent.putExtra(TARGET_USER, target_user)
            intent.putExtra(CURRENT_USER, current_user)
            intent.putExtra(PHONE_NUMBER, phone_number)
            context.startActivity(intent)
        }
    }
}
