/*
 * Singleton user state. The VIP and evaluation flags go through UserRepository under fixed keys,
 * while the remaining fields are plain variables that start as false or null.
 */
package com.belnofen.common_library.common

object UserInfoHelper {
    @JvmStatic
    var isVip: Boolean
        get() = UserRepository.getBooleanValue("key_smartanalysis_ispay")
        set(isVip) {
            UserRepository.setValue("key_smartanalysis_ispay", isVip)
        }

    fun setEvaluate(isEvaluate: Boolean) {
        UserRepository.setValue("has_evaluated", isEvaluate)
    }

    fun isEvaluate(): Boolean {
        return UserRepository.getBooleanValue("has_evaluated")
    }

    @JvmField
    var isGetOrderDetail: Boolean = false

    @JvmField
    var isShowV4Fragment: Boolean = false
    @JvmField
    var isShowSystemFragment: Boolean = false

    var userHeadPic: String? = null

    @JvmField
    var current_diet_scheme: String? = null
}
