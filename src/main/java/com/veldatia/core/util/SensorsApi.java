/*
 * Sends named analytics events through the Sensors Data SDK. Each event method builds a JsonParams
 * with its own property keys and hands it to postCommonEvent. That method converts the params to a
 * JSONObject and stamps shared fields on it: token, user key, app and OS versions, phone model,
 * channel and a fixed app key. It then tracks the event and flushes it at once. A few methods send
 * nothing when their string argument is null or empty, and some tracked event names differ from
 * the method that sends them.
 */
package com.veldatia.core.util;

import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsApi {

    /**
     * A null params object becomes an empty JSONObject, so events without properties still carry
     * the common fields. If any put throws JSONException, the event is not tracked at all and the
     * error is only printed.
     */
    public static void postCommonEvent(String eventName, JsonParams params) {
        try {
            JSONObject jsonObject;
            if (params == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = params.toJson();
            }
            // The common fields are written after the caller's params, so a caller property with
            // the same key, such as "token" or "channel", is replaced by the common value.
            jsonObject.put("token", BaseUserRepository.getToken());
            jsonObject.put("user_key", BaseUserRepository.getUserKey());
            jsonObject.put("app_version", AppUtils.getVersionName());
            jsonObject.put("app_device", "android");
            jsonObject.put("os_version", AppUtils.getOsVersion());
            jsonObject.put("phone_model", AppUtils.getPhoneModel());
            jsonObject.put("channel", AppUtils.getChannel(AppBuild.getApplication()));
            jsonObject.put("app_key", "one");
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
            // Flushing after every track asks the SDK to send its queued events right away rather
            // than waiting for its own batching.
            SensorsDataAPI.sharedInstance().flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience form for events that carry no event-specific properties; only the common fields
     * are sent.
     */
    public static void postCommonEvent(String eventName) {
        postCommonEvent(eventName, null);
    }

    /**
     * 体性健康卡片页面
     */
    public static void app_view_health_card_homepage(String page_from, String type) {
        JsonParams jsonParams = new JsonParams();
        // Both values are passed through unchanged; no empty check is done here, unlike the
        // guarded page_from methods further down.
        jsonParams.put("page_from", page_from);
        jsonParams.put("type", type);
        postCommonEvent("app_view_health_card_homepage", jsonParams);
    }

    /**
     * 1on1服务页面
     */
    public static void app_view_health_service() {
        postCommonEvent("app_view_health_service");
    }

    /**
     * 今日能量-问号页面
     */
    public static void app_click_record_energy_question_mark() {
        postCommonEvent("app_click_record_energy_question_mark");
    }

    /**
     * 今日能量-已摄入页面
     */
    public static void app_view_record_energy_count(String source) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("source", source);
        postCommonEvent("app_view_record_energy_count", jsonParams);
    }

    /**
     * 今日能量-记录详情页面
     */
    public static void app_view_record_energy_record(String source) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("source", source);
        postCommonEvent("app_view_record_energy_record", jsonParams);
    }

    /**
     * 今日能量-记录按钮
     */
    public static void app_click_record_energy(String type) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("type", type);
        postCommonEvent("app_click_record_energy", jsonParams);
    }

    /**
     * 直播横幅点击
     */
    public static void app_click_live_banner() {
        postCommonEvent("app_click_live_banner");
    }

    /**
     * 换题按钮
     */
    public static void app_click_fast_qa_change_topic_ck(String statusTag) {
        JsonParams jsonParams = new JsonParams();
        // The same status_tag key is used by all four fast-QA events below, each passing the
        // caller's string unchanged.
        jsonParams.put("status_tag", statusTag);
        postCommonEvent("app_click_fast_qa_change_topic_ck", jsonParams);
    }

    /**
     * 重启按钮
     */
    public static void app_click_fast_qa_restart_ck(String statusTag) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("status_tag", statusTag);
        postCommonEvent("app_click_fast_qa_restart_ck", jsonParams);
    }

    /**
     * 换题按钮点击完成答题
     */
    public static void app_click_fast_qa_change_topic_finished(String statusTag) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("status_tag", statusTag);
        postCommonEvent("app_click_fast_qa_change_topic_finished", jsonParams);
    }

    /**
     * 答题全部完成的弹框
     */
    public static void app_view_fast_qa_all_finished_view(String statusTag) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("status_tag", statusTag);
        postCommonEvent("app_view_fast_qa_all_finished_view", jsonParams);
    }


    /**
     * 进入个人行为评估的打点
     */
    public static void app_enter_user_evaluation(boolean isNew) {
        JsonParams jsonParams = new JsonParams();
        // The flag goes into the params as the boolean argument itself rather than a string.
        jsonParams.put("is_new", isNew);
        postCommonEvent("app_enter_user_evaluation", jsonParams);
    }

    /**
     * 自查表英文缩写的点击量
     */
    public static void app_click_self_rblist(String type) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("type", type);
        postCommonEvent("app_click_self_rblist", jsonParams);
    }

    /**
     * 饮食页按钮点击量
     */
    public static void app_diet_click_button(String button_location) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("button_location", button_location);
        // The event is tracked as app_adult_diet_click_button, a different name from this method,
        // so look for that name in the analytics data.
        postCommonEvent("app_adult_diet_click_button", jsonParams);
    }

    /**
     * 自定义热量
     */
    public static void app_customize_calorie() {
        postCommonEvent("app_customize_calorie");
    }

    /**
     * 自定义营养素
     */
    public static void app_customize_nutrient() {
        postCommonEvent("app_customize_nutrient");
    }

    /**
     * 查看更多健康指标数据
     */
    public static void app_view_more_health_record() {
        postCommonEvent("app_view_more_health_record");
    }

    /**
     * 查看孕期指导页面
     */
    public static void app_view_pregnant_guide(String pageFrom, String statusTag) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", pageFrom);
        jsonParams.put("status_tag", statusTag);
        postCommonEvent("app_view_pregnant_guide", jsonParams);
    }

    /**
     * 按钮点击
     */
    public static void app_click_button(String page_from) {
        // A null or empty page_from drops the event entirely; nothing is tracked and no params are
        // built.
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", page_from);
            postCommonEvent("app_click_button", jsonParams);
        }
    }

    /**
     * 查看宝宝一日作息纵览表的点击量
     */
    public static void app_view_baby_daily_routine_chart() {
        postCommonEvent("app_view_baby_daily_routine_chart");
    }

    /**
     * 健康数据同步页面的查看量
     */
    public static void app_view_health_data_sync(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        postCommonEvent("app_view_health_data_sync", jsonParams);
    }

    /**
     * 请开启数据同步查看30days的点击量
     */
    public static void app_click_30days_data_sync(String source) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("source", source);
        postCommonEvent("app_click_30days_data_sync", jsonParams);
    }

    /**
     * 宝宝的奶粉横向对比页面的查看量
     */
    public static void view_baby_milk_powder_contrast(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        postCommonEvent("view_baby_milk_powder_contrast", jsonParams);
    }

    /**
     * 点击“宝宝的奶粉横向对比页面”的提交按钮的数量的点击量
     */
    public static void survey_baby_milk_powder_contrast_finished(String number) {
        JsonParams jsonParams = new JsonParams();
        // The number is sent as whatever string the caller passes; it is not parsed here.
        jsonParams.put("number", number);
        postCommonEvent("survey_baby_milk_powder_contrast_finished", jsonParams);
    }

    /**
     * “健康饮食指南”入口的点击量
     */
    public static void app_click_diet_plate() {
        postCommonEvent("app_click_diet_plate");
    }

    /**
     * 上传体重照片的点击量
     */
    public static void app_upload_weight_photo(String page_from) {
        // Same guard as app_click_button: a null or empty page_from means no upload event is
        // recorded.
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", page_from);
            postCommonEvent("app_upload_weight_photo", jsonParams);
        }
    }

    /**
     * 分享邀请码的点击量
     */
    public static void app_friends_circle_share_invite_code(String share_to) {
        // A null or empty share_to sends nothing.
        if (!TextUtils.isEmpty(share_to)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("share_to", share_to);
            postCommonEvent("app_friends_circle_share_invite_code", jsonParams);
        }
    }

    /**
     * 查看圈子页面
     */
    public static void app_friends_circle_view(String page_from) {
        // A null or empty page_from sends nothing.
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", page_from);
            postCommonEvent("app_friends_circle_view", jsonParams);
        }
    }

    /**
     * 提醒的点击量
     */
    public static void app_friends_circle_click_reminder(String type) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("type", type);
        postCommonEvent("app_friends_circle_click_reminder", jsonParams);
    }

    /**
     * 分享饮食
     */
    public static void app_shared_meal(String share_what, String share_to) {
        JsonParams jsonParams = new JsonParams();
        // Neither value is checked, so the event is sent even when both strings are empty.
        jsonParams.put("share_what", share_what);
        jsonParams.put("share_to", share_to);
        postCommonEvent("app_shared_meal", jsonParams);
    }

    /**
     * 用户进入游客页面
     */
    public static void app_view_visitor_register_page(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        postCommonEvent("app_view_visitor_register_page", jsonParams);
    }

    /**
     * 用户进入绑定手机号页面
     */
    public static void app_view_binding_phone_number(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        postCommonEvent("app_view_binding_phone_number", jsonParams);
    }

    /**
     * 用户进入测评页面
     */
    public static void app_view_evaluate_page(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        postCommonEvent("app_view_evaluate_page", jsonParams);
    }

    /**
     * 用户进入饮水页面的打点
     */
    public static void app_view_drink_homepage() {
        postCommonEvent("app_view_drink_homepage");
    }

    /**
     * 点击加水的打点
     */
    public static void app_click_add_water() {
        postCommonEvent("app_click_add_water");
    }

    /**
     * 编辑杯子容量
     */
    public static void app_modify_cup_capacity() {
        postCommonEvent("app_modify_cup_capacity");
    }

    /**
     * 编辑首页围度
     */
    public static void app_modify_homepage_circumference() {
        postCommonEvent("app_modify_homepage_circumference");
    }

    /**
     * 饮水提醒打开/关闭点击
     */
    public static void app_click_drink_remind_switch(boolean turn_on) {
        JsonParams jsonParams = new JsonParams();
        // turn_on is the boolean exactly as the caller passes it; the three switch events below
        // share this key.
        jsonParams.put("turn_on", turn_on);
        postCommonEvent("app_click_drink_remind_switch", jsonParams);
    }

    /**
     * 智能算法打开/关闭点击
     */
    public static void app_click_drink_intelligent_switch(boolean turn_on) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("turn_on", turn_on);
        postCommonEvent("app_click_drink_intelligent_switch", jsonParams);
    }

    /**
     * 饮水计划打开/关闭点击
     */
    public static void app_click_drink_plan_switch(boolean turn_on) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("turn_on", turn_on);
        postCommonEvent("app_click_drink_plan_switch", jsonParams);
    }

    /**
     * The shopping event is only sent when a non-empty URL is given.
     */
    public static void app_scene_shopping(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("url", url);
        postCommonEvent("app_scene_shopping", jsonParams);
    }

    /**
     * The type goes into the params as an int, not a string.
     */
    public static void app_goods_list_type(int type) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("type", type);
        postCommonEvent("app_goods_list_type", jsonParams);
    }

    /**
     * 营养师卡片
     */
    public static void app_view_dietitian_card(String type) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("type", type);
        postCommonEvent("app_view_dietitian_card", jsonParams);
    }

    /**
     * 饮食记录
     */
    public static void app_click_food_dairy(String pageFrom, Boolean firstImportFood) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", pageFrom);
        // is_first is the negation of firstImportFood: passing true records is_first false. The
        // Boolean is unboxed here, so a null argument throws NullPointerException before anything
        // is sent.
        jsonParams.put("is_first", !firstImportFood);
        postCommonEvent("app_click_food_dairy", jsonParams);
    }

    /**
     * Adds is_first to the caller's own params object, so that object is changed after the call. A
     * null jsonParams or a null firstImportFood throws NullPointerException.
     */
    public static void app_finished_food_dairy(JsonParams jsonParams, Boolean firstImportFood) {
        jsonParams.put("is_first", !firstImportFood);
        postCommonEvent("app_finished_food_dairy", jsonParams);
    }

    /**
     * 体重小助手
     */
    public static void app_click_weight_assistant_button() {
        postCommonEvent("app_click_weight_assistant_button");
    }

    /**
     * 体重小助手
     */
    public static void app_close_weight_assistant_button() {
        postCommonEvent("app_close_weight_assistant_button");
    }

    /**
     *  会员页面打点
     */
    public static void app_click_membership_button(String page) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page", page);
        postCommonEvent("app_click_membership_button", jsonParams);
    }

    /**
     * 新版引导页
     */
    public static void app_view_new_guide() {
        postCommonEvent("app_view_new_guide");
    }

    /**
     * 老用户完善资料
     */
    public static void app_finish_old_profile_survey() {
        postCommonEvent("app_finish_old_profile_survey");
    }


    /**
     * The caller's params are sent as they are; null is allowed because postCommonEvent
     * substitutes an empty object.
     */
    public static void app_finish_new_profile_survey(JsonParams jsonParams) {
        postCommonEvent("app_finish_new_profile_survey", jsonParams);
    }

    /**
     * Maps the page class name to one of three question labels. Only the two exact names shown are
     * matched, and any other name, including null, gets the third label.
     */
    public static void app_press_skip_button(String className) {
        JsonParams jsonParams = new JsonParams();
        if ("SecondBehaviorProblemsPage".equals(className)) {
            jsonParams.put("question", "减重方法");
        } else if ("ThirdBehaviorProblemsPage".equals(className)) {
            jsonParams.put("question", "饭菜准备");
        } else {
            jsonParams.put("question", "花费意愿");
        }
        postCommonEvent("app_press_skip_button", jsonParams);
    }

    /**
     * 上报错误问题
     */
    public static void app_error(String key, String value) {
        JsonParams jsonParams = new JsonParams();
        // The caller picks the property name as well as the value, and every such report is
        // tracked under the single event name app_error_message.
        jsonParams.put(key, value);
        postCommonEvent("app_error_message", jsonParams);
    }
}
