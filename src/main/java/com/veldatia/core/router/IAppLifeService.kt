/*
 * Service contract that exposes the current top Activity; it extends IBHProvider, not
 * IRouterProvider.
 */
package com.veldatia.core.router

import android.app.Activity

interface IAppLifeService : IBHProvider {
    /**
     * 获取生活周期顶级Activity
     */
    fun getTopActivity(): Activity?
}
