/*
 * Singleton implementation of ICustomerService over the Unicorn SDK. initSDK must run before
 * chats; startChat repeats it when the service reports unavailable. initUserInfo sends the user's
 * profile under user_key, and startChat opens the chat screen tagged with a source built from type
 * and id.
 */
package com.veldatia.one.utils.customer

import android.app.Activity
import com.google.gson.Gson
import com.qiyukf.unicorn.api.Unicorn
import com.veldatia.one.MyApplication
import com.veldatia.one.model.User
import com.veldatia.one.utils.customer.model.GoodsCardModel
import com.veldatia.one.utils.customer.model.QiyuUserInfoV2

/**
 * Online customer service through the Qiyu SDK: starts it, tells it who the user is, and opens a
 * chat for the scene given (with a goods card when there is one).
 */
class QiyuHelper private constructor() : ICustomerService {

    override fun initSDK() {
        Unicorn.init(MyApplication.getContext())
    }

    override fun logout() {
        Unicorn.logout()
    }

    override fun initUserInfo(user: User?) {
        if (user == null) return
        // Nickname falls back to user_name when nick_name is null; the first number gives each
        // field's order.
        val data = listOf(
            QiyuUserInfoV2(0, "real_name", "昵称", user.nick_name ?: user.user_name, null),
            QiyuUserInfoV2(1, "mobile_phone", "手机", user.cellphone, null),
            QiyuUserInfoV2(2, "email", "邮箱", user.email, null),
            QiyuUserInfoV2(3, "avatar", "头像", user.avatar_url, null)
        )
        Unicorn.setUserInfo(user.user_key, Gson().toJson(data))
    }

    override fun startChat(context: Activity?, type: String, id: String?, goodsCardModel: GoodsCardModel?) {
        if (context == null) return
        if (!Unicorn.isServiceAvailable()) initSDK()
        // Type "goods" with id "12" gives "goods:12"; a null or empty id leaves just "goods".
        val source = if (id.isNullOrEmpty()) type else "$type:$id"
        // The goods card goes as JSON, or null when there is none.
        Unicorn.openServiceActivity(context, "在线客服", source, goodsCardModel?.let { Gson().toJson(it) })
    }

    override fun closeCustomerService() {
        Unicorn.quitServiceActivity()
    }

    companion object {
        private val instance = QiyuHelper()

        @JvmStatic
        fun getInstance(): QiyuHelper = instance
    }
}
