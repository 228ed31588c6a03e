/*
 * Keeps the home screen's current role, either user or baby, as a JSON HomeViewUserBean in shared
 * preferences. The key is a fixed prefix plus BaseUserRepository.getUserKey(), so each user has
 * one entry. Reading parses that JSON and falls back to a bean built from the logged-in user when
 * parsing throws, while writing replaces the stored JSON. Baby roles are resolved by id against
 * the locally cached baby list, and a separate in-memory flag holds the animation setting.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

import com.veldatia.core.database.BaseUserRepository
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.router.tools.baby.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.router.tools.baby.babyHelper.FacadeBabyOperateHelper
import com.belnofen.common_library.router.tools.baby.babyHelper.FacadeHomeCurrentRoleHelper

object HomeCurrentRoleHelper {
    private var isShowAnimation = false
    private var USER_INFO_CURRENT_HEAD_URL = "user_info_current_head_url"
    /**
     * Id given to the user role's bean.
     */
    private var SELECT_USER_HEAD_ID = -1

    val currentRole: HomeViewUserBean
        get() {
            return try {
                // A missing entry is read as the empty-string default.
                val headerUrlCache = BaseUserRepository.getSharedPreferences().getString(USER_INFO_CURRENT_HEAD_URL + BaseUserRepository.getUserKey(), "")
                val bean: HomeViewUserBean = FastJsonUtils.fromJson(headerUrlCache, HomeViewUserBean::class.java)
                bean
            } catch (e: Exception) {
                // Any exception yields the user bean, which is returned but not saved.
                getUserBean()
            }
        }

    fun setCurrentRole(bean: HomeViewUserBean?) {
        // A null bean is ignored, so the previously stored role stays.
        bean?.let {
            val s = FastJsonUtils.toJson(it)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            BaseUserRepository.getSharedPreferences().edit().putString(USER_INFO_CURRENT_HEAD_URL + BaseUserRepository.getUserKey(), s).apply()
        }
    }

    fun checkRoleIsUser(): Boolean {
        return currentRole.type == "user"
    }

    /**
     * Only the first cached baby with a matching id is used; no match or a null list leaves the
     * role unchanged.
     */
    fun setBabyFromBabyId(babyId: Int) {
        val localBabyList = FacadeBabyListHelper.getLocalBabyList()
        localBabyList?.let {
            for (bean in it) {
                if (bean.id == babyId) {
                    setCurrentRole(FacadeBabyOperateHelper.getHomeViewUserBean(bean))
                    break
                }
            }
        }
    }

    fun setCurrentRoleIsUser() {
        setCurrentRole(getUserBean())
    }

    fun getUserBean(): HomeViewUserBean {
        val user = UserRepository.getUser()
        // The user bean always has sex "male", and its vip flag comes from UserInfoHelper.
        return HomeViewUserBean(user.nick_name, "user", SELECT_USER_HEAD_ID,
                "male", UserInfoHelper.isVip, user.avatar_url)
    }

    fun getShowAnimation(): Boolean {
        return isShowAnimation
    }

    fun setShowAnimation(isShow: Boolean) {
        isShowAnimation = isShow
    }


    /**
     * When the stored role is a baby whose id is found in the cached list, the stored role is
     * rewritten from that entry and the entry's name is returned; in every other case it returns
     * null. Example: stored id 7 with a cached entry of id 7 returns that entry's name.
     */
    fun setRoleName(): String? {
        var t: String ? =null
        val currentRole = this.currentRole
        if (currentRole.type == "baby") {
            val localBabyList = FacadeBabyListHelper.getLocalBabyList()
            localBabyList?.let {
                for (bean in it) {
                    if (currentRole.id == bean.id) {
                        FacadeHomeCurrentRoleHelper.setCurrentRole(FacadeBabyOperateHelper.getHomeViewUserBean(bean))
                        t = bean.name
                        break
                    }
                }
            }

        }
        return t
    }
}
