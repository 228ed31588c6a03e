/*
 * Defines what a customer-service backend must provide: SDK setup, user info, logout, opening a
 * chat with an optional goods card, and closing.
 */
package com.veldatia.one.utils.customer

import android.app.Activity
import com.veldatia.one.utils.customer.model.GoodsCardModel
import com.veldatia.one.model.User

interface ICustomerService {
    fun initSDK()

    fun logout()

    fun initUserInfo(user: User?)

    fun startChat(context: Activity?, type: String, id: String?, goodsCardModel: GoodsCardModel?)

    fun closeCustomerService()
}
