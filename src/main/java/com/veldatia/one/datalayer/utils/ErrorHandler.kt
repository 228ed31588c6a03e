/*
 * Turns a failed call's throwable into user feedback: a toast, an analytics event, a redirect to
 * the login page, or nothing at all. HttpErrorConsumer and HttpSingleObserver both send their
 * errors here. JsonCallback.isOverdue works as a one-shot latch. The first expired-session error
 * that finds it set clears it and opens the login page, and later ones skip the redirect until it
 * is set again.
 */
package com.veldatia.one.datalayer.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TextUtil
import com.veldatia.one.MyApplication
import com.umeng.analytics.MobclickAgent
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

fun handleError(e: Throwable) {
    // Cancellation stays silent; LifecycleTransformer raises it when a lifecycle signal cuts a
    // Completable or Single short.
    if (e is CancellationException) {
        return
    }
    val context = MyApplication.getContext()
    when (e) {
        is ConnectException, is UnknownHostException -> {
            MobclickAgent.onEvent(context, "AndroidNoConnectionError")
            BHToastUtil.show("连接错误，请检查您的网络稍后重试")
        }
        is SocketTimeoutException -> {
            MobclickAgent.onEvent(context, "AndroidTimeoutError")
        }
        is HttpException -> {
            val code = e.code()
            // Branch order matters: 404 is checked before the 400–499 range, so 404 gets its own
            // toast. For example, 403 gets the generic network toast and 302 the unknown one.
            if (code == 401) {
                //返回401，登录过期时跳转登录页
                if (JsonCallback.isOverdue) {
                    JsonCallback.isOverdue = false
                    ARouter.getInstance()
                            .build("/account/account_login")
                            .withBoolean("isOverdue", true)
                            .navigation()
                }
            } else if (500 <= code && 599 >= code) {
                BHToastUtil.show("服务器错误$code")
                MobclickAgent.onEvent(context, "AndroidServerError")
            } else if (code == 404) {
                BHToastUtil.show("服务器找到不给定的接口资源" + code)
            } else if (400 <= code && 499 >= code) {
                BHToastUtil.show("网络错误" + code)
                MobclickAgent.onEvent(context, "AndroidNetworkError")
            } else {
                BHToastUtil.show("网络未知错误$code")
                MobclickAgent.onEvent(context, "AndroidNetworkError")
            }
        }
        is ApiException -> {
            // Because && binds tighter than ||, this is true for any one of three exact messages.
            if (!TextUtil.isEmpty(e.message) && e.message == "帐号或密码错了"
                    || !TextUtil.isEmpty(e.message) && e.message == "invalid token"
                    || !TextUtil.isEmpty(e.message) && e.message == "TOKEN 不正确, 尝试重新登录") {
                if (JsonCallback.isOverdue) {
                    JsonCallback.isOverdue = false
                    ARouter.getInstance()
                            .build("/account/account_login")
                            .withBoolean("isOverdue", true)
                            .navigation()
                    // The toast is skipped only after a redirect; if the latch is already cleared,
                    // a matching message is still shown.
                    return
                }
            }
            BHToastUtil.show(e.message)
        }
        else -> {
            BHToastUtil.show("未知错误" + e.message)
        }
    }
}
