/*
 * Tracks which weight user type is active (parent, user or baby). The value is held in memory and
 * also saved in AccountPreference, keyed with the current user key. Reads fall back to the saved
 * value, and then to USER.
 */
package com.belnofen.common_library.utils

import android.text.TextUtils

import com.veldatia.core.database.AccountPreference
import com.veldatia.core.database.BaseUserRepository
import com.belnofen.common_library.model.ScaleUserModel
import com.belnofen.common_library.model.WeightEvent

import io.reactivex.processors.PublishProcessor

/**
 *@description
 *体重用户类型（本人、家长、宝宝）的管理
 */
object AccountManager {

    private const val ACCOUNT_TYPE = "account_type"
    const val PARENT = "parent"
    const val USER = "user"
    const val BABY = "baby"

    val mWeightPublisher: PublishProcessor<WeightEvent> = PublishProcessor.create()

    private var weightUserType: String? = null

    @JvmStatic
    var scaleUserModel: ScaleUserModel? = null

    fun getWeightUserType(): String? {
        return if (TextUtils.isEmpty(weightUserType)) {
            // The in-memory value is empty or null here, so this reads the saved value under
            // ACCOUNT_TYPE plus the current user key, with USER as its default.
            AccountPreference.getValue(ACCOUNT_TYPE + BaseUserRepository.getUserKey(), USER)
        } else {
            weightUserType
        }
    }

    fun setWeightUserType(value: String?) {
        this.weightUserType = value
        // A null value is saved as USER while the field keeps null, so the next read goes to the
        // preference and returns USER.
        AccountPreference.setValueAndUKey(ACCOUNT_TYPE, value ?: USER)
    }

    /**
     * 动态的设置Weight的用户
     * @param type
     */
    @JvmStatic
    fun setWeightUser(type: String) {
        AccountManager.setWeightUserType(type)
    }

    /**
     * 动态的获取Weight中默认的用户
     * 默认是USER用户
     */
    @JvmStatic
    fun getWeightUser(): String {
        // The fallback guards against the preference returning null.
        return getWeightUserType() ?: USER
    }

    @JvmStatic
    fun isParent(): Boolean = getWeightUserType() == PARENT

    @JvmStatic
    fun isUser(): Boolean = getWeightUserType() == USER

    @JvmStatic
    fun isBaby(): Boolean = getWeightUserType() == BABY
}
