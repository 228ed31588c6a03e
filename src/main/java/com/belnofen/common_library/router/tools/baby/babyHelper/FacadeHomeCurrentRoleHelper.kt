/*
 * A static facade over HomeCurrentRoleHelper for the home screen's current role. It covers
 * selecting a baby by id, reading or setting the role, switching to the user, reading the user
 * bean and an animation flag. Every function forwards unchanged. The only state held here is
 * hasMask, a Java-visible static field that starts false and that any caller can change.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper

import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl.HomeCurrentRoleHelper

/**
 * 提供外部接口的类
 */
class FacadeHomeCurrentRoleHelper {

    companion object {

        @JvmStatic
        fun setBabyFromBabyId(babyId: Int) {
            HomeCurrentRoleHelper.setBabyFromBabyId(babyId)
        }

        /**
         * 获取当前角色
         */
        fun getCurrentRole() = HomeCurrentRoleHelper.currentRole

        /**
         * 当前角色是否为用户
         */
        fun checkRoleIsUser() = HomeCurrentRoleHelper.checkRoleIsUser()

        /**
         * 设置当前角色
         */
        fun setCurrentRole(bean: HomeViewUserBean?) {
            HomeCurrentRoleHelper.setCurrentRole(bean)
        }


        fun setCurrentRoleIsUser() {
            HomeCurrentRoleHelper.setCurrentRoleIsUser()
        }

        /**
         * 获取当前用户
         */
        fun getUserBean() = HomeCurrentRoleHelper.getUserBean()

        /**
         * 设置是否显示动画
         */
        fun setShowAnimation(isShow: Boolean) {
            HomeCurrentRoleHelper.setShowAnimation(isShow)
        }

        fun getShowAnimation() = HomeCurrentRoleHelper.getShowAnimation()
        /**
         * Despite its name, this takes no argument and returns the String? produced by
         * HomeCurrentRoleHelper.setRoleName.
         */
        fun setRoleName(): String? = HomeCurrentRoleHelper.setRoleName()

        /**
         * 是否有遮罩
         */
        @JvmField
        var hasMask: Boolean = false
    }
}
