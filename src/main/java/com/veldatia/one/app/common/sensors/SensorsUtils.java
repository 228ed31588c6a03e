/*
 * Turns user actions across the app into analytics events. Each public static method picks an
 * event name, either from a string resource or a literal, fills a JsonParams map with the action's
 * properties, and hands both to BingoApi.postCommonEvent. The methods hold no state of their own.
 * A few read extra values first: a page source cached in AppConfig, the current user from
 * UserRepository, or a server response for the period event. Many methods drop the event when a
 * required value is null or empty, while others pass whatever they get. setUserAttribute writes
 * profile properties directly to the SensorsDataAPI instance, and viewHealthHabits also sends a
 * MobclickAgent event.
 */
package com.veldatia.one.app.common.sensors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.FoodDetail;
import com.belnofen.common_library.net.repository.HealthyRepository;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Holds only static methods, so they may be called from any screen and in any order. Each call
 * posts at most one BingoApi event. The exception is viewHealthHabits, which adds a MobclickAgent
 * event after its BingoApi one.
 */
public class SensorsUtils {

    /**
     * Public event name for other code to use. No method in this class sends it, but appClick will
     * post any name it is given, this one included.
     */
    public static final String APP_LIVE_VIEW = "app_live_view";

    /**
     * This and the seven similar methods below, through toMySetting, post an event with no
     * properties. The event name comes from a string resource via the given Context, so context
     * must be non-null or getString throws NullPointerException.
     */
    public static void toMyFavorite(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_favorite_icon));
    }

    public static void toMyFood(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_myfood_icon));
    }

    public static void toMyHardWare(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_hardware_icon));
    }

    public static void toMyAddress(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_address_icon));
    }

    public static void toMyCoupon(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_coupon_icon));
    }

    public static void toMyOrder(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_order_icon));
    }

    public static void toMyProfile(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_mine_profile));
    }

    public static void toMySetting(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_mine_setting));
    }

    /**
     * Sends the promotion id unchecked under the key sale_id. A null or empty id still produces an
     * event.
     */
    public static void toStorePromotion(Context context, String sale_id) {
        JsonParams params = new JsonParams();
        params.put("sale_id", sale_id);
        BingoApi.postCommonEvent(context.getString(R.string.app_click_store_promotion), params);
    }

    /**
     * Takes no Context, so the event name is a literal rather than a resource. banner_id is put
     * into the properties as given.
     */
    public static void toStoreBanner(String banner_id) {
        JsonParams params = new JsonParams();
        params.put("banner_id", banner_id);
        BingoApi.postCommonEvent("app_click_store_banner", params);
    }

    /**
     * The store-icon event carries only the category under the key type. The value is not
     * validated, so an empty string is sent as is.
     */
    public static void toStoreCategory(Context context, String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        BingoApi.postCommonEvent(context.getString(R.string.app_click_store_icon), params);
    }

    /**
     * Passes the literal "topic_posts" as rec_id, so the filter in the four-argument overload
     * always lets this call through.
     */
    public static void toSocietyTopic(Context context, String page_from, String type) {
        toSocietyTopic(context, page_from, type, "topic_posts");
    }

    public static void toSocietyTopic(Context context, String page_from, String type, String rec_id) {
        // Only a rec_id containing "topic_posts" is reported. For example, "topic_posts_hot"
        // passes, while "recommend" returns without an event. A null rec_id throws
        // NullPointerException here. rec_id is only a filter and is never sent.
        if (!rec_id.contains("topic_posts")) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("type", type);
        BingoApi.postCommonEvent(context.getString(R.string.app_view_society_topic), params);
    }

    public static void toShareStatus(Context context, String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(context.getString(R.string.app_share_status), params);
    }

    /**
     * target is always sent.
     */
    public static void toSearchSociety(Context context, String target, String keyword) {
        JsonParams params = new JsonParams();
        params.put("target", target);
        // keywords is added only when keyword is non-null and non-empty, so a blank search reports
        // target alone.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
        }
        BingoApi.postCommonEvent(context.getString(R.string.app_search_society), params);
    }

    /**
     * A null or empty page_from ends the call with no event, so this overload never reports a
     * channel view without a source.
     */
    public static void toMealPackChannel(Context context, String page_from) {
        if (TextUtils.isEmpty(page_from)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getString(R.string.view_meal_pack_channel), params);
    }

    /**
     * Turns a numeric meal code into the same page_from names the String overload expects, then
     * posts the same resource event.
     */
    public static void toMealPackChannel(Context context, int meal_type) {
        String page_from = null;
        // Codes 1 to 3 and 6 to 8 each map to a name; for example, 7 gives "lunch_extra_meal" and
        // 3 gives "dinner". Codes 4, 5 and any other value leave page_from null. Unlike the String
        // overload, the event is still posted in that case, with page_from passed to put as null.
        switch (meal_type) {
            case 1://早餐
                page_from = "breakfast";
                break;
            case 2://午餐
                page_from = "lunch";
                break;
            case 3://晚餐
                page_from = "dinner";
                break;
            case 4:
                break;
            case 5:
                break;
            case 6://加餐早餐
                page_from = "breakfast_extra_meal";
                break;
            case 7://加餐午餐
                page_from = "lunch_extra_meal";
                break;
            case 8://加餐晚餐
                page_from = "dinner_extra_meal";
                break;
            default:
                break;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getString(R.string.view_meal_pack_channel), params);
    }

    public static void toViewKnowLedge(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_view_knowledge));
    }

    /**
     * Context is accepted but not read here. The event name is a literal, so a null context works
     * for this method and for toCopyDietPlan.
     */
    public static void toChangeDietPlan(Context context) {
        BingoApi.postCommonEvent("app_click_change_diet_plan");
    }

    public static void toCopyDietPlan(Context context) {
        BingoApi.postCommonEvent("app_click_copy_diet_plan");
    }

    public static void toHomeAddButton(Context context) {
        BingoApi.postCommonEvent(context.getString(R.string.app_click_add_button));
    }

    /**
     * live_id and type go in as ints, and live_title and share_to as strings. Nothing is checked,
     * and the event name is the literal "app_live_share".
     */
    public static void appLiveShare(Context context, int live_id, String live_title, String share_to, int type) {
        JsonParams params = new JsonParams();
        params.put("live_id", live_id);
        params.put("live_title", live_title);
        params.put("share_to", share_to);
        params.put("type", type);
        BingoApi.postCommonEvent("app_live_share", params);
    }

    /**
     * sensorsShare also calls this for its type 3 case, so step shares from either path produce
     * the same event.
     */
    public static void toShareStep(Context context, String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(context.getString(R.string.app_share_step), params);
    }

    /**
     * Resolves the event name through the application object from AppBuild rather than a passed
     * Context. This lets it run from code with no activity at hand; many methods further down use
     * the same pattern.
     */
    public static void ingredientsAnalyze(String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_share_ingredients_analyze_result), params);
    }

    public static void shareFoodRecognizeResult(String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_share_food_recognize_result), params);
    }

    /**
     * food_name is sent as given, with no null or empty check.
     */
    public static void toFoodNutrientElement(Context context, String food_name) {
        JsonParams params = new JsonParams();
        params.put("food_name", food_name);
        BingoApi.postCommonEvent(context.getString(R.string.app_food_nutrient_element), params);
    }

    /**
     * A null food still posts the event, just without food_name. The same rule holds for
     * toDeleteFavoriteFood and toFavoriteFood.
     */
    public static void toEstimateFood(Context context, FoodDetail food) {
        JsonParams params = new JsonParams();
        if (food != null) {
            params.put("food_name", food.getName());
        }
        BingoApi.postCommonEvent(context.getString(R.string.app_click_estimate_food), params);
    }

    /**
     * Mirrors toFavoriteFood with a different resource name. The name is read from
     * FoodDetail.getName only when food is non-null.
     */
    public static void toDeleteFavoriteFood(Context context, FoodDetail food) {
        JsonParams params = new JsonParams();
        if (food != null) {
            params.put("food_name", food.getName());
        }
        BingoApi.postCommonEvent(context.getString(R.string.app_delete_favorite_food), params);
    }

    /**
     * Sends the favorite action with the food's name when one is available.
     */
    public static void toFavoriteFood(Context context, FoodDetail food) {
        JsonParams params = new JsonParams();
        if (food != null) {
            params.put("food_name", food.getName());
        }
        BingoApi.postCommonEvent(context.getString(R.string.app_favorite_food), params);
    }

    public static void toShareFoodDetail(Context context, String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(context.getString(R.string.app_share_food_detail), params);
    }

    /**
     * All three values are put as given. Callers must supply page_from, food_code and food_name
     * themselves, since none is derived here.
     */
    public static void toCheckFoodDetail(Context context, String page_from, String food_code, String food_name) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("food_code", food_code);
        params.put("food_name", food_name);
        BingoApi.postCommonEvent(context.getString(R.string.app_check_food_detail), params);
    }

    /**
     * 查看个人主页
     *
     * @param context
     */
    public static void viewMineHomepage(Context context) {
        // context.getResources().getString resolves the same resource as context.getString, which
        // the earlier methods use.
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_mine_homepage));
    }

    /**
     * 查看引导页
     *
     * @param context
     * @param progress 引导页进度
     */
    public static void viewGuidePage(Context context, int progress) {
        // progress is sent as an int under the key progress, so each guide step the caller reports
        // becomes its own event.
        JsonParams params = new JsonParams();
        params.put("progress", progress);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_guide_page), params);
    }

    /**
     * 查看挑战
     *
     * @param context
     */
    public static void viewChallenge(Context context) {
        // page_from is whatever AppConfig holds under HealthPunchDetailActivity.SOURCE_VIEW, which
        // another screen must have stored beforehand. When nothing is stored, no event is sent.
        if (AppConfig.Companion.getInstance().getNoDelete(HealthPunchDetailActivity.SOURCE_VIEW) == null) {
            return;
        }

        JsonParams params = new JsonParams();
        // The value is read a second time and cast to String. If a non-String was stored under
        // that key, the cast throws ClassCastException.
        params.put("page_from", (String) AppConfig.Companion.getInstance().getNoDelete(HealthPunchDetailActivity.SOURCE_VIEW));
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_challenge), params);
    }

    /**
     * 查看打卡
     *
     * @param context
     */
    public static void viewPunchAll(Context context) {
        // Uses the same AppConfig source key and guard as viewChallenge. The two events therefore
        // share one stored page source and differ only in event name.
        if (AppConfig.Companion.getInstance().getNoDelete(HealthPunchDetailActivity.SOURCE_VIEW) == null) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", (String) AppConfig.Companion.getInstance().getNoDelete(HealthPunchDetailActivity.SOURCE_VIEW));
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_punch_all), params);
    }


    /**
     * 查看通知消息
     *
     * @param context
     */
    public static void viewInformMessages(Context context, String page_from) {
        // page_from is not checked, so a null or empty source is still reported.
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_inform_messages), params);
    }


    /**
     * 进入我的客服页面
     *
     * @param context
     */
    public static void enterClickCustomerService(Context context, String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        // The event name comes from a resource distinct from the messages event above. Only
        // page_from is attached.
        BingoApi.postCommonEvent(context.getResources().getString(R.string.enter_click_kf_messages), params);
    }

    public static void viewDietActivity(Context context,String page_from) {
        // A null context returns quietly here, whereas the neighbouring methods would throw when
        // resolving the resource.
        if (context == null) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_diet_activity), params);
    }

    /**
     * Posts a view event with no properties; the resource is read through the given context.
     */
    public static void viewWeightProgress(Context context) {
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_weight_progress));
    }

    /**
     * Sends the weight page view with the caller's page_from, which is not checked.
     */
    public static void viewWeight(Context context,String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_weight), params);
    }

    /**
     * Records which weight-scale button was used, with both values sent unchecked.
     */
    public static void clickButtonWeightscale(Context context, String page_from,String type) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("type", type);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_click_button_weightscale), params);
    }

    /**
     * 首页卡片编辑完成：按显示顺序带上各卡片的 code 与是否显示
     */
    public static void appHomepageFinishEdit(Context context, java.util.List<com.veldatia.one.model.home.HomeCardItemV2.Data> list) {
        // Each card's code becomes a property key and its visibility flag the boolean value. For
        // example, a visible card coded weight and a hidden card coded steps give weight=true and
        // steps=false. A null list throws NullPointerException in the loop.
        JsonParams params = new JsonParams();
        for (com.veldatia.one.model.home.HomeCardItemV2.Data data : list) {
            params.put(data.getCode(), data.isVisible());
        }
        BingoApi.postCommonEvent(context.getString(R.string.app_homepage_finish_edit), params);
    }

    public static void viewHealthHabits(Context context, String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_health_habits), params);

        // A second event with a fixed id goes to MobclickAgent after the BingoApi one, so one
        // habits view is counted in both systems.
        MobclickAgent.onEvent(context, "click_home_habit");
    }

    public static void viewPeriod(Context context, String page_from) {
        // Period day and phase come from the server, so nothing is sent until viewMoonPoint emits.
        // The event is built inside the success callback and combines page_from, the user's
        // special_condition_text, and period_day and period_phase from the response.
        Disposable disposable = HealthyRepository.INSTANCE.viewMoonPoint().subscribe(moonPointResp -> {
            // A response whose status is false produces no event.
            if (!moonPointResp.getStatus()) {
                return;
            }
            JsonParams params = new JsonParams();
            params.put("page_from", page_from);
            params.put("status_tag", UserRepository.getUser().special_condition_text);
            params.put("period_day", moonPointResp.getPeriod_day());
            params.put("period_phase", moonPointResp.getPeriod_phase());

            BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_period), params);
        }, new HttpErrorConsumer());
        // When the context is a BaseActivity, the subscription is handed to it through addToOwner.
        // For any other Context the Disposable is not kept here. The callback resolves its
        // resource through context after the request completes.
        if (context instanceof BaseActivity) {
            RxJavaExtKt.addToOwner(disposable, (BaseActivity) context);
        }
    }

    public static void viewBodyCircumference(Context context, String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_view_body_circumference), params);
    }

    /**
     * Takes no arguments and posts a literal event name with no properties.
     */
    public static void viewDietHeatmap() {
        BingoApi.postCommonEvent("app_view_diet_heatmap");
    }


    /**
     * Routes one share action by type: 1 goes to the diet-activity share, 2 to the weight share
     * and 3 to the step share. For example, type 2 with "wechat" posts the weight-share event with
     * share_to wechat. Any other type sends nothing.
     */
    public static void sensorsShare(Context context,String share_to, int type) {
        switch (type) {
            case 1:
                shareDietActivity(context,share_to);
                break;
            case 2:
                shareWeight(context,share_to);
                break;
            case 3:
                toShareStep(context,share_to);
                break;
            default:
                break;
        }
    }

    /**
     * Called only by sensorsShare for type 1. It attaches share_to to the diet-activity share
     * resource event.
     */
    private static void shareDietActivity(Context context,String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_share_diet_activity), params);
    }

    /**
     * Called only by sensorsShare for type 2, with the same single share_to property.
     */
    private static void shareWeight(Context context,String share_to) {
        JsonParams params = new JsonParams();
        params.put("share_to", share_to);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_share_weight), params);
    }

    /**
     * content is whatever setting text the caller passes, and it is sent unchecked.
     */
    public static void clickSettingDietActivity(Context context, String content) {
        JsonParams params = new JsonParams();
        params.put("content", content);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_click_setting_diet_activity), params);
    }

    public static void editHealthHabit(Context context) {
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_edit_health_habit));
    }

    /**
     * Sends the habit type as given under the key type.
     */
    public static void addHealthHabit(Context context, String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_add_health_habit), params);
    }

    /**
     * 广告点击
     *
     * @param context
     */
    public static void appStartAdclick(Context context) {
        BingoApi.postCommonEvent(context.getResources().getString(R.string.app_start_adclick));
    }

    /**
     * 我的 fragment tab 埋点
     *
     * @param pos tab 位置
     */
    @SuppressLint("DefaultLocale")
    public static void mineAd(int pos) {
        // Only tab positions 7 through 11 report, and the name uses pos + 1. So pos 7 sends
        // "mine_ad_8", pos 11 sends "mine_ad_12", and pos 6 or 12 sends nothing. The event carries
        // no properties.
        if (pos > 6 && pos < 12) {
            String eventName = String.format("mine_ad_%d", pos + 1);
            BingoApi.postCommonEvent(eventName);
        }
    }

    /**
     * 特殊渠道统计
     */
    public static void otherChannel() {
        // The channel comes from AppUtils.getChannel for the application. A null or empty channel
        // ends the call.
        String channelValue = AppUtils.getChannel(AppBuild.getApplication());
        if (TextUtils.isEmpty(channelValue)) {
            return;
        }
        // The event name is the channel string itself, and it is posted only for the six listed
        // values. Any other channel sends nothing, and no properties are attached.
        if ("shangdian".equals(channelValue) || "zhihuan".equals(channelValue)
                || "meiyan".equals(channelValue) || "xinxiliu".equals(channelValue)
                || "douyin".equals(channelValue) || "daodao".equals(channelValue)) {
            BingoApi.postCommonEvent(channelValue);
        }
    }

    /**
     * 体重达成分享下一步
     */
    public static void appWeightShareNext() {
        // Posts an empty JsonParams rather than calling the no-property overload; the event
        // carries no values either way.
        JsonParams jsonParams = new JsonParams();
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_weightmilestone_nextstep), jsonParams);
    }

    /**
     * 体重达成分享
     *
     * @param p                   保存or分享
     * @param source              来源
     * @param backgroundPictureId 背景索引
     */
    public static void appWeightShare(SHARE_MEDIA p, String source, int backgroundPictureId) {
        JsonParams jsonParams = new JsonParams();
//        weixin_circle : 朋友圈
//        weixin : 微信
//        qq : QQ
//        qzone : QQ空间
//        sina : 微博
//        save : 保存
        String share_to = "save";
        if (p != null) {
            // Maps the sharing platform to the reported name. For example, WEIXIN_CIRCLE becomes
            // "wechat_moments" and QZONE becomes "QQspace". Any other SHARE_MEDIA value falls back
            // to "save".
            switch (p) {
                case WEIXIN_CIRCLE:
                    share_to = "wechat_moments";
                    break;
                case WEIXIN:
                    share_to = "wechat";
                    break;
                case QQ:
                    share_to = "QQ";
                    break;
                case QZONE:
                    share_to = "QQspace";
                    break;
                case SINA:
                    share_to = "weibo";
                    break;
                default:
                    share_to = "save";
                    break;
            }
        }
        // source is sent as page_from and backgroundPictureId as an int, together with the mapped
        // share_to.
        jsonParams.put("share_to", share_to);
        jsonParams.put("page_from", source);
        jsonParams.put("background_picture_id", backgroundPictureId);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_weightmilestone_share), jsonParams);

    }

    /**
     * 体重达成
     */
    public static void appWeightMilestone(String milestone_range) {
        JsonParams jsonParams = new JsonParams();
        // milestone_range is passed through as given; the range text is chosen by the caller.
        jsonParams.put("milestone_range", milestone_range);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_weight_milestone), jsonParams);
    }

    /**
     * 首页浮动广告点击
     */
    public static void appHomepageFloatADClick(String title) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("title", title);
        // The title of the floating ad is sent unchecked.
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_homepage_floatAD_click), jsonParams);
    }

    /**
     * 更改体重单位
     */
    public static void appChangeWeightMeasurement(String pageFrom, String changeStatus) {
        JsonParams jsonParams = new JsonParams();
        // Both values are caller-supplied strings with no validation.
        jsonParams.put("page_from", pageFrom);
        jsonParams.put("change_status", changeStatus);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_change_weight_measurement), jsonParams);
    }

    /**
     * 完成自定义食物
     */
    public static void appFinishCustomFood(String pageFrom) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", pageFrom);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_finish_custom_food), jsonParams);
    }

    /**
     * 创建自定义食物
     */
    public static void appCreateCustomFood(String pageFrom) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", pageFrom);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_create_custom_food), jsonParams);
    }

    /**
     * 评估女性特殊情况
     */
    public static void appEvaluateWomanSpecialSituation(String special_situation, String key, String value) {
        // The value "none" means there is no special situation, so no event is sent.
        if ("none".equals(special_situation)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        String situation = null;
        // Only three situation codes are reported, each under a new name; for example,
        // "breastfeeding" becomes "lactation_period". Any other code, or null, leaves situation
        // null, and the empty check below then returns.
        if ("attempt_pregnancy".equals(special_situation)) {
            situation = "pregnancy_preparationt";
        } else if ("pregnancy".equals(special_situation)) {
            situation = "pregnancy_period";
        } else if ("breastfeeding".equals(special_situation)) {
            situation = "lactation_period";
        }
        if (TextUtils.isEmpty(situation)) {
            return;
        }
        jsonParams.put("special_situation", situation);
        // key decides which property receives value. "baby_birthday" fills childbirth, and
        // "pregnancy_date" fills expected_date_of_childbirth. Any other key sends the situation
        // alone.
        if ("baby_birthday".equals(key)) {
            jsonParams.put("childbirth", value);
        } else if ("pregnancy_date".equals(key)) {
            jsonParams.put("expected_date_of_childbirth", value);
        }
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_evaluate_woman_special_situation), jsonParams);
    }

    /**
     * 成分分析
     */
    public static void clickIngredientsAnalyze(String pageFrom) {
        // The event is posted only for a non-empty pageFrom.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_ingredients_analyze), jsonParams);
        }
    }

    /**
     * 成分分析结果详情
     */
    public static void ingredientsAnalyzeResultDetails(String seeWhat) {
        // see_what names the detail section viewed. An empty value sends nothing.
        if (!TextUtils.isEmpty(seeWhat)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("see_what", seeWhat);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_ingredients_analyze_result_details), jsonParams);
        }
    }

    /**
     * 评级结果埋点
     */
    public static void ingredientsAnalyzeResult(String pageFrom, int addedSugars, int TFAS, int foodAdditives) {
        // The three int counts are sent only when pageFrom is non-empty. The parameter TFAS is
        // sent under the key "TFAS" exactly as named.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            jsonParams.put("added_sugars", addedSugars);
            jsonParams.put("TFAS", TFAS);
            jsonParams.put("food_additives", foodAdditives);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_ingredients_analyze_successful_result), jsonParams);
        }
    }

    /**
     * 自己矫正有误(确定)
     */
    public static void confirmIngredientsAnalyze() {
        // page_from is read from AppConfig under a key equal to this event's own resource string,
        // so the entry screen must have stored the source under that same key. A missing or empty
        // value sends nothing. A stored non-String value makes the cast throw.
        String pageFrom = (String) AppConfig.Companion.getInstance().getNoDelete(AppBuild.getApplication().getString(R.string.app_confirm_ingredients_analyze));
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_confirm_ingredients_analyze), jsonParams);
        }
    }

    public static void clickSportBanner(int sequence) {
        // A sequence of 0 is skipped. Any other int, negative values included, is reported.
        if (sequence != 0) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("sequence", sequence);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_exercise_banner), jsonParams);
        }
    }

    /**
     * 点击个人PUSH
     */
    public static void clickPush(String type, String id) {
        // Only an empty id suppresses the event; type is sent unchecked as notification_type, and
        // the id as value.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("notification_type", type);
        jsonParams.put("value", id);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_push), jsonParams);
    }

    /**
     * Uses a literal event name. An empty taskid returns with no event.
     */
    public static void pushTaskId(String taskid) {
        if (TextUtils.isEmpty(taskid)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("taskid", taskid);
        BingoApi.postCommonEvent("app_click_getui_push", jsonParams);
    }

    /**
     * 首次开启app
     */
    public static void appFirstStart(String showGuide) {
        // showGuide is sent as a string flag under show_guide_page, unchecked.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("show_guide_page", showGuide);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_first_start), jsonParams);
    }

    /**
     * 自己矫正有误(拍照确定)
     */
    public static void confirmFoodAnalyze(String kindOfMeal) {
        // Uses the same cached-source pattern as confirmIngredientsAnalyze, keyed by this event's
        // resource string. It also adds kind_of_meal, which is not checked.
        String pageFrom = (String) AppConfig.Companion.getInstance().getNoDelete(AppBuild.getApplication().getString(R.string.app_confirm_food_recognize));
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            jsonParams.put("kind_of_meal", kindOfMeal);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_confirm_food_recognize), jsonParams);
        }
    }

    /**
     * 拍照识别入口
     */
    public static void clickFoodAnalyze(String pageFrom) {
        // A non-empty pageFrom is required before the entry event is sent.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_food_recognize), jsonParams);
        }
    }

    /**
     * 查看拍照识别评级结果
     */
    public static void appViewFoodRecognizeSuccessfulResult(String pageFrom, int amountsOfFood, int amountsFromBaidu, String keywordsFromBaidu) {
        // The two counts and the keyword string are sent only when pageFrom is non-empty.
        // keywordsFromBaidu itself may be null.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            jsonParams.put("amounts_of_food", amountsOfFood);
            jsonParams.put("amounts_from_baidu", amountsFromBaidu);
            jsonParams.put("keywords_from_baidu", keywordsFromBaidu);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_food_recognize_successful_result), jsonParams);
        }
    }

    /**
     * 修改拍照识别食物名称(手动用户梳理输入)
     */
    public static void appCorrectFoodRecognizeResult(String form, String customizeKeyword, int whetherFirstAdd) {
        // form gates the event. customize_keyword and whether_first_add follow unchecked.
        if (!TextUtils.isEmpty(form)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("form", form);
            jsonParams.put("customize_keyword", customizeKeyword);
            jsonParams.put("whether_first_add", whetherFirstAdd);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_correct_food_recognize_result), jsonParams);
        }
    }

    /**
     * 拍照识别添加进去的图片
     */
    public static void appAddPictureFoodRecognizeResult(int whetherFirstAdd) {
        JsonParams jsonParams = new JsonParams();
        // whetherFirstAdd is an int flag sent as given.
        jsonParams.put("whether_first_add", whetherFirstAdd);
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_add_picture_food_recognize_result), jsonParams);
    }

    /**
     * 点击加添进饮食记录
     */
    public static void appAddFoodRecognizeResult() {
        // Posts a resource-named event with no properties.
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_add_food_recognize_result));
    }

    /**
     * app 来源埋点
     */
    public static void appClickButton(String pageFrom) {
        // Uses the literal "app_click_button". The two methods below instead read the event name
        // from the app_click_button resource.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            BingoApi.postCommonEvent("app_click_button", jsonParams);
        }
    }
    /**
     * app 来源埋点---Easy会员中心埋点
     */
    public static void appClickButton2(String easyMemberFrom) {
        // page_from is always the fixed "Easy_member_sale", and the caller's value goes under
        // Easy_member_from.
        if (!TextUtils.isEmpty(easyMemberFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", "Easy_member_sale");
            jsonParams.put("Easy_member_from", easyMemberFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_button), jsonParams);
        }
    }


    /**
     * app 来源埋点---Easy会员中心埋点
     */
    public static void appClickButton3(String pageFrom) {
        // The same pageFrom value is written under both page_from and Easy_member_from.
        if (!TextUtils.isEmpty(pageFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", pageFrom);
            jsonParams.put("Easy_member_from", pageFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_button), jsonParams);
        }
    }

    /**
     * 点击照片对比
     */
    public static void appClickPhotoComparison() {
        // Posts a resource-named event with no properties.
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_photo_comparison));
    }

    /**
     * 一键同步饮食记录
     */
    public static void synchronizeDietRecord() {
        BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_food_recognize_synchronize_diet_record));
    }

    /**
     * 最新查看的排行榜,如："classification":"总热量排行"，"listName":"超低热"
     */
    public static void appViewFoodRankingList(String classification, String listName) {
        // Both classification and listName must be non-empty. Either one missing sends nothing.
        if (!TextUtils.isEmpty(classification) && !TextUtils.isEmpty(listName)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("classification", classification);
            jsonParams.put("listName", listName);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_food_ranking_list_details), jsonParams);
        }
    }

    /**
     * 查看系统消息详情
     * @param accountName 公众号名称
     */
    public static void appClickMsgDetail(String accountName) {
        // An empty account name suppresses the event.
        if (!TextUtils.isEmpty(accountName)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("account_name", accountName);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_system_information_details), jsonParams);
        }
    }

    /*************************饭课默认模板数据*************************/

    /**
     * 查看饭课
     */
    public static void app_view_course() {
        // Posts a literal event name with no properties.
        BingoApi.postCommonEvent("app_view_course");
    }
    /**
     * 购买饭课
     */
    public static void app_buy_course(String course_id) {
        JsonParams jsonParams = new JsonParams();
        // course_id is sent unchecked under the literal event name.
        jsonParams.put("course_id", course_id);
        BingoApi.postCommonEvent("app_buy_course",jsonParams);
    }
    /**
     * app 来源埋点---Easy会员中心埋点
     */
    public static void appClickButton4(String easyMemberFrom) {
        // Unlike appClickButton2, this sends only Easy_member_from, with no page_from.
        if (!TextUtils.isEmpty(easyMemberFrom)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("Easy_member_from", easyMemberFrom);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_click_button), jsonParams);
        }
    }
    /**
     * 查看饭课购买记录
     */
    public static void app_view_buy_course_record() {
        BingoApi.postCommonEvent("app_view_buy_course_record");
    }
    /**
     * 频道banner点击
     */
    public static void app_click_channel_banner(int order_number) {
        JsonParams jsonParams = new JsonParams();
        // order_number is sent as an int, as given.
        jsonParams.put("order_number", order_number);
        BingoApi.postCommonEvent("app_click_channel_banner",jsonParams);
    }
    /**
     * 查看睡眠记录:
     */
    public static void app_view_sleep_record(String page_from) {
        JsonParams jsonParams = new JsonParams();
        // page_from is not checked before sending.
        jsonParams.put("page_from", page_from);
        BingoApi.postCommonEvent("app_view_sleep_record",jsonParams);
    }
    /**
     * 切换身体数据的初始体重方式
     */
    public static void app_change_initial_weight(String ways) {
        JsonParams jsonParams = new JsonParams();
        // ways is sent as given.
        jsonParams.put("ways", ways);
        BingoApi.postCommonEvent("app_change_initial_weight",jsonParams);
    }
    /**
     * 课程搜索
     * */
    public static void app_search_classroom(String target) {
        JsonParams jsonParams = new JsonParams();
        // target is sent as given.
        jsonParams.put("target", target);
        BingoApi.postCommonEvent("app_search_classroom",jsonParams);
    }
    /**
     * 体重与运动计划弹窗 重新设置运动计划
     */
    public static void app_reset_exercise_schedule() {
        BingoApi.postCommonEvent("app_reset_exercise_schedule");
    }
    /**
     * 扫码页面的来源埋点
     * */
    public static void app_scan_food_code(String page_from) {
        JsonParams jsonParams = new JsonParams();
        // page_from is not checked before sending.
        jsonParams.put("page_from", page_from);
        BingoApi.postCommonEvent("app_scan_food_code",jsonParams);
    }
    /**
     * 通知消息: information_id 消息id
     */
    public static void app_view_system_information(String information_id) {
        // A non-empty information_id is required, and the event name comes from a resource rather
        // than a literal.
        if (!TextUtils.isEmpty(information_id)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("information_id", information_id);
            BingoApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_view_system_information), jsonParams);
        }
    }
    /**
     * 商城点击进入优惠券
     * */
    public static void app_click_store_coupon(String unit_id,String name,String coupon_id,String recept) {
        // All four values are sent unchecked under their own names.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("unit_id", unit_id);
        jsonParams.put("name", name);
        jsonParams.put("coupon_id", coupon_id);
        jsonParams.put("recept", recept);
        BingoApi.postCommonEvent("app_click_store_coupon",jsonParams);
    }
    /***
     * 商城点击活动和闪购:来源
     */
    public static void app_click_store_activity(String name,String type,String good_list_id) {
        // good_list_id, name and type are sent without checks.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("name", name);
        jsonParams.put("type", type);
        jsonParams.put("good_list_id", good_list_id);
        BingoApi.postCommonEvent("app_click_store_activity",jsonParams);
    }
    /***
     *切换其他登陆方式
     */
    public static void app_change_login_methods() {
        BingoApi.postCommonEvent("app_change_login_methods");
    }

    /***
     * APP一键登陆
     */
    public static void app_quick_login() {
        BingoApi.postCommonEvent("app_quick_login");
    }

    /***
     *  初始化一键登陆
     */
    public static void app_initialize_quick_login(String isShow) {
        JsonParams jsonParams = new JsonParams();
        // isShow is passed as a string flag under is_show.
        jsonParams.put("is_show", isShow);
        BingoApi.postCommonEvent("app_initialize_quick_login",jsonParams);
    }

    /**
     * 查看排便统计
     */
    public static void app_view_bowel_health_statistics() {
        BingoApi.postCommonEvent("app_view_bowel_health_statistics");
    }


    /**
     * 查看排便来源统计
     * @param page_from 来源
     */
    public static void app_view_bowel_health(String page_from) {
        JsonParams jsonParams = new JsonParams();
        // page_from is sent unchecked.
        jsonParams.put("page_from", page_from);
        BingoApi.postCommonEvent("app_view_bowel_health",jsonParams);
    }

    /**
     * 记录一次排便
     */
    public static void app_click_add_bowel_health() {
        BingoApi.postCommonEvent("app_click_add_bowel_health");
    }

    /**
     * 查看排便记录详情
     */
    public static void app_view_bowel_health_record_detail() {
        BingoApi.postCommonEvent("app_view_bowel_health_record_detail");
    }
    /**
     * （卡路里消耗）查看运动入口
     */
    public static void app_view_exercise(String page_from) {
        // An empty page_from ends the call.
        if (TextUtils.isEmpty(page_from)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        BingoApi.postCommonEvent("app_view_exercise",jsonParams);
    }
    /**
     * 保存到我的列表
     * @param Calories 是搜索结果中新搭配的总热量
     */
    public static void app_click_save_my_meal_pack(String Calories) {
        // The calorie total arrives as a string and is sent under the capitalised key Calories. An
        // empty value sends nothing.
        if (TextUtils.isEmpty(Calories)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Calories", Calories);
        BingoApi.postCommonEvent("app_click_save_my_meal_pack",jsonParams);
    }
    /**
     * 社区搜索页的热门搜索:关键词 keywords 搜索关键词
     */
    public static void app_click_society_popular_search(String keywords) {
        // An empty keyword sends nothing.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("keywords", keywords);
        BingoApi.postCommonEvent("app_click_society_popular_search",jsonParams);
    }

    /**
     * 选择话题:
     */
    public static void app_click_choice_topic() {
       BingoApi.postCommonEvent("app_click_choice_topic");
    }

    /**
     * 商城:点击我的
     */
    public static void app_click_shop_clickAccount() {
        BingoApi.postCommonEvent("app_click_shop_clickAccount");
    }
    /**
     * 添加商品
     */
    public static void app_click_add_goods() {
        BingoApi.postCommonEvent("app_click_add_goods");
    }
    /**
     * 商品活动
     */
    public static void app_shop_patch_goods(String activityid) {
        // Only a non-empty activityid is reported.
        if (TextUtils.isEmpty(activityid)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("activityid", activityid);
        BingoApi.postCommonEvent("app_shop_patch_goods",jsonParams);
    }
    /**
     * 开启推送
     * @param page_from 来源
     */
    public static void app_click_turnon_push(String page_from) {
        // An empty page_from sends nothing.
        if (TextUtils.isEmpty(page_from)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        BingoApi.postCommonEvent("app_click_turnon_push",jsonParams);
    }
    /**
     * 发博/发话题按钮
     */
    public static void app_click_creat_post(String source) {
        // An empty source suppresses the event.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("source", source);
        BingoApi.postCommonEvent("app_click_creat_post",jsonParams);
    }

    /**
     * 点击搜索按钮
     */
    public static void app_search_society_new() {
        BingoApi.postCommonEvent("app_search_society_new");
    }

    /**
     * 渠道：发现、主页
     * order:搜索排序方式(热排/最新)
     */
    public static void app_click_society_search_discuss(String topics_title,String source) {
        // Both values are required. The source parameter is sent under the key "order", not
        // "source".
        if (TextUtils.isEmpty(topics_title) || TextUtils.isEmpty(source)) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("topics_title", topics_title);
        jsonParams.put("order", source);
        BingoApi.postCommonEvent("app_click_society_search_discuss",jsonParams);
    }

    /**
     * 用户属性统计
     */
    public static void setUserAttribute() {
        // Profile properties are set only for a logged-in account. Otherwise the call does
        // nothing.
        if (AccountUtils.isLogin()) {
            // Any exception thrown while building the JSON or calling the SDK is caught and
            // discarded, so callers never see a failure.
            try {
                JSONObject properties = new JSONObject();
                // push_status reflects whether system notifications are enabled for the app, and
                // family_document_status reflects the UserRepository home-account flag.
                properties.put("push_status", NotificationsUtils.isNotificationEnabled(AppBuild.getApplication()) ? "on" : "off");
                properties.put("family_document_status", UserRepository.getHomeAccountTurnOn() ? "open" : "closed");

                // profileSet stores user profile properties rather than an event. flush then asks
                // the SDK to send its queued data immediately instead of waiting for its own
                // schedule.
                SensorsDataAPI.sharedInstance().profileSet(properties);
                SensorsDataAPI.sharedInstance().flush();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击权益取消操作
     */
    public static void click_change_rights(String pageFrom) {
        JsonParams params = new JsonParams();
        // pageFrom is sent unchecked.
        params.put("page_from", pageFrom);
        BingoApi.postCommonEvent("click_change_rights",params);
    }

    /**
     * 查看视频广告
     *  user_action= 用户操作
     *  play_time= 广告播放时长
     */
    public static void app_view_video_ad(String userAction, String playTime) {
        JsonParams params = new JsonParams();
        // Both values arrive as strings, play_time included, and are sent as given.
        params.put("user_action", userAction);
        params.put("play_time", playTime);
        BingoApi.postCommonEvent("app_view_video_ad",params);
    }

    /**
     * 点击赠送权益
     * type:权益类型
     */
    public static void click_rights_gift(String type) {
        JsonParams params = new JsonParams();
        // The parameter named type is sent under the key gift_type.
        params.put("gift_type", type);
        BingoApi.postCommonEvent("click_rights_gift",params);
    }


    /**
     * 点击权益链接
     * url:版块链接
     */
    public static void click_rights_link(String url) {
        JsonParams params = new JsonParams();
        // The link is sent as a string without validation.
        params.put("url", url);
        BingoApi.postCommonEvent("click_rights_link",params);
    }
    /**
     * 关键词搜索
     */
    public static void store_search(String keyword) {
        JsonParams params = new JsonParams();
        params.put("keyword", keyword);
        BingoApi.postCommonEvent("store_search",params);
    }

    /**
     * 打卡笔记点击
     */
    public static void app_click_tool_punch_note() {
        BingoApi.postCommonEvent("app_click_tool_punch_note");
    }

    /**
     * 添加商品到购物车
     * @param page_from 来源
     */
    public static void add_goods_to_cart(String page_from) {
        // An empty page_from sends nothing.
        if (TextUtils.isEmpty(page_from)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        BingoApi.postCommonEvent("add_goods_to_cart",params);
    }
    /**
     * 商品详情页:领取优惠券
     */
    public static void goods_details_get_coupon() {
        BingoApi.postCommonEvent("goods_details_get_coupon");
    }

    /**
     * 商品详情页:点击推荐活动商品
     * @param activityid 活动
     */
    public static void goods_details_click_activity_recommend(String activityid) {
        // An empty activityid sends nothing.
        if (TextUtils.isEmpty(activityid)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("activityid", activityid);
        BingoApi.postCommonEvent("goods_details_click_activity_recommend",params);
    }

    /**
     * 查看打卡:
     * @param activity_id 活动id
     */
    public static void app_view_tool_punch(String activity_title, String activity_id, String status,String page_from) {

        // None of the four values is checked, so nulls are passed to put as they come.
        JsonParams params = new JsonParams();
        params.put("activity_title", activity_title);
        params.put("activity_id", activity_id);
        params.put("status", status);
        params.put("page_from", page_from);
        BingoApi.postCommonEvent("app_view_tool_punch",params);

    }

    /**
     * 底部按钮点击：
     * @param activity_title 活动title
     * @param activity_id 活动id
     * @param button_name  底部button名称
     */
    public static void app_click_tool_punch_bottom_button(String activity_title, String activity_id, String button_name) {
        // Sends the activity title and id with the pressed button's name.
        JsonParams params = new JsonParams();
        params.put("activity_title", activity_title);
        params.put("activity_id", activity_id);
        params.put("button_name", button_name);
        BingoApi.postCommonEvent("app_click_tool_punch_bottom_button",params);
    }

    /**
     * 添加桌面小组件
     * @param type  类型
     *@param mode 添加方式
     */
    public static void app_add_widget(String type, String mode) {
        JsonParams params = new JsonParams();
        // type and mode are sent as given.
        params.put("type", type);
        params.put("mode", mode);
        BingoApi.postCommonEvent("app_add_widget",params);
    }

    /**
     *通过点击小工具启动app
     *@param type  类型
     */
    public static void app_start_by_widget(String type) {
        JsonParams params = new JsonParams();
        params.put("type", type);
        BingoApi.postCommonEvent("app_start_by_widget",params);
    }
    /**
     * 点击
     */
    public static void appClick(String eventName) {
        // Posts whatever event name the caller passes, with no properties and no validation.
        BingoApi.postCommonEvent(eventName);
    }

    /**
     * 查看帖子详情
     */
    public static void app_view_post_detail(long post_id) {
        JsonParams params = new JsonParams();
        // The long id is sent as its decimal string; for example, 12345 becomes "12345".
        params.put("post_id", String.valueOf(post_id));
        BingoApi.postCommonEvent("app_view_post_detail",params);
    }

    /**
     * 点击食谱
     */
    public static void app_click_parents_evaluation_recipe(String recId) {
        JsonParams params = new JsonParams();
        // recId is reported under the key type. The next method does the same.
        params.put("type", recId);
        BingoApi.postCommonEvent("app_click_parents_evaluation_recipe",params);
    }

    /**
     * 点击食材
     */
    public static void app_click_parents_evaluation_rblist(String recId) {
        JsonParams params = new JsonParams();
        // Same shape as the recipe event, with a different literal name.
        params.put("type", recId);
        BingoApi.postCommonEvent("app_click_parents_evaluation_rblist",params);
    }

    /**
     * 来自首页-消息通知
     */
    public static void app_click_broadcast(String pageForm, String eventId, String pushContent) {
        JsonParams params = new JsonParams();
        // The parameters are renamed in the payload: pageForm goes under type, eventId under
        // message_id, and pushContent under message_title.
        params.put("type", pageForm);
        params.put("message_id", eventId);
        params.put("message_title", pushContent);
        BingoApi.postCommonEvent("app_click_broadcast",params);
    }


    /**
     * 查看家庭页
     *
     */
    public static void app_view_family_document() {
        BingoApi.postCommonEvent("app_view_family_document");
    }

    /**
     * 查看每日营养食谱
     * @param age 孩子的年龄
     */
    public static void app_view_daily_nutrition_checklist(String age) {
        JsonParams jsonParams = new JsonParams();
        // age is sent as a string under child_age.
        jsonParams.put("child_age", age);
        BingoApi.postCommonEvent("app_view_daily_nutrition_checklist",jsonParams);
    }

    /**
     * 进入每日营养食谱
     * @param nutritionRuler 营养等级名称
     */
    public static void app_check_daily_nutrition(String nutritionRuler) {
        JsonParams jsonParams = new JsonParams();
        // nutritionRuler is sent under the key name.
        jsonParams.put("name", nutritionRuler);
        BingoApi.postCommonEvent("app_check_daily_nutrition",jsonParams);
    }

    /**
     * 查看推广页面
     * @param from 来源
     */
    public static void app_view_parent(String from) {
        JsonParams jsonParams = new JsonParams();
        // from is sent as page_from.
        jsonParams.put("page_from", from);
        BingoApi.postCommonEvent("app_view_parent",jsonParams);
    }

    /**
     * 点击隐藏健康数据
     * @param isOpen  是否隐藏
     * @param hasWeight 是否有体重数据
     * @param duration 目的期限
     */
    public static void app_click_hide_health_data(String isOpen, String hasWeight,String duration) {
        JsonParams jsonParams = new JsonParams();
        // The parameters are renamed: isOpen goes under status, hasWeight under current_weight,
        // and duration under period.
        jsonParams.put("status", isOpen);
        jsonParams.put("current_weight", hasWeight);
        jsonParams.put("period", duration);
        BingoApi.postCommonEvent("app_click_hide_health_data",jsonParams);
    }

    /**
     * 泛目的轮播图
     * @param from 来源
     */
    public static void app_click_health_record_screen(String from) {
        JsonParams jsonParams = new JsonParams();
        // from is reported under the key button.
        jsonParams.put("button", from);
        BingoApi.postCommonEvent("app_click_health_record_screen",jsonParams);
    }

    /**
     * 泛目的发表动态的照片记录
     */
    public static void app_click_photo_record() {
        // Posts a literal event name with no properties.
        BingoApi.postCommonEvent("app_click_photo_record");
    }
}
