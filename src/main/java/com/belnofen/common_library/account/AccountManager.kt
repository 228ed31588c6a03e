/*
 * Gates user actions on the account state held by UserRepository, and reports SensorsApi page
 * views only when the matching account condition holds. Each clickPermissionValidation variant
 * checks in a fixed order. Anonymous users get a toast and are routed to the login page with
 * isVisitor set to true. Next comes a variant-specific check: nonzero hide_area for V1, phone not
 * bound for V2 to V4, which shows a dialog on the current activity. Only a user who passes both
 * checks gets true; any false means the user was redirected or prompted instead.
 */
package com.belnofen.common_library.account

import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppManager
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ABTestRepository

/**
 * Reads the anonymous flag of the current user; statisticsRegistrationPage uses it so the visitor
 * event is reported only for anonymous users.
 */
fun checkVisitor(): Boolean {
    return UserRepository.getUser().is_anonymous
}

/**
 * 神策统计事件 app_view_visitor_register_page ---访客页面浏览时上报
 * */
fun statisticsRegistrationPage(pageFrom: String) {
    if (checkVisitor()) {
        SensorsApi.app_view_visitor_register_page(pageFrom)
    }
}

/*
* page_from (string)  : [页面来源]
* */
fun app_view_binding_phone_number(pageFrom: String) {
    // The event fires only while cellphone_state is false; V2 and V4 call this just before showing
    // the verification dialog.
    if (!UserRepository.getUser().cellphone_state) {
        SensorsApi.app_view_binding_phone_number(pageFrom)
    }
}

fun app_view_evaluate_page(pageFrom: String) {
    // Reports only for a nonzero hide_area, which is the same condition that makes checkUserInit
    // return false and V1 block the action.
    if (UserRepository.getUser().hide_area != 0) {
        SensorsApi.app_view_evaluate_page(pageFrom)
    }
}

fun checkUserInit(): Boolean {
    // True only when hide_area is exactly 0, the inverse of the checks in app_view_evaluate_page
    // and V1.
    return UserRepository.getUser().hide_area == 0
}

//点击权限验证
fun clickPermissionValidation(): Boolean {
    // Anonymous users get the toast, the login route and false; every other user gets true with no
    // side effects.
    return when {
        UserRepository.getUser().is_anonymous -> {
            BHToastUtil.show("该功能需要登录/注册后才可使用")
            ARouter.getInstance().build("/account/account_login")
                .withBoolean("isVisitor", true)
                .navigation()
            false
        }
        else -> {
            true
        }
    }
}

//点击权限验证
fun clickPermissionValidationV1(): Boolean {
    // Read once so that both branches below test the same user object.
    val accountRepository = UserRepository.getUser()
    return when {
        accountRepository.is_anonymous -> {
            BHToastUtil.show("该功能需要登录/注册后才可使用")
            ARouter
                .getInstance()
                .build("/account/account_login").withBoolean("isVisitor", true)
                .navigation()
            false
        }
        // Reached only by non-anonymous users. A nonzero hide_area blocks the action and picks one
        // of two dialogs by the A/B flag.
        accountRepository.hide_area != 0 -> {
            val acy = AppManager.getAppManager().currentActivity()
            val abTest = ABTestRepository.getAbTest()
            // A null A/B config takes the UserInitDialog branch. NewUserInitTipsDialog navigates
            // on its own button, so no callback is passed here.
            if (abTest != null && abTest.user_wisdom) {
                if (acy is AppCompatActivity) {
                    NewUserInitTipsDialog.newInstance().show(
                        acy,
                        acy.supportFragmentManager,
                        "NewUserInitTipsDialog"
                    )
                }
            } else {
                if (acy is AppCompatActivity) {
                    val dialog = UserInitDialog()
                    // When the activity is finishing, the dialog is skipped and the caller gets
                    // the same false as when it is shown.
                    if (acy.isFinishing) {
                        return false
                    }
                    dialog.setOKClickListener {
                        RouterUtils.getPostcard("/account/new_user_init")
                            .navigation()
                    }.show(
                        acy,
                        acy.supportFragmentManager,
                        "UserInitDialog"
                    )
                }
            }

            // False even when no dialog appeared, for example when the current activity is not an
            // AppCompatActivity.
            false
        }
        else -> {
            true
        }
    }
}


/**
 * 点击权限验证，未验证手机号弹窗验证手机号
 * （社区验证）
 */
fun clickPermissionValidationV2(): Boolean {
    val accountRepository = UserRepository.getUser()
    return when {
        accountRepository.is_anonymous -> {
            BHToastUtil.show("该功能需要登录/注册后才可使用")
            ARouter
                .getInstance()
                .build("/account/account_login").withBoolean("isVisitor", true)
                .navigation()
            false
        }
        // Anonymity is tested first, so this branch covers only logged-in users whose phone is not
        // bound.
        !accountRepository.cellphone_state -> {
            val acy = AppManager.getAppManager().currentActivity()
            if (acy is AppCompatActivity) {
                // The event is reported before the isFinishing check, so it is sent even if the
                // dialog is then skipped.
                app_view_binding_phone_number("community_interact")
                val dialog = VerifyMobilePhoneNumberDialog()
                if (acy.isFinishing) {
                    return false
                }
                // The message is the community wording shown in tv_message; OK routes to the phone
                // check page.
                dialog.setOKClickListener("根据相关法律要求，完成手机号验证才能发布动态或评论") {
                    RouterUtils.getPostcard("/account/check_phone")
                        .navigation()
                }.show(
                    acy,
                    acy.supportFragmentManager,
                    "clickPermissionValidationV2"
                )
            }
            false
        }
        else -> {
            true
        }
    }
}

/**
 * 点击权限验证，未验证手机号弹窗验证手机号
 * （购物验证）
 */
fun clickPermissionValidationV3(): Boolean {
    val accountRepository = UserRepository.getUser()
    return when {
        accountRepository.is_anonymous -> {
            BHToastUtil.show("该功能需要登录/注册后才可使用")
            ARouter
                .getInstance()
                .build("/account/account_login").withBoolean("isVisitor", true)
                .navigation()
            false
        }
        // Same flow as V2, but with no phone-binding event and with purchase wording in the
        // dialog.
        !accountRepository.cellphone_state -> {
            val acy = AppManager.getAppManager().currentActivity()
            if (acy is AppCompatActivity) {
                val dialog = VerifyMobilePhoneNumberDialog()
                if (acy.isFinishing) {
                    return false
                }
                dialog.setOKClickListener("根据相关法律要求，完成手机号绑定才可以购买商品") {
                    RouterUtils.getPostcard("/account/check_phone")
                        .navigation()
                }.show(
                    acy,
                    acy.supportFragmentManager,
                    "clickPermissionValidationV3"
                )
            }
            false
        }
        else -> {
            true
        }
    }
}

/**
 * 点击权限验证，未验证手机号弹窗验证手机号
 */
fun clickPermissionValidationV4(): Boolean {
    val accountRepository = UserRepository.getUser()
    return when {
        accountRepository.is_anonymous -> {
            // Only V4 reports the visitor registration event here; statisticsRegistrationPage
            // re-checks anonymity, which is already true on this branch.
            statisticsRegistrationPage("being_member")
            BHToastUtil.show("该功能需要登录/注册后才可使用")
            ARouter
                .getInstance()
                .build("/account/account_login").withBoolean("isVisitor", true)
                .navigation()
            false
        }
        // Uses the same analytics and dialog steps as V2, tagged being_member and with generic
        // wording.
        !accountRepository.cellphone_state -> {
            val acy = AppManager.getAppManager().currentActivity()
            if (acy is AppCompatActivity) {
                //神策上报
                app_view_binding_phone_number("being_member")
                val dialog = VerifyMobilePhoneNumberDialog()
                if (acy.isFinishing) {
                    return false
                }
                dialog.setOKClickListener("根据相关法律要求，完成手机号绑定才可以进行相关操作") {
                    RouterUtils.getPostcard("/account/check_phone")
                        .navigation()
                }.show(
                    acy,
                    acy.supportFragmentManager,
                    "clickPermissionValidationV4"
                )
            }
            false
        }
        else -> {
            true
        }
    }
}
