/*
 * Keeps small flags and settings in the shared preferences from BaseUserRepositoryV2: one-time
 * guide and hint markers, the water cup size, the shop category type, a switch and a share tag.
 * Each getter and its setter use the same key constant. Some keys get the current user's user_id
 * added in front, so the value is kept per account; the rest apply to the whole device. Writes use
 * apply(), which updates the in-memory value at once and saves to disk in the background. Defaults
 * differ: most show and visible markers read true until hidden, while the home guide tags and the
 * health tools marker read false until set.
 */
package com.belnofen.common_library.common;

import com.veldatia.core.database.BaseUserRepositoryV2;

/**
 * 存储用户相关的信息 及 一些其他临时配置。
 */

public class UserRepositoryV2 extends BaseUserRepositoryV2 {


    /**
     * These constants are used as given for device-wide values; for per-user values they are
     * joined to user_id with no separator.
     */
    private static final String KEY_BABY_NUTRITION_GUIDE = "key_baby_nutrition_guide";
    private static final String KEY_SLEEP_HEALTH_KIT_GUIDE = "key_sleep_health_kit_guide";
    private static final String KEY_WEIGHT_HEALTH_KIT_GUIDE = "key_weight_health_kit_guide";
    private static final String KEY_DIET_HEALTH_KIT_GUIDE = "key_diet_health_kit_guide";
    /**
     * 首页引导标记
     */
    private static final String KEY_HOME_DIET_SPORT_GUIDE_TAG = "home_diet_sport_guide_tag";
    private static final String KEY_HOME_WEIGHT_GUIDE_TAG = "home_weight_guide_tag";
    private static final String KEY_HOME_PERIODS_GUIDE_TAG = "home_periods_guide_tag";
    private static final String KEY_HOME_POOP_GUIDE_TAG = "home_poop_guide_tag";
    private static final String KEY_HOME_KEGEL_GUIDE_TAG = "home_kegel_guide_tag";
    private static final String KEY_HOME_MEASURE_GUIDE_TAG = "home_measure_guide_tag";
    private static final String KEY_HOME_SLEEP_GUIDE_TAG = "home_sleep_guide_tag";
    private static final String KEY_HOME_WATER_GUIDE_TAG = "home_water_guide_tag";

    private static final String KEY_HOME_HEALTH_TOOLS_FIRST = "key_home_health_tools_first";
    private static final String KEY_FRIENDS_CYCLE_ENTER = "key_friends_cycle_enter";
    private static final String KEY_SHOW_OVERLAY_PERMISSION_DIALOG = "key_overlay_permission_dialog";
    private static final String KEY_RECOMMEND_AMOUNT_WATER = "key_recommend_amount_water";
    private static final String KEY_WATER_CUP_CAPACITY = "key_water_cup_capacity";
    private static final String KEY_CIRCLE_FRIEND_SWITCH = "key_circle_friend_switch";
    /***********************************************分享时的标记标记*****************************************/
    public static final String KEY_SHARE_TAG = "key_share_tag";
    /**
     * 华为运动健康提示点
     */
    private static final String KEY_SETTING_DATA_HUAWEI_POINT = "key_setting_data_huawei_point";
    private static final String KEY_MY_SETTING_HUAWEI_POINT = "key_my_setting_huawei_point";
    private static final String KEY_SETTING_FRIENDS_CYCLE_ENTER_POINT = "key_setting_cycle_enter_point";
    /**
     * 说明书页数
     */
    private static final String KEY_PDF_INTRODUCTION_PAGE = "key_pdf_introduction_page";
    /**
     * 圈子功能提示点
     */
    private static final String KEY_CIRCLE_AVATAR_POINT = "key_circle_avatar_point";
    private static final String KEY_CIRCLE_INVITE_POINT = "key_circle_invite_point";

    /**************************************************营养师出差记录*****************************************************/
    private static final String KEY_DIETITIAN_TRAVEL = "key_dietitian_travel";
    /**
     * 存储商城分类的分类类型
     */
    private static final String KEY_SHOP_CATEGORY_TYPE = "key_shop_category_type";

    /**
     * 是否首次显示营养师出差提示，默认为true
     */
    public static boolean isFirstDietitianTravel() {
        // The key is user_id joined to the constant; for user_id 42 it is
        // "42key_dietitian_travel". It reads true until toDietitianTravel runs for that user.
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_DIETITIAN_TRAVEL, true);
    }


    /**
     * 标记营养师出差提示已显示
     */
    public static void toDietitianTravel() {
        // This only ever writes false, and no method in this class sets the flag back to true.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_DIETITIAN_TRAVEL, false).apply();
    }

    /**
     * 获取商城分类类型，默认为-1
     */
    public static int getShopeCategoryType() {
        // -1 is returned while no type has been saved. This value is shared by all accounts on the
        // device.
        return getSharedPreferences().getInt(KEY_SHOP_CATEGORY_TYPE, -1);
    }

    public static void setShopeCategoryType(int type) {
        getSharedPreferences().edit().putInt(KEY_SHOP_CATEGORY_TYPE, type).apply();
    }


    /**
     * The getter and the setter share one name and differ only by parameters. The value reads true
     * until it is set.
     */
    public static boolean routerRecommendAmountWater() {
        return getSharedPreferences().getBoolean(KEY_RECOMMEND_AMOUNT_WATER, true);
    }

    public static void routerRecommendAmountWater(boolean isShow) {
        getSharedPreferences().edit().putBoolean(KEY_RECOMMEND_AMOUNT_WATER, isShow).apply();
    }

    /** The water cup size in ml chosen on the water screen; 200 (the smallest the cup dialog offers) until chosen. */
    public static int getWaterCupCapacity() {
        return getSharedPreferences().getInt(KEY_WATER_CUP_CAPACITY, 200);
    }

    public static void setWaterCupCapacity(int capacity) {
        // The capacity is stored as given, with no range check.
        getSharedPreferences().edit().putInt(KEY_WATER_CUP_CAPACITY, capacity).apply();
    }

    /**
     * 设置朋友圈开关状态
     */
    public static void setCircleFriendSwitchStatus(boolean isCircleFriend) {
        getSharedPreferences().edit().putBoolean(KEY_CIRCLE_FRIEND_SWITCH, isCircleFriend).apply();
    }

    /**
     * 获取朋友圈开关
     */
    public static boolean getCircleFriendSwitchStatus() {
        // The switch reads off (false) until setCircleFriendSwitchStatus stores a value.
        return getSharedPreferences().getBoolean(KEY_CIRCLE_FRIEND_SWITCH, false);
    }

    /**
     * 判断是否显示悬浮窗权限弹出框
     * true为显示
     */
    public static boolean showOverlayPermissionDialog() {
        // This reads true until showOverlayPermissionDialog(false) is called. The flag covers the
        // whole device, not one user.
        return getSharedPreferences().getBoolean(KEY_SHOW_OVERLAY_PERMISSION_DIALOG, true);
    }

    /**
     * 设置是否显示悬浮窗权限弹出框
     */
    public static void showOverlayPermissionDialog(boolean status) {
        getSharedPreferences().edit().putBoolean(KEY_SHOW_OVERLAY_PERMISSION_DIALOG, status).apply();
    }


    /**
     * 是否显示宝宝营养引导
     */
    public static boolean isShowBabyNutritionGuide() {
        // This device-wide guide reads true until hideBbayNutritionGuide is called, and nothing
        // here turns it back on.
        return getSharedPreferences().getBoolean(KEY_BABY_NUTRITION_GUIDE, true);

    }

    public static void hideBbayNutritionGuide() {
        getSharedPreferences().edit().putBoolean(KEY_BABY_NUTRITION_GUIDE, false).apply();

    }

    /**
     * 是否显示睡眠专区引导
     */
    public static boolean isShowSleepHealthKitGuide() {
        // This works the same way as the nutrition guide: it reads true until
        // hideSleepHealthKitGuide runs.
        return getSharedPreferences().getBoolean(KEY_SLEEP_HEALTH_KIT_GUIDE, true);

    }

    public static void hideSleepHealthKitGuide() {
        getSharedPreferences().edit().putBoolean(KEY_SLEEP_HEALTH_KIT_GUIDE, false).apply();

    }

    /**
     * 是否显示 体重专区引导
     */
    public static boolean isShowWeightHealthKitGuide() {
        // It reads true until hideWeightHealthKitGuide runs.
        return getSharedPreferences().getBoolean(KEY_WEIGHT_HEALTH_KIT_GUIDE, true);

    }

    public static void hideWeightHealthKitGuide() {
        getSharedPreferences().edit().putBoolean(KEY_WEIGHT_HEALTH_KIT_GUIDE, false).apply();

    }

    /**
     * 是否显示 饮食专区引导
     */
    public static boolean isShowDietHealthKitGuide() {
        // It reads true until hideDietHealthKitGuide runs.
        return getSharedPreferences().getBoolean(KEY_DIET_HEALTH_KIT_GUIDE, true);

    }

    public static void hideDietHealthKitGuide() {
        getSharedPreferences().edit().putBoolean(KEY_DIET_HEALTH_KIT_GUIDE, false).apply();
    }

    /**
     * 设置是否显示设置页华为运动健康提示点
     */
    public static void showSettingHuaWeiPoint(boolean isShow) {
        // Unlike the other hint points, this one can be set back to true through its boolean
        // parameter.
        getSharedPreferences().edit().putBoolean(KEY_SETTING_DATA_HUAWEI_POINT, isShow).apply();

    }

    public static boolean isShowSettingHuaWeiPoint() {
        return getSharedPreferences().getBoolean(KEY_SETTING_DATA_HUAWEI_POINT, true);
    }

    /**
     * 是否显示华为提示
     * 默认为true
     */
    public static boolean showMyHuaWeiPoint() {
        // It is paired with hideMyHuaWeiPoint further down, which only writes false.
        return getSharedPreferences().getBoolean(KEY_MY_SETTING_HUAWEI_POINT, true);
    }

    /**
     * 是否显示设置页圈子提示点，默认为true
     */
    public static boolean showSettingCirclePoint() {
        // The value is kept per user, so each account sees this point until hideSettingCirclePoint
        // runs for that account.
        return getSharedPreferences()
            .getBoolean(UserRepository.getUser().user_id + KEY_SETTING_FRIENDS_CYCLE_ENTER_POINT, true);
    }

    public static void hideSettingCirclePoint() {
        getSharedPreferences()
            .edit()
            .putBoolean(UserRepository.getUser().user_id + KEY_SETTING_FRIENDS_CYCLE_ENTER_POINT, false)
            .apply();
    }

    /**
     * 是否首次显示圈子头像设置提示点
     * 默认为true
     */

    public static boolean isVisibleCircleAvatarPoint() {
        // The value is kept per user and reads true until hideCircleAvatarPoint is called.
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_CIRCLE_AVATAR_POINT, true);
    }

    public static void hideCircleAvatarPoint() {
        getSharedPreferences()
            .edit()
            .putBoolean(UserRepository.getUser().user_id + KEY_CIRCLE_AVATAR_POINT, false)
            .apply();
    }


    /**
     * 是否显示圈子邀请提示点 默认为true
     */
    public static boolean isVisibleCircleInvitePoint() {
        // The value is kept per user and reads true until hideCircleInvitePoint is called.
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_CIRCLE_INVITE_POINT, true);
    }

    public static void hideCircleInvitePoint() {
        getSharedPreferences()
            .edit()
            .putBoolean(UserRepository.getUser().user_id + KEY_CIRCLE_INVITE_POINT, false)
            .apply();
    }

    public static void hideMyHuaWeiPoint() {
        getSharedPreferences().edit().putBoolean(KEY_MY_SETTING_HUAWEI_POINT, false).apply();
    }


    /**
     * 设置说明书的页数
     */
    public static void setPDFIntroductionPage(String sumPage) {
        // The page count is kept as text, so callers convert it themselves.
        getSharedPreferences().edit().putString(KEY_PDF_INTRODUCTION_PAGE, sumPage).apply();
    }

    /**
     * 获取说明书总页数
     */
    public static String getPDFIntroductionPage() {
        // The default is the text "0", not a number.
        return getSharedPreferences().getString(KEY_PDF_INTRODUCTION_PAGE, "0");
    }

    /**
     * 首页健康工具首次标记，默认为false
     */
    public static void setHomeHealthToolsFirst(boolean isFirst) {
        // The value is kept per user, and getHomeHealthToolsFirst reads false until this stores
        // true.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_HEALTH_TOOLS_FIRST, isFirst).apply();
    }

    public static boolean getHomeHealthToolsFirst() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_HEALTH_TOOLS_FIRST, false);
    }

    /***************************************** 首页的引导标记 **********************************************/

    /**
     * 饮食运动引导
     */
    public static void setHomeDietGuideTag(boolean isFirst) {
        // Each home guide tag is kept per user, reads false until set, and stores whatever value
        // is passed, so it can be turned back off.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_DIET_SPORT_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomeDietGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_DIET_SPORT_GUIDE_TAG, false);
    }

    /**
     * 体重管理引导
     */
    public static void setHomeWeightGuideTag(boolean isFirst) {
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_WEIGHT_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomeWeightGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_WEIGHT_GUIDE_TAG, false);
    }

    /**
     * 月经引导
     */
    public static void setHomePeriodsGuideTag(boolean isFirst) {
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_PERIODS_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomePeriodsGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_PERIODS_GUIDE_TAG, false);
    }
    /**
     * 便便管理引导
     */
    public static void setHomePoopGuideTag(boolean isFirst) {
        // Its getter, showHomePoopGuideTag, sits further down with the Kegel getter.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_POOP_GUIDE_TAG, isFirst).apply();
    }

    /**
     * 凯格尔引导
     */
    public static void setHomeKegelGuideTag(boolean isFirst) {
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_KEGEL_GUIDE_TAG, isFirst).apply();
    }


    /**
     * 喝水引导
     */
    public static void setHomeWaterGuideTag(boolean isFirst) {
        // The water tag follows the same per-user rule and reads false until set.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_WATER_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomeWaterGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_WATER_GUIDE_TAG, false);
    }

    public static boolean showHomePoopGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_POOP_GUIDE_TAG, false);
    }

    public static boolean showHomeKegelGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_KEGEL_GUIDE_TAG, false);
    }

    /**
     * 首页测量引导
     */
    public static void setHomeMeasureGuideTag(boolean isFirst) {
        // The measure tag is kept per user and reads false until set.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_MEASURE_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomeMeasureGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_MEASURE_GUIDE_TAG, false);
    }

    /**
     * 睡眠引导
     */
    public static void setHomeSleepGuideTag(boolean isFirst) {
        // The sleep tag is kept per user and reads false until set.
        getSharedPreferences().edit().putBoolean(UserRepository.getUser().user_id + KEY_HOME_SLEEP_GUIDE_TAG, isFirst).apply();
    }

    public static boolean showHomeSleepGuideTag() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_HOME_SLEEP_GUIDE_TAG, false);
    }

    /**
     * 朋友圈入口是否显示
     */
    public static void visibleFriendCircleEnter(boolean isVisible) {
        // This entry point is kept per user, but unlike the home tags it reads true, so it is
        // visible until set to false.
        getSharedPreferences()
                .edit()
                .putBoolean(UserRepository.getUser().user_id + KEY_FRIENDS_CYCLE_ENTER, isVisible)
                .apply();
    }

    public static boolean isVisibleFriendCircleEnter() {
        return getSharedPreferences().getBoolean(UserRepository.getUser().user_id + KEY_FRIENDS_CYCLE_ENTER, true);
    }

    public static String getShareTag() {
        // The value is device-wide and reads "" until setShareTag is called.
        return getSharedPreferences().getString(KEY_SHARE_TAG, "");
    }

    public static void setShareTag(String content) {
        // There is no user prefix here, so the last write from any account replaces the tag.
        getSharedPreferences().edit().putString(KEY_SHARE_TAG, content).apply();
    }
}
