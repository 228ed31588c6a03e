/*
 * Static entry points that open app screens by route path: each method asks RouterUtils for a
 * postcard on a fixed path, attaches its arguments as extras under string keys, and calls
 * navigation(). Some routes are gated first by AccountUtils.checkLogin(),
 * AccountManagerKt.clickPermissionValidationV1() or PermissionUtils.requestCameraPermission(), and
 * nothing opens when the gate returns false. The extra keys are the contract with the receiving
 * screens, and the public constants let other code use the same key names. The class holds only
 * constants, so no state is carried between calls and the methods can be called in any order.
 */
package com.veldatia.one.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veldatia.core.app.AppManager;
import com.veldatia.core.router.RouterUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.tools.hard.watch.event.ScanDataEvent;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.core.app.BaseActivity;

import java.util.ArrayList;

public class CommonRouter {

    /**
     * Private and throwing AssertionError, so the class is never instantiated, even through
     * reflection; every member is static.
     */
    private CommonRouter() {
        throw new AssertionError();
    }

    /**
     * Request code passed to navigation in toChooseProductActivity; whoever handles the result
     * must compare against 581 to recognise the chosen-product reply.
     */
    public static final int ROUTER_CHOOSE_PRODUCT_ACTIVITY = 581;
    /**
     * Extra keys used by toMerchandiseGiveawayActivity; public so the receiving side can read the
     * values under the same names.
     */
    public static final String KEY_USED_BENEFIT_ID = "used_benefit_id";
    public static final String SHOP_CART_PRICE = "shop_cart_price";

    public static void toGuideActivity() {
        RouterUtils.getPostcard("/home/guide_activity")
                .navigation();
    }

    public static void toUserInitGuideActivity() {
        // Delegates to AccountRouter, so the route and any checks for this screen are defined
        // there.
        AccountRouter.toNewUserInitActivity();
    }

    public static void toAnalysisResultsActivity(boolean visible, String data) {
        RouterUtils.getPostcard("/food/ingredients")
                .withBoolean("visible", visible)
                .withString("data", data)
                .navigation();
    }

    public static void toAnalyzeFoodResultActivity(int foodId, String planName) {
        // foodId is sent as a String under "id" and planName travels under the "date" key, so the
        // receiver must read those keys and parse the id back; e.g. foodId 42 arrives as "42".
        RouterUtils.getPostcard("/food/analyze_food_result")
                .withString("id", String.valueOf(foodId))
                .withString("date", planName)
                .navigation();
    }

    public static void toAnalyzeFoodSearchActivity(String name, String recordName) {
        // name is stored under "json" and recordName under "title"; the key names, not the
        // parameter names, are what the receiving screen sees.
        RouterUtils.getPostcard("/food/analyze_food_search")
                .withString("json", name)
                .withString("title", recordName)
                .navigation();
    }

    public static void toAnalyzeFoodHistoryActivity() {
        RouterUtils.getPostcard("/food/analyze_food_history")
                .navigation();
    }


    public static void toAnalyzeFoodShareActivity(String imagePath, String sharePages) {
        // imagePath goes under "json" here, not under "image_path" as in the common share routes.
        RouterUtils.getPostcard("/food/analyze_food_share")
                .withString("json", imagePath)
                .withString("share_pages", sharePages)
                .navigation();
    }

    /*********************************** 开放直接跳转到照相机的方法 start **********************************/

    // 拍照测算总热量
    public static void toCameraBurdenActivity(Context context) {

        // Sends camera mode index 1 with no login check, unlike toCameraAnalyzeFoodActivity.
        toCameraCommonActivity(context, 1);

    }

    // 拍照识别食物
    public static void toCameraAnalyzeFoodActivity(Context context) {

        // When checkLogin() returns false nothing happens here, so mode index 2 is only sent for a
        // logged-in user.
        if (AccountUtils.checkLogin()) { // 先检查用户是否登录

            toCameraCommonActivity(context, 2);
        }

    }

    /**
     * The permission request needs a FragmentActivity: a context that is one is used directly,
     * otherwise the activity AppManager reports as current is cast to FragmentActivity. Navigation
     * happens only when requestCameraPermission returns true, and index is forwarded unchanged
     * under "router_key_index".
     */
    public static void toCameraCommonActivity(Context context, int index) {

        // 先检查相机权限
        if (PermissionUtils.requestCameraPermission(context instanceof FragmentActivity ? (FragmentActivity) context : (FragmentActivity) AppManager.getAppManager()
                .currentActivity(), "相机\n\n请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。")) {

            RouterUtils.getPostcard("/food/camera_collection")
                    .withInt("router_key_index", index)
                    .navigation();

        }
    }

    /*********************************** 开放直接跳转到照相机的方法 end **********************************/


    public static void toChangeRefundActivity(int orderId) {
        // Nothing opens unless checkLogin() returns true; the order id goes as an int under
        // "router_key_order_id".
        if (AccountUtils.checkLogin()) {
            RouterUtils.getPostcard("/order/change_refund_type")
                    .withInt("router_key_order_id", orderId)
                    .navigation();
        }
    }

    public static void toApplyRefundActivity(int orderId, String name) {
        // Same login gate, but here the order id is keyed "order_id" and the refund type name
        // "refund_type".
        if (AccountUtils.checkLogin()) {
            RouterUtils.getPostcard("/order/apply_refund")
                    .withInt("order_id", orderId)
                    .withString("refund_type", name)
                    .navigation();
        }
    }

    public static void toHealthRecordActivity() {
        if (AccountUtils.checkLogin()) {
            RouterUtils.getPostcard("/account/health_record")
                    .navigation();
        }
    }

    public static void toCommonShareActivity(String imagePath, String shareTag, String sharePages) {

        // Delegates with an empty shareText, so the four-argument route always receives a non-null
        // "share_text" extra.
        toCommonShareActivity(imagePath, shareTag, sharePages, "");

    }


    public static void toCommonShareActivity(String imagePath, String shareTag, String sharePages, String shareText) {

        RouterUtils.getPostcard("/common/common_share_result")
                .withString("image_path", imagePath)
                .withString("share_tag", shareTag)
                .withString("share_pages", sharePages)
                .withString("share_text", shareText)
                .navigation();

    }

    /**
     * Shares a URL instead of an image and sets only "share_url" and "share_pages"; overloads are
     * chosen by arity, so two Strings land here while three reach the image variant.
     */
    public static void toCommonShareActivity(String shareUrl, String sharePages) {

        RouterUtils.getPostcard("/common/common_share_result")
                .withString("share_url", shareUrl)
                .withString("share_pages", sharePages)
                .navigation();

    }

    /**
     * Sets only "share_url", leaving every other share extra absent.
     */
    public static void toCommonShareActivity(String shareUrl) {

        RouterUtils.getPostcard("/common/common_share_result")
                .withString("share_url", shareUrl)
                .navigation();

    }

    public static void toSystemMsgDetailActivity(String activityId, boolean isPostEvent) {
        // TextUtils.isEmpty is true for both null and "", so either returns silently without
        // opening the screen.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        RouterUtils.getPostcard("/account/system_msg_detail")
                .withString("router_key_activity_id", activityId)
                .withBoolean("router_key_is_post_event", isPostEvent)
                .navigation();
    }

    public static void toSystemMsgDetailActivity(String activityId) {
        // Same guard as the two-argument version; here the "router_key_is_post_event" extra is
        // simply not set.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        RouterUtils.getPostcard("/account/system_msg_detail")
                .withString("router_key_activity_id", activityId)
                .navigation();

    }

    /**
     * Multi-image variant on its own route: the list goes under "images" via withStringArrayList,
     * the other three extras as in the single-image share.
     */
    public static void toCommonShareActivityV2(ArrayList<String> imagePath, String shareTag, String sharePages, String shareText) {
        RouterUtils.getPostcard("/common/common_share_result_V2")
                .withStringArrayList("images", imagePath)
                .withString("share_tag", shareTag)
                .withString("share_pages", sharePages)
                .withString("share_text", shareText)
                .navigation();
    }

    public static void toVipOpenHistoryActivity() {
        RouterUtils.getPostcard("/account/vip_open_history")
                .navigation();
    }

    public static void toHealthCategoryActivity() {
        // Login-gated like toHealthRecordActivity, on the separate category route.
        if (AccountUtils.checkLogin()) {
            RouterUtils.getPostcard("/account/health_record_category")
                    .navigation();
        }
    }

    public static void toPoopRecordMain() {
        RouterUtils.getPostcard("/poop/main_record")
                .navigation();
    }

    public static void toPoopRecord(int phaseType) {
        // Unlike toPoopRecordMain, this is gated by clickPermissionValidationV1() and passes
        // phaseType as "index" to the same route; when the check returns false nothing opens.
        if (AccountManagerKt.clickPermissionValidationV1()) {
            RouterUtils.getPostcard("/poop/main_record")
                    .withInt("index", phaseType)
                    .navigation();
        }
    }

    /**
     * Same camera permission flow and FragmentActivity fallback as toCameraCommonActivity, but no
     * extras are sent.
     */
    public static void toGeneticTestingScanCodeActivity(Context context){
        // 先检查相机权限
        if (PermissionUtils.requestCameraPermission(context instanceof FragmentActivity ? (FragmentActivity) context : (FragmentActivity) AppManager.getAppManager()
                .currentActivity(), "相机\n\n请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。")) {

            RouterUtils.getPostcard("/food/genetic_testing_scan_code")
                    .navigation();

        }
    }

    public static void toTopicSquare(){
        RouterUtils.getPostcard("/discover/hot_topic").navigation();
    }

    /*********************************** watch router start **********************************/

    // 扫码绑定手环页面
    public static void toWatchScanCodeActivity(BaseActivity context, String enterStatus) {

        // 先检查相机权限
        if (PermissionUtils.requestCameraPermission(context, "相机\n\n请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。")) {

            // Runs only after requestCameraPermission on the passed BaseActivity returns true;
            // enterStatus is keyed by the public WATCH_SCAN_CODE_ACTIVITY_TIPS constant declared
            // below.
            RouterUtils.getPostcard("/hardware/watch_scan_code").withString(WATCH_SCAN_CODE_ACTIVITY_TIPS, enterStatus).navigation();

        }

    }

    /*********************************** watch router end **********************************/

    public static void toWatchBindLoginActivity(ScanDataEvent data) {
        // data must be non-null, since its content, type and name fields are read directly into
        // the three scan extras.
        RouterUtils.getPostcard("/hardware/watch_bind_login")
                .withString("scan_content", data.content)
                .withString("scan_type", data.type)
                .withString("scan_name", data.name)
                .navigation();
    }

    /**
     * Extra key for enterStatus in toWatchScanCodeActivity; a static constant, so its use above
     * the declaration is legal.
     */
    public static final String WATCH_SCAN_CODE_ACTIVITY_TIPS = "WatchScanCodeActivity_tips";

    /**
     * use startActivityForResult. requestCode = ROUTER_CHOOSE_PRODUCT_ACTIVITY
     */
    public static void toChooseProductActivity(Activity activity) {
        // Passing an Activity and request code opens the screen for a result, while the other
        // routes here use the no-argument form and expect none.
        RouterUtils.getPostcard("/post/choose_product")
                .navigation(activity, ROUTER_CHOOSE_PRODUCT_ACTIVITY);
    }

    public static void toSportSourceActivity() {
        RouterUtils.getPostcard("/record/sport_source")
                .navigation();
    }

    public static void toClockInDietActivity(String checkInId, String pageFrom) {
        // checkInId is keyed in camelCase "checkInId" while pageFrom uses "page_from"; the
        // receiver must match both spellings exactly.
        RouterUtils.getPostcard("/app/diet_clock_in")
                .withString("checkInId", checkInId)
                .withString("page_from", pageFrom)
                .navigation();
    }

    /**
     * 家长里体重打卡页面跳转
     */
    public static void toParentWeightRecordActivity(String parentId) {
        RouterUtils.getPostcard("/app/parent/weight_record")
                .withString("parent_id", parentId)
                .navigation();
    }

    /**
     * 运动打卡
     *
     * @param record_from 记录来源
     */
    public static void toEnergyRecordActivity(String record_from) {
        RouterUtils.getPostcard("/energy/record")
                .withString("source", record_from)
                .navigation();
    }

    /**
     * 运动打卡
     *
     * @param currentPage 页面索引
     * @param record_from 记录来源
     */
    public static void toEnergyRecordActivity(int currentPage, String record_from) {
        // Same route as the one-argument overload plus an int page index under "index"; the
        // one-argument form leaves "index" unset.
        RouterUtils.getPostcard("/energy/record")
                .withInt("index", currentPage)
                .withString("source", record_from)
                .navigation();
    }

    public static void toWeightClaim() {
        RouterUtils.getPostcard("/app/weight_claim")
                .navigation();
    }

    public static void toMerchandiseGiveawayActivity(double cartPrice, String usedBenefitId) {
        // cartPrice is put as a double under SHOP_CART_PRICE and usedBenefitId under
        // KEY_USED_BENEFIT_ID, the public keys declared at the top.
        RouterUtils.getPostcard("/shop/merchandise_giveaway")
                .withDouble(SHOP_CART_PRICE, cartPrice)
                .withString(KEY_USED_BENEFIT_ID, usedBenefitId)
                .navigation();
    }

}
