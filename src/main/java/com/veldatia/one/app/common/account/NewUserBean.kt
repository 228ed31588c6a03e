/*
 * Holds process-wide account flags in one shared NewUserBean reached through instance; setUser
 * copies only cellphone_state from a User.
 */
package com.veldatia.one.app.common.account

import com.veldatia.one.model.User

class NewUserBean {
    var remainDays: String? = null
    var userStatus: String? = null
    var isEvaluate = false
    var expired_at: String? = null
    var isVip = false
    var cellphone_state: Boolean = false

    /**
     * 单例持有者
     */
    private object SingletonHolder {
        /**
         * Created once, on first access to instance, through JVM class initialization of the
         * holder.
         */
        val holder = NewUserBean()
    }

    companion object {

        val instance: NewUserBean
            get() = SingletonHolder.holder

        @JvmStatic
        fun setUser(user: User?) {
            // A null user leaves the current flag unchanged.
            if (user != null) {
                NewUserBean.instance.cellphone_state = user.cellphone_state
            }
        }
    }
}
