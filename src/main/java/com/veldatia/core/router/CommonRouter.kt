/*
 * Top-level accessors that each pass an interface class to RouterUtils.navigation and return that
 * component's service object.
 */
package com.veldatia.core.router

import android.app.Activity

/**
 * 生活周期顶级页面
 */
fun topActivity(): Activity? {
    // The result is null whenever the lifecycle service's getTopActivity() reports none.
    return RouterUtils.navigation(IAppLifeService::class.java).getTopActivity()
}

/**
 * 组件账户暴露对外Service对象
 */
fun accountRouter(): IAccountRouter {
    return RouterUtils.navigation(IAccountRouter::class.java)
}

/**
 * 组件饮食日记暴露对外Service对象
 */
fun dineDiaryRouter(): IDineDiaryRouter {
    return RouterUtils.navigation(IDineDiaryRouter::class.java)
}

/**
 * 组件直播暴露对外Service对象
 */
fun liveRouter(): ILiveRouter {
    return RouterUtils.navigation(ILiveRouter::class.java)
}
