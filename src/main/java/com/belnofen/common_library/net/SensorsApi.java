/*
 * Sends analytics events to the Sensors Data SDK. Every public method funnels into the
 * two-argument postCommonEvent, which turns optional caller properties into a JSONObject, stamps
 * the same set of session and device fields onto it, tracks the event and flushes at once. The
 * other methods are thin wrappers that fix an event name and pack their arguments into a
 * JsonParams under fixed keys; some return early on an empty argument, so no event is sent. No
 * state is held between calls; user and device values are read fresh from shared helpers on each
 * event.
 */
package com.belnofen.common_library.net;

import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsApi {

    /**
     * Common fields are written after the caller's properties, and JSONObject.put replaces an
     * existing key, so a caller property with the same name as a common key is overwritten; for
     * example, params holding app_device set to ios still go out as android.
     */
    public static void postCommonEvent(String eventName, JsonParams params) {
        JSONObject properties;
        try {
            // A null params gives an empty object, so events with no arguments still carry the
            // common fields.
            if (params == null) {
                properties = new JSONObject();
            } else {
                properties = params.toJson();

            }
            properties.put("token", BaseUserRepository.getToken());
            properties.put("user_key", BaseUserRepository.getUserKey());
            properties.put("app_version", AppUtils.getVersionName());
            properties.put("app_device", "android");
            properties.put("os_version", AppUtils.getOsVersion());
            properties.put("phone_model", AppUtils.getPhoneModel());
            properties.put("channel", AppUtils.getChannel(AppBuild.getApplication()));
            properties.put("app_key", "one");
            // flush asks the SDK to send its queued events right after each track instead of
            // waiting for its own batching.
            SensorsDataAPI.sharedInstance().track(eventName, properties);
            SensorsDataAPI.sharedInstance().flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as passing null params: only the common fields are sent.
     */
    public static void postCommonEvent(String eventName) {
        postCommonEvent(eventName, null);
    }

    //首页健康卡片展示次数
    public static void app_view_health_card_homepage(String page_from, String type) {
        // Both values go into JsonParams with no emptiness check, unlike the wrappers that test
        // TextUtils.isEmpty first, so an event is posted whatever is passed.
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("type", type);
        postCommonEvent("app_view_health_card_homepage", params);
    }

    public static void app_view_health_service() {
        postCommonEvent("app_view_health_service");
    }

    //记录热量-点击热量计算说明icon
    public static void app_click_record_energy_question_mark() {
        postCommonEvent("app_click_record_energy_question_mark");
    }
    //记录热量-展现热量累计
    public static void app_view_record_energy_count(String source) {
        JsonParams params = new JsonParams();
        params.put("source", source);
        postCommonEvent("app_view_record_energy_count", params);
    }
    //记录热量-展现热量记录详情
    public static void app_view_record_energy_record(String source) {
        JsonParams params = new JsonParams();
        params.put("source", source);
        postCommonEvent("app_view_record_energy_record", params);
    }
    //记录热量-点击记录类型
    public static void app_click_record_energy(String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        postCommonEvent("app_click_record_energy", params);
    }

    public static void app_click_live_banner() {
        postCommonEvent("app_click_live_banner");
    }

    //均衡饮食——问答-点击换一批
    public static void app_click_fast_qa_change_topic_ck(String status_tag) {
        JsonParams params = new JsonParams();
        params.put("status_tag", status_tag);
        postCommonEvent("app_click_fast_qa_change_topic_ck", params);
    }
    //均衡饮食——问答-点击重新开始
    public static void app_click_fast_qa_restart_ck(String status_tag) {
        JsonParams params = new JsonParams();
        params.put("status_tag", status_tag);
        postCommonEvent("app_click_fast_qa_restart_ck", params);
    }
    //均衡饮食——问答-点击重新选择题库完成
    public static void app_click_fast_qa_change_topic_finished(String status_tag) {
        JsonParams params = new JsonParams();
        params.put("status_tag", status_tag);
        postCommonEvent("app_click_fast_qa_change_topic_finished", params);
    }
    //均衡饮食——问答-未完成任务全完成
    public static void app_view_fast_qa_all_finished_view(String status_tag) {
        JsonParams params = new JsonParams();
        params.put("status_tag", status_tag);
        postCommonEvent("app_view_fast_qa_all_finished_view", params);
    }

    //点击入口完成定级测评
    public static void app_enter_user_evaluation(boolean is_new) {
        JsonParams params = new JsonParams();
        params.put("is_new", is_new);
        postCommonEvent("app_enter_user_evaluation", params);
    }
    //点击人体成分参考值相关内容_(男女比较/标配-升级标配/差可差异/B E U D/A切换)
    public static void app_click_self_rblist(String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        postCommonEvent("app_click_self_rblist", params);
    }
    //点击饮食详情
    public static void app_diet_click_button(String button_location) {
        JsonParams params = new JsonParams();
        params.put("button_location", button_location);
        // The event sent is app_adult_diet_click_button, which differs from this method's name; a
        // search for the tracked name must use that string.
        postCommonEvent("app_adult_diet_click_button", params);
    }
    public static void app_customize_calorie() {
        postCommonEvent("app_customize_calorie");
    }
    public static void app_customize_nutrient() {
        postCommonEvent("app_customize_nutrient");
    }
    public static void app_view_more_health_record() {
        postCommonEvent("app_view_more_health_record");
    }
    //孕期指导_进入孕期指导首页
    public static void app_view_pregnant_guide(String page_from,String  status_tag) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("status_tag", status_tag);
        postCommonEvent("app_view_pregnant_guide", params);

    }
    //点击广告位、进入合作页面的行为统计
    public static void app_click_button(String page_from) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one sends no
        // event at all; the same guard appears in app_upload_weight_photo,
        // app_friends_circle_share_invite_code, app_friends_circle_view and app_scene_shopping.
        if(TextUtils.isEmpty(page_from)){
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("app_click_button", params);
    }


    //点击宝宝日常规划
    public static void app_view_baby_daily_routine_chart(){
        postCommonEvent("app_view_baby_daily_routine_chart");
    }

    // 云同步首页和快捷录入弹窗展现
    public static void app_view_health_data_sync(String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("app_view_health_data_sync", params);
    }

    //快捷录入进入记录
    public static void app_click_30days_data_sync(String source) {
        JsonParams params = new JsonParams();
        params.put("source", source);
        postCommonEvent("app_click_30days_data_sync", params);
    }

    //进入奶粉对比界面
    public static void view_baby_milk_powder_contrast(String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("view_baby_milk_powder_contrast", params);
    }
    //完成奶粉对比问卷
    public static void survey_baby_milk_powder_contrast_finished(String number) {
        JsonParams params = new JsonParams();
        params.put("number", number);
        postCommonEvent("survey_baby_milk_powder_contrast_finished", params);
    }
    //果蔬餐盘点击
    public static void app_click_diet_plate(){
        postCommonEvent("app_click_diet_plate");
    }
    public static void app_upload_weight_photo(String page_from) {
        if (TextUtils.isEmpty(page_from)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("app_upload_weight_photo", params);

    }

    //朋友圈邀请好友弹窗分享类型
    public static void app_friends_circle_share_invite_code(String shareTo) {
        if (TextUtils.isEmpty(shareTo)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("share_to", shareTo);
        postCommonEvent("app_friends_circle_share_invite_code", params);

    }

    //朋友圈——朋友圈欢迎页
    public static void app_friends_circle_view(String pageFrom) {
        if (TextUtils.isEmpty(pageFrom)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", pageFrom);
        postCommonEvent("app_friends_circle_view", params);

    }

    //朋友圈——认证好友提醒
    public static void app_friends_circle_click_reminder(String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        postCommonEvent("app_friends_circle_click_reminder", params);
    }

    //分享餐食
    public static void app_shared_meal(String shareWhat, String shareTo) {
        // Neither value is checked, so a share with no target still calls postCommonEvent.
        JsonParams params = new JsonParams();
        params.put("share_what", shareWhat);
        params.put("share_to", shareTo);
        postCommonEvent("app_shared_meal", params);
    }

    //进入游客注册页面
    public static void app_view_visitor_register_page(String pageFrom) {
        JsonParams params = new JsonParams();
        params.put("page_from", pageFrom);
        postCommonEvent("app_view_visitor_register_page", params);
    }

    //绑定手机号页面曝光
    public static void app_view_binding_phone_number(String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("app_view_binding_phone_number", params);
    }
    //进入评估&激活页面
    public static void app_view_evaluate_page(String page_from){
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        postCommonEvent("app_view_evaluate_page", params);
    }
    //饮水打卡-进入饮水首页
    public static void app_view_drink_homepage(){
        postCommonEvent("app_view_drink_homepage");
    }
    //饮水打卡-点击打卡/喝一杯水
    public static void app_click_add_water(){
        postCommonEvent("app_click_add_water");
    }
    //饮水打卡-修改杯量
    public static void app_modify_cup_capacity(){
        postCommonEvent("app_modify_cup_capacity");
    }
    //饮水打卡-修改推荐值
    public static void app_modify_homepage_circumference(){
        postCommonEvent("app_modify_homepage_circumference");
    }
    //饮水打卡-设置-点击饮水提醒
    public static void app_click_drink_remind_switch(boolean turnOn){
        // turnOn is sent under turn_on as the caller passes it; the three drinking switch methods
        // differ only in their event name.
        JsonParams params = new JsonParams();
        params.put("turn_on", turnOn);
        postCommonEvent("app_click_drink_remind_switch", params);
    }
    //饮水打卡-设置-点击智能计算
    public static void app_click_drink_intelligent_switch(boolean turnOn){
        JsonParams params = new JsonParams();
        params.put("turn_on", turnOn);
        postCommonEvent("app_click_drink_intelligent_switch", params);
    }
    //饮水打卡-设置-点击制定专属计划
    public static void app_click_drink_plan_switch(boolean turnOn){
        JsonParams params = new JsonParams();
        params.put("turn_on", turnOn);
        postCommonEvent("app_click_drink_plan_switch", params);

    }
    public static void app_scene_shopping(String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("url", url);
        postCommonEvent("app_scene_shopping", params);
    }
    //点击商品分类
    public static void app_goods_list_type(int id){
        JsonParams params = new JsonParams();
        // The numeric id is stored under the key type, not id.
        params.put("type", id);
        postCommonEvent("app_goods_list_type", params);
    }

    //营养师卡片
    public static void app_view_dietitian_card(String page_from){
        JsonParams params = new JsonParams();
        // The argument is sent under the key type even though the parameter is named page_from.
        params.put("type", page_from);
        postCommonEvent("app_view_dietitian_card", params);
    }

    //开始饮食记录（点击按钮）
    public static void app_click_food_dairy(String page_from, Boolean first){
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        // is_first is the negation of first: first true sends is_first false, and first false
        // sends true. first is a Boolean, so passing null throws NullPointerException when it is
        // unboxed for the negation.
        params.put("is_first", !first);
        postCommonEvent("app_click_food_dairy", params);
    }
    //完成饮食记录（手动添加食物）
    public static void app_finished_food_dairy(JsonParams params,Boolean first){
        // Adds is_first straight into the caller's params object, so that instance still holds the
        // key afterwards; params must not be null, and first is unboxed and negated as in
        // app_click_food_dairy.
        params.put("is_first", !first);
        postCommonEvent("app_finished_food_dairy", params);
    }



}
