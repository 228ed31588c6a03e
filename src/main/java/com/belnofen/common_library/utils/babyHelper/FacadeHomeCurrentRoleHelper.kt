/*
 * Static access to the home screen's current role, delegating every call to HomeCurrentRoleHelper.
 * The role can be read, set to a given bean, reset to the user, or chosen by baby id. The
 * showAnimation flag is read and written directly on the helper, so both sides share one value.
 */
package com.belnofen.common_library.utils.babyHelper

import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.babyHelper.babyImpl.HomeCurrentRoleHelper

class FacadeHomeCurrentRoleHelper {


    companion object {

        /**
         * Exposed to Java as a plain static field with no getter or setter.
         */
        @JvmField
        var hasMask: Boolean = false

        fun getCurrentRole(): HomeViewUserBean {
            return HomeCurrentRoleHelper.getCurrentRole()
        }

        fun checkRoleIsUser(): Boolean {
            return HomeCurrentRoleHelper.checkRoleIsUser()
        }

        fun setCurrentRole(bean: HomeViewUserBean?) {
            HomeCurrentRoleHelper.setCurrentRole(bean)
        }

        fun setCurrentRoleIsUser() {
            HomeCurrentRoleHelper.setCurrentRoleIsUser()
        }

        fun getUserBean(): HomeViewUserBean {
            return HomeCurrentRoleHelper.getUserBean()
        }


        @JvmStatic
        fun setBabyFromBabyId(babyId: Int) {
            HomeCurrentRoleHelper.setBabyFromBabyId(babyId)
        }

        fun getShowAnimation(): Boolean {
            return HomeCurrentRoleHelper.showAnimation
        }

        fun setShowAnimation(isShow: Boolean) {
            HomeCurrentRoleHelper.showAnimation = isShow
        }

        fun setRoleName(): String? {
            return HomeCurrentRoleHelper.setRoleName()
        }
    }

}
