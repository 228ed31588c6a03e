/*
 * Turns request failures into user feedback: toasts, MobclickAgent analytics events, EventBus
 * posts or a jump to the login route. The Throwable extension only forwards to
 * handleError(throwable), which branches on the exception type and, for HttpException, on the
 * status code. The IBHResponse extension instead checks a response's own success flag. Login
 * navigation happens only while TokenCheckUtil.isOverdue is true, and the flag is reset before
 * navigating.
 */
package com.veldatia.core.http

import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TextUtil
import com.belnofen.common_library.coroutine.IBHResponse
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import retrofit2.HttpException

/**
 * JvmName is needed because this extension and handleError(Throwable?) below would otherwise both
 * compile to a static method taking a Throwable.
 */
@JvmName("handleErrorOf")
fun Throwable?.handleError() = handleError(this)

/**
 * The response itself when it reports success; otherwise its message is shown and null returned.
 */
fun <T : IBHResponse> T.handleError(): T? {
    if (isSuccessful()) return this
    BHToastUtil.show(message())
    return null
}

fun handleError(throwable: Throwable?) {
    if (throwable == null) return
    // Cancellation is a normal outcome, so it returns without a toast or an analytics event.
    if (throwable is CancellationException) return
    val context = AppBuild.getApplication()

    when (throwable) {
        is ConnectException, is UnknownHostException -> {
            MobclickAgent.onEvent(context, "AndroidNoConnectionError")
            BHToastUtil.show("连接错误，请检查您的网络稍后重试")
        }
        is SocketTimeoutException -> {
            MobclickAgent.onEvent(context, "AndroidTimeoutError")
            EventBus.getDefault().post(CheckServerEvent())
        }
        is HttpException -> {
            val code = throwable.code()
            when (code) {
                // The 401 branch must stay above the 400..499 range, because when takes the first
                // branch that matches; moved below, 401 would get the generic network toast
                // instead.
                401 -> {
                    if (TokenCheckUtil.isOverdue) {
                        // The flag is cleared before navigating, so several requests failing with
                        // 401 together open the login screen only once.
                        TokenCheckUtil.isOverdue = false
                        ARouter.getInstance().build("/account/account_login")
                            .withBoolean("isOverdue", true)
                            .navigation()
                    }
                }
                in 500..599 -> {
                    BHToastUtil.show("服务器错误$code")
                    MobclickAgent.onEvent(context, "AndroidServerError")
                }
                in 400..499 -> {
                    if (code == 404) {
                        BHToastUtil.show("服务器找到不给定的接口资源$code")
                    } else {
                        BHToastUtil.show("网络错误$code")
                        MobclickAgent.onEvent(context, "AndroidNetworkError")
                    }
                }
                else -> {
                    BHToastUtil.show("网络未知错误$code")
                    MobclickAgent.onEvent(context, "AndroidNetworkError")
                }
            }
            // This check runs after the status branch. For example, 503 shows the server error
            // toast, logs AndroidServerError and then posts CheckServerEvent, while 500 skips the
            // post.
            if (code == 502 || code == 503 || code == 504) {
                EventBus.getDefault().post(CheckServerEvent())
            }

        }
        is ApiException -> {
            // Code 181 hands the message and scheme to EventBus subscribers and returns before any
            // toast or login check.
            if (throwable.code == 181) {
                EventBus.getDefault().post(ErrorTipsData(throwable.message, throwable.scheme))
                return
            }

            // The three message tests are grouped in parentheses, so a matching message leads to
            // login only while isOverdue is true; otherwise it falls through to the toast below.
            if ((!TextUtil.isEmpty(throwable.message) && throwable.message == "帐号或密码错了"
                        || !TextUtil.isEmpty(throwable.message) && throwable.message == "invalid token"
                        || !TextUtil.isEmpty(throwable.message) && throwable.message == "TOKEN 不正确, 尝试重新登录")
                && TokenCheckUtil.isOverdue
            ) {
                TokenCheckUtil.isOverdue = false
                ARouter.getInstance().build("/account/account_login")
                    .withBoolean("isOverdue", true)
                    .navigation()
                return
            }
            if (TextUtil.isEmpty(throwable.message) || throwable.message != "用户未通过验证") //未实名的异常判断
                BHToastUtil.show(throwable.message)
        }

        else -> {
            // These two messages are dropped silently; every other throwable reaching this branch
            // gets a toast with its message appended.
            if (throwable.message == "Null is not a valid element"
                || throwable.message == "用户未通过验证"
            ) {
                return
            }
            BHToastUtil.show("未知错误" + throwable.message)
        }
    }
}
