/*
 * Account module routing for logout requests. If the stored user's can_cancel flag is set, it
 * navigates to the logout activity and appends params as the query string. Otherwise it shows a
 * one-button notice dialog about manual review. The dialog needs the given context to be a
 * FragmentActivity.
 */
package com.veldatia.one.app.account

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.router.IAccountRouter
import com.veldatia.core.router.RouterUtils
import com.veldatia.one.widgets.dialog.CommonDialogFragment
import com.belnofen.common_library.common.UserRepository

/**
 * <p>
 * 账号模块对外提供的路由调用
 * </p>
 */
@Route(path = "/account/account_router_service")
class AccountRouterService : IAccountRouter {

    /**
     * Set by init; toLogoutActivity does not read it and uses its own context argument instead.
     */
    var mContext: Context? = null

    override fun init(context: Context) {
        mContext = context
    }

    override fun toLogoutActivity(context: Context, params: String) {
        if (UserRepository.getUser().can_cancel) {
            RouterUtils.navigation("/account/account_logout_activity?$params")
        } else {
            // If the context is any other type, the safe cast gives null and no dialog is shown.
            val activity = context as? FragmentActivity
            activity?.apply {
                CommonDialogFragment.Builder()
                    .setICommonDialogListener(object : CommonDialogFragment.ICommonDialogListener{
                        override fun left() {

                        }

                        override fun right() {

                        }
                    })
                    .setTitle("您的账号存在异常情况，需人工审核您的注销申请，预计审核时间为1-15个工作日，请您耐心等待，审核结果我们将以系统通知的方式告知。")
                    .setRightButtonTitle("确定")
                    .hideLeftButton()
                    .build(supportFragmentManager)
                    .show()
            }
        }
    }
}
