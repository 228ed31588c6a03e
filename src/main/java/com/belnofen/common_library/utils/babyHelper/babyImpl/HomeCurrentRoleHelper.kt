/*
 * Keeps the role shown on the baby home page as JSON in shared preferences, and reads it back. The
 * key is the constant plus the current user key, so each account keeps its own choice. Every read
 * decodes the stored JSON again, with no in-memory copy. If reading fails, the personal role built
 * from the logged-in user is returned. The setters build a HomeViewUserBean from a baby in the
 * local baby list, or from the user, and write it. setRoleName re-reads the role and refreshes a
 * baby entry from the list.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

import com.veldatia.core.database.BaseUserRepository
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.babyHelper.FacadeBabyOperateHelper
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

object HomeCurrentRoleHelper {

    private const val USER_INFO_CURRENT_HEAD_URL = "user_info_current_head_url"

    /**
     * 宝宝首页当前在展示的用户
     */
    fun getCurrentRole(): HomeViewUserBean {
        // Any exception while reading or parsing falls back to the personal role. This includes a
        // null result being assigned to the non-null bean type.
        return try {
            // Appending the user key keeps one saved role per signed-in account.
            val data = BaseUserRepository.getSharedPreferences()
                .getString(USER_INFO_CURRENT_HEAD_URL + BaseUserRepository.getUserKey(), "")
            val bean: HomeViewUserBean = FastJsonUtils.fromJson(data, HomeViewUserBean::class.java)
            bean
        } catch (e: Exception) {
            getUserBean()
        }
    }

    /**
     * 设置当前宝宝首页展示的角色
     */
    fun setCurrentRole(bean: HomeViewUserBean?) {
        // A null bean is ignored, and the previously stored role stays in place.
        if (null != bean) {
            val json = FastJsonUtils.toJson(bean)
            // apply() updates the in-memory preferences at once, so the next getCurrentRole call
            // already sees the new value.
            BaseUserRepository.getSharedPreferences().edit().putString(
                USER_INFO_CURRENT_HEAD_URL + BaseUserRepository.getUserKey(), json
            ).apply()
        }
    }

    /**
     * 检查当前角色是个人
     */
    fun checkRoleIsUser(): Boolean {
        // The fallback from getCurrentRole also has type "user", so an unreadable entry counts as
        // the personal role.
        return getCurrentRole().type == "user"
    }

    /**
     * 根据宝宝ID设置当前首页展示的用户角色
     */
    fun setBabyFromBabyId(babyId: Int) {

        // If the list is null or no baby has this id, nothing is stored. The return stops at the
        // first match.
        FacadeBabyListHelper.getLocalBabyList()?.forEach {
            if (babyId == it.id) {
                setCurrentRole(FacadeBabyOperateHelper.getHomeViewUserBean(it))
                return
            }
        }
    }

    /**
     * 设置当前选中用户为个人
     */
    fun setCurrentRoleIsUser() {
        setCurrentRole(getUserBean())
    }

    /**
     * 获取个人的编码
     */
    private var SELECT_USER_HEAD_ID = -1

    /**
     * 获取个人角色实体
     */
    fun getUserBean(): HomeViewUserBean {
        val user = UserRepository.getUser()
        // The personal role always uses id -1 and sex "male", and takes its VIP flag from
        // UserInfoHelper.
        return HomeViewUserBean(
            user.nick_name, "user", SELECT_USER_HEAD_ID, "male", UserInfoHelper.isVip, user.avatar_url
        )
    }

    /**
     * 是否展示过页面转换动画
     */
    var showAnimation = false

    /**
     * 重新设置当前角色名称
     */
    fun setRoleName(): String? {
        val currentRole = getCurrentRole()
        // Only baby roles are refreshed. User and parent roles return null and leave the stored
        // role untouched.
        if (currentRole.type == "baby") {
            FacadeBabyListHelper.getLocalBabyList()?.forEach {
                if (currentRole.id == it.id) {
                    // Re-stores the baby from the current list, so a renamed baby's new name and
                    // avatar replace the saved copy.
                    FacadeHomeCurrentRoleHelper.setCurrentRole(FacadeBabyOperateHelper.getHomeViewUserBean(it))
                    return it.name
                }
            }
        }
        return null
    }
}
