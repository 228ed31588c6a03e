/*
 * Provides a settings view where a user key and a token are typed in and saved. Clicking the save
 * button checks that both fields are non-blank, stores the trimmed values in UserRepository, then
 * calls AccountUtils.getUserProfile and shows a toast once a profile is returned.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User

class UserInfoEditView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseToolsView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.basic_layout_user_info_edit, this)
        findViewById<TextView>(R.id.tv_save_uk).setOnClickListener {
            val userKey = findViewById<EditText>(R.id.et_user_key).text.toString()
            // Trimming every char at or below a space first makes an entry such as "   " count as
            // empty, so the click shows a toast and nothing is saved.
            if (TextUtils.isEmpty(userKey.trim { it <= ' ' })) {
                BHToastUtil.show("不能为空")
                return@setOnClickListener
            }

            val token = findViewById<EditText>(R.id.et_token).text.toString()
            if (TextUtils.isEmpty(token.trim { it <= ' ' })) {
                BHToastUtil.show("不能为空")
                return@setOnClickListener
            }

            // The fields are read again and trimmed, so " abc " is stored as "abc". Both values
            // are stored before the profile request starts.
            UserRepository.setUserKey(findViewById<EditText>(R.id.et_user_key).text.toString().trim { it <= ' ' })
            UserRepository.setToken(findViewById<EditText>(R.id.et_token).text.toString().trim { it <= ' ' })
            AccountUtils.getUserProfile(context, object : AccountUtils.OnGetUserProfile {
                override fun onGetUserProfile(user: User) {
                    BHToastUtil.show("保存成功")
                }

                override fun onGetUserProfileFinish() {

                }
            })
        }
    }

}
