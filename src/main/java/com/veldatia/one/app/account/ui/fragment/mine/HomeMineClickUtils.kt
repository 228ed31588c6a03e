/*
 * Routes taps on the Mine page's views to where they lead. A single entry point takes the clicked
 * view id, the current user and the user data, and dispatches through one when on that id. Most
 * branches first run a permission check (clickPermissionValidation or
 * clickPermissionValidationV1), then log analytics and open an activity, web page or router
 * target; a few branches skip the check. One shared timestamp throttles every branch together, so
 * this object keeps state across calls and across screens.
 */
package com.veldatia.one.app.account.ui.fragment.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.home.ui.activity.HealthServiceManagerActivity
import com.veldatia.one.app.account.order.ui.OrderListActivity
import com.veldatia.one.shop.util.toShopCartActivity
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.UserRepositoryV2
import com.veldatia.one.model.User
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

object HomeMineClickUtils {

    /**
     * Wall-clock time of the last accepted click, shared by all view ids; starting at 0 means the
     * first call always passes the throttle.
     */
    private var lastTime: Long = 0

    /**
     * user is read only by the ll_bind_phone branch and userDataBean only by the ll_open_vip
     * branch; a viewId matching no branch does nothing except move lastTime forward.
     */
    fun onClick(context: Activity?, viewId: Int, user: User?, userDataBean: UserData?) {
        // Drops any click within 800 ms of the last accepted one, whatever view it came from: with
        // lastTime 10,000 a tap at 10,500 gives 500 < 800 and is ignored, leaving lastTime at
        // 10,000, while a tap at 10,800 gives 800 and is accepted.
        if (System.currentTimeMillis() - lastTime < 800) {
            return
        }
        // Set before dispatch, so a click that then fails its permission check still starts a new
        // 800 ms window.
        lastTime = System.currentTimeMillis()
        when (viewId) {
            R.id.view_profile -> {
                // The profile event and the registration-page statistic are sent whether or not
                // the user is logged in; only the navigation needs a login.
                SensorsUtils.toMyProfile(context)
                if (AccountUtils.checkLogin()) {
                    AccountRouter.toUserProfileActivity()
                }
                statisticsRegistrationPage("mine_account")
            }
            R.id.llMedal -> {
                toCommonBrowserActivity("", DietitianUrlUtils.account_attachment,
                        R.color.color_494A5B.getColor())
            }
            // This branch matches a raw numeric id rather than an R.id constant; after the
            // permission check it logs a message-view event with the mine-homepage source string
            // and opens the message categories.
            2131297116 -> {//消息
                if (clickPermissionValidation()) {
                    SensorsUtils.viewInformMessages(context,
                            AppBuild.getApplication().getString(R.string.source_mine_homepage))
                    AccountRouter.toMsgCategoryActivity()
                }
            }
            R.id.view_order -> {
                if (clickPermissionValidation()) {
                    // The order list is started with an explicit Intent instead of through
                    // AccountRouter, so it needs a context; the order analytics call runs either
                    // way.
                    if (context != null) {
                        context.startActivity(Intent(context, OrderListActivity::class.java))
                    }
                    SensorsUtils.toMyOrder(context)
                }
            }
            R.id.view_coupon -> {
                if (clickPermissionValidation()) {
                    AccountRouter.toCouponActivity()
                    SensorsUtils.toMyCoupon(context)
                }
            }
            R.id.view_address -> {
                if (clickPermissionValidation()) {
                    AccountRouter.toManageAddressActivity()
                    SensorsUtils.toMyAddress(context)
                }
            }
            R.id.view_custom_service -> {
                if (clickPermissionValidation()) {
                    BooheeScheme.handleUrl(context, DietitianUrlUtils.getRainBowUrl)
                }
            }
            R.id.view_cart -> {
                if (clickPermissionValidation()) {
                    // Stores the mine-homepage source in AppConfig under page_from before opening
                    // the cart, so the value is already set when the cart screen starts.
                    AppConfig.getInstance().put("page_from", ViewUtils.getString(R.string.source_mine_homepage))
                    toShopCartActivity(context)
                }
            }
            R.id.tv_coupon_invalid -> {
                if (clickPermissionValidation()) {
                    AccountRouter.toCouponActivity()// 无效立即查看优惠券 跳到我的优惠券
                }
            }
            R.id.iv_setting -> {//系统设置 跳转
                if (clickPermissionValidation()) {
                    // Logs the tap to Umeng and SensorsUtils, then hides two markers through
                    // UserRepositoryV2 before navigating to settings.
                    MobclickAgent.onEvent(context, "mine_clickSetting")
                    SensorsUtils.toMySetting(context)
                    UserRepositoryV2.hideMyHuaWeiPoint()
                    UserRepositoryV2.hideSettingCirclePoint()
                    AccountRouter.toUserSettingActivity()
                }
            }
            R.id.ll_bind_phone -> {
                if (clickPermissionValidation()) {
                    // Without a user this returns from onClick altogether, after the permission
                    // check has already run.
                    user ?: return
                    val intent = Intent(context, CheckPhoneActivity::class.java)
                    intent.putExtra("KEY", if (user.cellphone_state) 123 else 124)
                    // The Phone extra is added only for a non-empty number, so CheckPhoneActivity
                    // may get KEY alone; cellphone_state picks both the KEY value and the suffix,
                    // e.g. true gives 123 and "(已验证)" after the number.
                    if (!TextUtils.isEmpty(user.cellphone)) {
                        intent.putExtra("Phone", if (user.cellphone_state)
                            "${user.cellphone}(已验证)"
                        else
                            "${user.cellphone}(未验证)")
                    }
                    (context as Activity).startActivity(intent)
                }
            }

            R.id.ll_mine_vip_health_plan -> {//健康计划
                // The V1 check gates the health plan, health data, weekly recipe, more diet plans,
                // last-week summary, ll_week_diet and ll_weight_report_default entries; the other
                // gated branches use clickPermissionValidation.
                if (clickPermissionValidationV1()) {
                    SensorsApi.app_view_health_service()
                    HealthServiceManagerActivity.comeOnBaby(context as Activity)
                }
            }
            R.id.ll_mine_vip_health_data -> {//了解我的健康数据
                if (clickPermissionValidationV1()) {
                    // The page_from parameter is saved under the same event key before that
                    // statistic is started.
                    BHStatistical.saveParams("app_view_health_basic_data", "page_from", "mine")
                    BHStatistical.startStatistical("app_view_health_basic_data")
                    AccountRouter.toHealthInformationActivity()
                }
            }
            R.id.ll_mine_vip_week_dietary -> {//一周菜谱
                if (clickPermissionValidationV1()) {
                    SensorsUtils.appClickButton3("week_recipe")
                    // Appends pageFrom=app_mine to the recipe-list URL through UrlParamsUtils
                    // before loading it in WebActivity.
                    val PageFromWeekRecipeUrl = UrlParamsUtils.urlAppendParams(DietitianUrlUtils.URL_RECIPE_LIST,
                            "pageFrom", "app_mine")
                    WebActivity.start(context, PageFromWeekRecipeUrl)
                }
            }
            R.id.ll_mine_vip_more_diet_plan -> {//更多饮食方案
                if (clickPermissionValidationV1()) {
                    // Even after the V1 check passes, this page also needs
                    // AccountUtils.checkUserEvaluation; otherwise a toast asks the user to
                    // complete their health profile and nothing opens.
                    if (AccountUtils.checkUserEvaluation(context)) {
                        val url = UrlParamsUtils.urlAppendParams(DietitianUrlUtils.MORE_DIET_PLAN, "pageFrom",
                                "app_mine")
                        WebActivity.start(context, url)
                    } else {
                        BHToastUtil.show("请先完善健康资料")
                    }
                }
            }
            R.id.ll_mine_vip_last_week_summary    -> {//上周总结
                if (clickPermissionValidationV1()) {
                    SensorsUtils.appClickButton3("lastweek_summary")
                    WebActivity.start(context, DietitianUrlUtils.URL_SUMMARY)
                }
            }
            R.id.ll_mine_partner                  -> {//我的伙伴
                // Opens the companion circle with no permission check, passing mine_page as the
                // source.
                toCompanionCircleMainActivity(context, "mine_page")
            }
            R.id.ll_mine_vip_person_data          -> {//个人数据档案查看
                if (clickPermissionValidation()) {
                    // Builds the same URL as the ll_mine_not_vip_person_data branch below:
                    // account_data_file with pageFrom=personal_center_data_count.
                    val accountDataUrl =
                            UrlParamsUtils.urlAppendParams(DietitianUrlUtils.account_data_file, "pageFrom",
                                    "personal_center_data_count")
                    toCommonBrowserActivity("", accountDataUrl)
                }

            }
            R.id.ll_mine_vip_counselor            -> {//我的顾问
                if (clickPermissionValidation()) {
                    BooheeScheme.handleUrl(context, DietitianUrlUtils.getCounselorUrl())
                } else {
                    BHToastUtil.show("请先完善健康资料")
                }
            }
            R.id.ll_vip_evaluation                -> {  //营养评估
                // No permission check here, so the evaluation page opens for any user.
                WebActivity.start(context, DietitianUrlUtils.URL_SMART_ANALYSIS_TEST)
            }
            R.id.ll_open_vip                      -> {
                // Does nothing without userDataBean; with no phone number it opens the bind-phone
                // URL from that same bean, otherwise the pay screen with the easy URL.
                userDataBean?.let {
                    if (TextUtils.isEmpty(userDataBean.phoneNum)) {
                        BrowserActivity.comeOnBaby(context, "", userDataBean.bindPhoneUrl)
                    } else {
                        SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
                    }
                }
            }

            R.id.ll_mine_not_vip_person_data      -> {
                if (clickPermissionValidation()) {
                    toCommonBrowserActivity("", UrlParamsUtils.urlAppendParams(DietitianUrlUtils.account_data_file, "pageFrom", "personal_center_data_count"))
                }
            }

            R.id.ll_week_diet                     -> {
                if (clickPermissionValidationV1()) {
                    // This branch and ll_weight_report_default below do the same thing: event name
                    // EH_button and the free easy URL.
                    SensorsUtils.appClickButton2("EH_button")
                    SmartAnalysisPayActivity.start(context, DietitianUrlUtils.EASY_FREE_URL)
                }
            }
            R.id.ll_weight_report_default         -> {
                if (clickPermissionValidationV1()) {
                    SensorsUtils.appClickButton2("EH_button")
                    SmartAnalysisPayActivity.start(context, DietitianUrlUtils.EASY_FREE_URL)
                }
            }
            R.id.ll_confirm_goods                 -> {
                // Opens the pay screen directly, with neither a permission check nor analytics.
                SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
            }
        }
    }

}
