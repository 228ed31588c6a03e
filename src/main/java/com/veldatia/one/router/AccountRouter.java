package com.veldatia.one.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.router.RouterUtils;
import com.veldatia.one.app.common.account.AccountUtils;

/**
 * Static navigation helpers only. The private constructor throws, so even a reflective
 * instantiation fails.
 */
public class AccountRouter {
    private AccountRouter() {
        throw new AssertionError();
    }

    /**
     * 我的动态
     */
    public static void toMyTimelineActivity() {
        RouterUtils.getPostcard("/account/dynamic").navigation();
    }

    /**
     * 个人设置
     */
    public static void toUserSettingActivity() {
        RouterUtils.getPostcard("/account/setting").navigation();
    }

    /**
     * 朋友
     */
    public static void toFriendShipActivity(int type) {
        // The int goes out as the "type" extra. Its meaning is up to the friend_ship page.
        RouterUtils.getPostcard("/account/friend_ship")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 消息 - 相当于消息中心
     */
    public static void toMsgCategoryActivity() {
        RouterUtils.getPostcard("/account/message_category").navigation();
    }

    /**
     * 个人中心 - 我的分享
     */
    public static void toMyFoodActivity() {
        RouterUtils.getPostcard("/account/my_food").navigation();
    }

    /**
     * 个人中心 - 我的收藏
     */
    public static void toMyFavoriteActivity() {
        RouterUtils.getPostcard("/account/my_favorite").navigation();
    }

    /**
     * 个人中心 - 硬件设备
     */
    public static void toHardwareActivity() {
        RouterUtils.getPostcard("/account/hardware").navigation();
    }

    /**
     * 个人中心 - 已购买的课程
     */
    public static void toPaidKnowledgeCourseActivity() {
        RouterUtils.getPostcard("/account/paid_knowledge_course").navigation();
    }

    /**
     * 个人中心 - 地址管理
     */
    public static void toManageAddressActivity() {
        RouterUtils.getPostcard("/account/manage_address").navigation();
    }

    /**
     * 个人中心 - 优惠券
     */
    public static void toCouponActivity() {
        RouterUtils.getPostcard("/account/coupon").navigation();
    }

    public static void toUserProfileActivity() {
        RouterUtils.getPostcard("/account/user_profile_v2").navigation();
    }

    public static void toAccountSettingActivity() {
        RouterUtils.getPostcard("/account/account_setting").navigation();
    }

    public static void toNewUserInitActivity() {
        RouterUtils.getPostcard("/account/new_user_init").navigation();
    }

    /**
     * Leaves the "LOGOUT" extra unset, so the login page sees whatever default it uses for a
     * missing key.
     */
    public static void toPhoneLoginActivity(boolean isOverdue) {
        ARouter.getInstance()
                .build("/account/account_login")
                .withBoolean("isOverdue", isOverdue)
                .navigation();
    }

    /**
     * Extra keys are case-sensitive. "isOverdue" and "LOGOUT" must match what the login page reads
     * exactly.
     */
    public static void toPhoneLoginActivity(boolean isOverdue, boolean logout) {

        ARouter.getInstance()
                .build("/account/account_login")
                .withBoolean("isOverdue", isOverdue)
                .withBoolean("LOGOUT", logout)
                .navigation();
    }

    /**
     * All three order routes pass the id under the same "OrderId" key. The value is passed
     * unchecked, so a null id is sent as a null extra.
     */
    public static void toRefundDetailsActivity(String orderId) {
        RouterUtils.getPostcard("/order/refund_details")
                .withString("OrderId", orderId)
                .navigation();
    }

    public static void toReturnExchangeRequestActivity(String orderId) {
        RouterUtils.getPostcard("/order/return_exchange_request")
                .withString("OrderId", orderId)
                .navigation();
    }

    public static void toReturnExchangeRequestInfoActivity(String orderId) {
        RouterUtils.getPostcard("/order/return_exchange_request_info")
                .withString("OrderId", orderId)
                .navigation();
    }

    public static void toHealthInformationActivity() {
        // Navigates only when checkLogin returns true. Otherwise this method itself opens nothing.
        if (AccountUtils.checkLogin()) {
            RouterUtils.getPostcard("/account/health_information").navigation();
        }
    }

    public static void toCourseSearchActivity() {
        RouterUtils.getPostcard("/account/course_search").navigation();
    }

    public static void toFamilyHealthInformationActivity() {
        RouterUtils.getPostcard("/account/family_information").navigation();
    }

    /**
     * Starts the intent the caller has already pointed at the diet and sport calendar.
     */
    public static void toDietSportCalendarActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Opens the diet and sport calendar on the given day (yyyy-MM-dd), or on today when date is
     * empty. The screen has no route, so it is named by its class.
     */
    public static void toDietSportCalendarActivityV2(Context context, String date) {
        Intent intent = new Intent().setClassName(context,
                "com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity");
        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("record_on", date);
        }
        context.startActivity(intent);
    }
}
