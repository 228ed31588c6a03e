/*
 * A process-wide singleton that passes every ICustomerService call to one backing service. The
 * backing service is chosen once, at construction, from the type stored in OnePreference.
 * getCustomService returns the QiyuHelper instance for every stored type, including MEI_QIA. The
 * shorter startChat overloads fill in "" for the type and id and null for the goods card, then
 * call the full version.
 */
package com.veldatia.one.utils.customer

import android.app.Activity
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.utils.customer.model.GoodsCardModel
import com.veldatia.one.model.User

class CustomerServiceHelper : ICustomerService {

    private var mCustomerService: ICustomerService? = null
    /**
     * This default is overwritten right away by the stored type in init.
     */
    private var mCustomerType = QI_YU

    init {
        mCustomerType = OnePreference.getCustomerServiceType()
        mCustomerService = getCustomService()
    }

    override fun initSDK() {
        mCustomerService?.initSDK()
    }

    override fun logout() {
        mCustomerService?.logout()
    }

    override fun initUserInfo(user: User?) {
        mCustomerService?.initUserInfo(user)
    }

    fun startChat(context: Activity?) {
        this.startChat(context, "")
    }

    fun startChat(context: Activity?, type: String) {
        this.startChat(context, type, "")
    }

    fun startChat(context: Activity?, type: String, id: String?) {
        this.startChat(context, type, id, null)
    }

    override fun startChat(context: Activity?, type: String, id: String?, cardModel: GoodsCardModel?) {
        mCustomerService?.startChat(context, type, id, cardModel)
    }

    override fun closeCustomerService() {
        mCustomerService?.closeCustomerService()
    }

    private fun getCustomService(): ICustomerService {
        val customerType = mCustomerType
        return when (customerType) {
            else -> QiyuHelper.getInstance()
        }
    }

    /**
     * The holder is created on the first getInstance() call, and JVM class initialization
     * guarantees that happens once.
     */
    private object SingletonHolder {
        val holder = CustomerServiceHelper()
    }

    companion object {
        const val QI_YU = "qiyu"
        const val MEI_QIA = "meiqia"

        //在线客服进入场景
        const val HOME = "home"
        const val GOODS_DETAIL = "goods_detail"
        const val ORDER_DETAIL = "order_detail"
        const val REFUND_DETAIL = "refund_detail"

        /**
         * Lets Java call CustomerServiceHelper.getInstance() directly rather than through
         * Companion.
         */
        @JvmStatic
        fun getInstance(): CustomerServiceHelper = SingletonHolder.holder
    }
}
