/*
 * Wires a quick-login helper to a FragmentActivity. initQuickLogin builds the helper and registers
 * it as a lifecycle observer; showQuickLogin then asks it to log in. Without a prior
 * initQuickLogin, or without an activity, showQuickLogin does nothing.
 */
package com.belnofen.account_library.quick_login

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.FragmentActivity

import com.belnofen.account_library.quick_login.ali.AliQuickLoginHelper

/**
 *  一键登录组件入口
 */
class QuickLoginComponents(var activity: FragmentActivity? = null,
                           var listener: IQuickLoginListener? = null) :IQuickLogin {
    private var helperQuick:AliQuickLoginHelper?=null

    override fun showQuickLogin() {
        helperQuick?.login()
    }

    override fun initQuickLogin(): IQuickLogin {
        // Each call replaces the helper, and an earlier helper stays registered as an observer.
        helperQuick = activity?.let { AliQuickLoginHelper(it, listener) }
        // Any exception from the cast or registration is dropped, and the helper is kept without
        // lifecycle callbacks.
        try {
            helperQuick?.also {
                activity?.lifecycle?.addObserver(it as LifecycleObserver)
            }
        }catch (e:Exception){
        }
        // Returning this allows chaining, as in initQuickLogin().showQuickLogin().
        return this

    }
}
