/*
 * Changes the password of a user who has one, or sets a first one for other users. The choice is
 * made by the user type and decides the title, whether the old-password field shows, and which
 * PassportApi call commit makes. Input is checked before any request, and a loading view covers
 * the request until the callback finishes.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.PassportApi
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.OkHttpCallback
import kotlinx.android.synthetic.main.activity_change_password.*
import org.json.JSONObject

/**
 * 修改密码（已有密码的用户，user type 0）或设置密码（其他用户）。
 */
class ChangePasswordActivity : BaseActivity() {

    /**
     * The getter reads the user type on each access rather than once.
     */
    private val hasPassword: Boolean
        get() = UserRepository.getUserType() == 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        title = if (hasPassword) "修改密码" else "设置密码"
        // The field is hidden for users without a password, and commit then skips the old-password
        // check.
        et_old_password.visibility = if (hasPassword) View.VISIBLE else View.GONE
        btn_commit.setOnClickListener { commit() }
    }

    private fun commit() {
        val old = et_old_password.text.toString().trim()
        val new = et_new_password.text.toString().trim()
        val again = et_confirm_password.text.toString().trim()
        // The checks run in order, and the first failure shows its message and stops the commit.
        if (hasPassword && TextUtils.isEmpty(old)) {
            BHToastUtil.show("请输入原密码")
            return
        }
        // The length is measured after trimming: "abc12" has 5 characters and is rejected, while 6
        // to 32 characters pass.
        if (new.length < MIN_LENGTH || new.length > MAX_LENGTH) {
            BHToastUtil.show("密码必须为6-32位哦~")
            return
        }
        if (new != again) {
            BHToastUtil.show("两次输入的密码不一致")
            return
        }
        showLoading()
        val callback = object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                BHToastUtil.show(if (hasPassword) "密码修改成功" else "密码设置成功")
                finish()
            }

            override fun fail(error: String?) {
                // An empty error message shows no toast.
                if (!TextUtils.isEmpty(error)) BHToastUtil.show(error)
            }

            override fun onFinish() {
                // The loading view shown before the request is dismissed here.
                dismissLoading()
            }
        }
        if (hasPassword) {
            // Changing a password sends the old and the new one; setting one sends only the new
            // one.
            PassportApi.changePassword(old, new, this, callback)
        } else {
            PassportApi.setPassword(new, this, callback)
        }
    }

    companion object {
        private const val MIN_LENGTH = 6
        private const val MAX_LENGTH = 32
    }
}
