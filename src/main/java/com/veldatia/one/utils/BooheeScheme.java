package com.veldatia.one.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.core.util.AppConfig;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.scheme.SchemeRouter;
import com.belnofen.common_library.account.AccountManagerKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * All members are static and the class holds no state; most string constants are bare host names
 * meant to match strings[0] from parseSchemeUrl, not full URLs.
 */
public class BooheeScheme {

    /**
     * getParms tests this prefix with startsWith and parseSchemeUrl strips it by length; the match
     * is case-sensitive, so an upper-case prefix falls through to the non-scheme branches.
     */
    public static final String SCHEME                  = "boohee://";
    public static final String HEALTH_REPORT           = "health_report";
    public static final String NEW_HEALTH_REPORT       = "new_health_report";
    public static final String POST_STATUS             = "post_status";
    public static final String COMMENTS                = "comments";
    public static final String DIET_RECORD             = "diet_record";
    public static final String NEW_DIET_RECORD         = "diet_record_new";
    public static final String NEW_DIET_RECORD_DATE    = "diet_record_date";
    public static final String REST_RECORD             = "rest_record";
    public static final String STATUS_MAIN             = "status_main";
    public static final String WEIGHT_RECORD           = "weight_record";
    public static final String PARENT_WEIGHT_RECORD    = "parent_weight_record";
    public static final String NEW_WEIGHT_RECORD       = "weight_record_new";
    public static final String OPEN_WEIGHT_RECORD_POP  = "weight_new_record_pop";
    public static final String STORY_LIST              = "story_list";
    public static final String RECOMMOND_COURSES       = "recommond_courses";
    public static final String TRAINING_COURSE         = "training_course";
    public static final String GIRTH_RECORD            = "girth_calendar";
    public static final String NEW_GIRTH_RECORD        = "girth_calendar_new";
    public static final String DIET_RECIPE_SETTING     = "diet_recipe_setting";
    public static final String FEEDBACK                = "feedback";
    public static final String FEEDBACK_COMMIT         = "feedback_commit";
    public static final String FEEDBACK_CATEGORY_NEW   = "feedback_category_new";
    public static final String FEEDBACK_COMMIT_NEW     = "feedback_commit_new";
    public static final String FEEDBACK_ONLINE         = "feedback_online";
    public static final String FEEDBACK_MESSAGE        = "feedback_message";
    public static final String WEB                     = "web";
    public static final String SHARE_WEB               = "share_web";
    public static final String APP_HOME_MAIN           = "app_home_main";
    public static final String MINE_MAIN               = "mine_main";
    public static final String QUIZ_AGAIN              = "quiz_again";
    public static final String USER_PROFILE_TEST       = "user_test";
    public static final String USER_PROFILE_INIT       = "user_profile_init";
    public static final String BACK_TO_ONEKEY_HOME     = "back_home";
    public static final String MESSAGE_HOME            = "message_home";
    public static final String MESSAGE_SYSTEM          = "message_system";
    public static final String MESSAGE_COMMENT         = "message_comment";
    public static final String MESSAGE_NEW_FANS        = "message_new_fans";
    public static final String MESSAGE_RECOMMEND       = "message_recommend";
    public static final String SHOW_IMAGE              = "show_image";
    public static final String WEIXIN_AUTH             = "weixin_auth";
    public static final String HOUSE_GAME              = "build_house_home";
    public static final String NEW_CHALLENGE           = "new_challenge";
    public static final String FOOD_SEARCH             = "food_search";
    public static final String SPORT_RECORD            = "sport_record";
    public static final String NEW_SPORT_RECORD        = "sport_record_new";
    public static final String SPORT_COURSE            = "sport_course";
    public static final String FOOD_RANK_CATEGORY      = "food_rank_category_v1";
    public static final String TOPIC_POSTS             = "topic_posts";
    public static final String CHANNEL_POSTS           = "channel_posts";
    public static final String FODD_DETAIL             = "food_detail";
    public static final String PHONE_LOGIN             = "phoneLogin";
    public static final String CELLPHONE_BINDING       = "cellphone_binding";
    public static final String NICE_PAY                = "nice_pay";
    public static final String NEW_NICE_PAY            = "new_nice_pay";
    public static final String CREATE_ORDER            = "create_order";
    public static final String NICE_SERVICE_FEEDBACK   = "nice_service_feedback";
    public static final String NEW_NICE_SERVICE        = "new_nice_service";
    public static final String PHONE_COMMIT            = "phone_commit";
    public static final String FOOD_RECOMMEND_DETAIL_URL    = "food_recommend_detail";
    public static final String VIP_OPEN_HISTORY        = "vip_open_history";
    // boohee://close_swipe_back_activity 关闭SwipeBackActivity
    public static final String CLOSE_SWIPE_BACK_ACTIVITY           = SCHEME + "close_swipe_back_activity";
    public static final String COPY_TO_WECHAT          = "copy_to_wechat";
    public static final String GOODS                   = "goods";
    public static final String HEALTH_INFORMATION      = "editHealthInformation";
    public static final String ORDER_LIST              = "order_list";
    public static final String ORDER_DETAIL              = "order_detail_version";
    /**
     * Also a full URL; to compare it with a parsed host, the SCHEME part would first have to be
     * removed.
     */
    public static final String WEB_CLOSE               = SCHEME + "web_close";
    public static final String CAMERA_COLLECTION       = "camera_collection";
    public static final String MEAL_PACKAGE_DETAIL     = "meal_package_detail";
    public static final String MEAL_SQUARE             = "meal_square";
    public static final String MILK_COMPARE_LIST       = "milk_compare_list";
    public static final String GOODS_LIST              = "goods_list";
    public static final String SHOP_MAIN               = "shop_main";
    public static final String SHOP_CART               = "shop_cart";
    public static final String SHOP_CATEGORISE_LIST    = "shop_categorise_list";
    public static final String USER_TIMELINE           = "user_timeline";
    public static final String USER_TIMELINE_ME        = "user_timeline_me";
    public static final String TAOBAO_LIVE             = "taobao_live";
    public static final String COUPON_LIST             = "coupon_list";
    public static final String FASTING_HOME            = "fasting_home";
    public static final String ANTI_AGE_HOME           = "anti_age_home";
    public static final String ANTI_AGE_HOME_NEW       = "anti_age_home_new";
    public static final String BABY_GROW               = "baby_grow";
    public static final String BABY_DIET_RECORD        = "baby_diet_record";
    public static final String CHRONIC_DISEASE_HOME    = "chronic_disease_home";
    public static final String CHRONIC_DISEASE_HOME_NEW    = "chronic_disease_home_new";
    public static final String ADDRESS_LIST            = "address_list";
    public static final String CHANGE_ADDRESS2         = "change_address2";
    public static final String BIND_SCALES             = "bind_scales";
    public static final String OPEN_PDF_EVENT          = "open_pdf_event";
    public static final String RECEIVE_SNACKS_SUCCESS  = "receive_snacks_success";
    public static final String ENERGY_RECORD           = "energy_record";
    public static final String ENERGY_RECORD_NEW       = "energy_record_new";
    public static final String ANDROID_MARKET           = "android_market";
    public static final String CAMERA_ANALYZE_FOOD      = "camera_analyze_food";
    public static final String MC_RECORD                = "mc_calendar";
    public static final String NEW_MC_RECORD            = "mc_calendar_new";
    public static final String MC_RECORD_V2             = "mc_calendar_v2";
    public static final String PREGNANCY_RECORD_SUCCESS = "pregnancy_record_success";
    public static final String TAOBAO_SHOP              = "taobao_shop";
    public static final String TAOBAO_GOODS_DETAIL      = "taobao_goods_detail";
    public static final String CHECKIN_ACTIVITY         = "checkin_activity";
    public static final String GAMBLE_CHECKIN_ACTIVITY  = "gamble_checkin_activity";
    public static final String NEW_HARDWARE_ACTIVITY    = "new_hardware_activity";
    public static final String HEALTH_PUNCH_LIST        = "health_punch_list";
    public static final String HEALTH_PUNCH_RECORDS     = "health_punch_records";
    public static final String CHALLENGE_PUNCH_CARD_HOME = "challenge_punch_card_home";

    public static final String SCAN_CODE                = SCHEME + "scan_code";
    //产后评估 相关
    public static final String EVALUATION_SUCCESSFUL_EVENT = "evaluation_successful_event";
    public static final String POSTNATAL_EVALUATION_SUCCESS = "postnatal_evaluation_success";
    public static final String PREGNANT_EVALUATION_SUCCESS = "pregnant_evaluation_success";
    public static final String POSTPARTUM_EVALUATION   = "postpartum_evaluation";
    public static final String EVALUATED_FOR_PREGNANT  = "evaluated_for_pregnant";
    public static final String PREGNANCY_HOME  = "pregnancy_home";
    public static final String PREGNANCY_HOME_NEW  = "pregnancy_home_new";
    public static final String BABY_VACCINE  = "baby_vaccine";
    public static final String POSTPARTUM_HOME  = "postpartum_home";
    public static final String BABY_HEALTH_HOME  = "baby_health_home";
    public static final String BABY_HEALTH_HOME_NEW  = "baby_health_home_new";
    public static final String APP_SHARE_MINI_PROGRAM = "appShareToMiniprogram";
    public static final String BABY_HEALTH_HOME_POPUP_NEW  = "baby_health_home_popup_new";
    public static final String BABY_HEALTH_HOME_REFRESH    = "baby_health_home_refresh";
    public static final String JUMP_MINI_PROGRAM        = "mini_program";
    public static final String BABY_FEED_LIST  = "baby_feed_list";
    public static final String KNOWLEDGE_CLASS_DETAIL  = "knowledge_class_detail";

    /**
     * This is a key=value fragment, not a host, so parseSchemeUrl can only yield it inside the
     * parameter part, never as strings[0].
     */
    public static final String CLOSE_CONTROLLER = "close_controller=true";

    public static final String LOSE_WEIGHT_KNOWLEDGE  = "status_knowledge";
    public static final String FRIEND_TIMELINE  = "friend_timeline";
    public static final String HOT_TIMELINE  ="hot_timeline";
    //更多话题
    public static final String MORE_TOPIC="more_topic";

    public static final String APPBAR_COLOR = "appbar://color/";
    //食材清单历史版本
    public static final String INGREDIENTS_LIST_HISTORY = "ingredients_list_history";

    public static final String CLOSE_PAGE = "close_page";

    public static final String CHANNEL = "channel";
    public static final String DIETITIAN_PURCHASE = "dietitian_purchase";
    public static final String POO_RECORD_NEW = "poo_record_new";
    public static final String POOP_RECORD = "poo_record";
    public static final String POOP_RECORD_CALENDAR = "poo_record_calendar";
    public static final String POOP_RECORD_PROJECT = "poo_record_project";

    //分享基因检测报告
    public static final String SHARE_GENE = "share_gene";

    public static final String SLEEP_LIST_NEW = "sleep_list_new";

    public static final String SCHEME_ACCOUNT_LOGOUT = "account_logout";
    public static final String SCHEME_DINE_DIARY_HOME = "meal_notes_home";
    public static final String SCHEME_DRINKING_WATER_RECORD = "drink_water_record";
    public static final String SCHEME_OPEN_SINA = "open_sina";

    public static final String SPORT_DETAIL = "sports_class_detail";
    public static final String NEW_CLOCK_IN_GROUP = "new_clock_in_group";

    public static final String MC_CALENDAR_PAGE_FROM = "mc_calendar_page_from";

    public static final String EVENT_DIETARY_PATTERNS = "event://dietary_patterns";

    public static final String NEW_MY_FOOD = "new_my_food";
    public static final String VIEW_PDF = "view_pdf";

    public static final String SPORT_PLAN_LIST = "SPORT_PLAN_LIST";
    public static final String NEW_MY_COLLECTION  = "new_my_collection";
    public static final String POO_RECORD_STATISTICS = "poo_record_statistics";
    public static final String NEW_REFUND = "new_refund";
    public static final String SUBSCRIBE_ORDER = "subscribe_order";
    public static final String SUBSCRIBE_CHILD_ORDER="subscribe_child_order";

    public static final String NEW_WEB = "new_web";
    public static final String SCHEME_SHOP_TAG_LIST = "shop_tag_list";

    public static final String SCHEME_COMPANION_CIRCLE_HOME = "group_home";

    //进入备孕首页
    public static final String PREGNANCY_ING_HOME = "pregnancying_home";
    //进入备孕评估
    public static final String PREGNANCY_ING_EVALUATION = "pregnancying_evaluation";
    public static final String PREGNANCY_EVALUATION_WELCOME= "pregnancy_evaluation_welcome";
    public static final String PREGNANCY_EVALUATION_WELCOME_NEW= "pregnancy_evaluation_welcome_new";
    public static final String KEGEL_TRAIN_CALENDAR="kegel_train_calendar";

    //直播地址
    public static final String SCHEME_LIVE_ROOM="new_live";

    public static final String HOME_SCENES_REFRESH="home_scenes_refresh";

    public static final String CAMERA_BURDEN="camera_burden";

    /**
     * For boohee links whose host is GAMBLE_CHECKIN_ACTIVITY or GOODS, records "push" in AppConfig
     * before routing; unlike the other wrappers it forwards the WebView, Intent and title. A web
     * or apk URL is handled inside this first getParms call, which then returns null, so handleUrl
     * is not reached and the side effect runs once.
     */
    public static String pushHandleUrl(Context context, WebView webview, Intent in, String title, String url) {
        // For boohee URLs this parse is repeated inside handleUrl; parseSchemeUrl has no side
        // effects, so only the work is done twice.
        String[] strings = getParms(context, webview, in, title, url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GAMBLE_CHECKIN_ACTIVITY.equals(strings[0])) {
                // The tag is written before routing, so it is already in AppConfig when
                // SchemeRouter.start runs; nothing in this class clears it, so the last stored
                // value remains unless it is overwritten elsewhere.
                AppConfig.Companion.getInstance().put("HealthPunchDetailActivity", "push");
            }
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "push");
            }
            return handleUrl(context, webview, in, title, url);
        }
        return "";
    }

    /**
     * Same flow as pushHandleUrl with the tag "broadcast", but no WebView or Intent is passed, so
     * web URLs always open a new BrowserActivity with an empty title.
     */
    public static String broadHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GAMBLE_CHECKIN_ACTIVITY.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("HealthPunchDetailActivity", "broadcast");
            }
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "broadcast");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags only GOODS routes, as "launch_screen"; GAMBLE_CHECKIN_ACTIVITY links route without a
     * HealthPunchDetailActivity value being written.
     */
    public static String launchScreenHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "launch_screen");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags GOODS routes with "estimate_food"; otherwise it is the same flow as
     * launchScreenHandleUrl.
     */
    public static String estimateFoodHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "estimate_food");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags GOODS routes with "daliy_goods", stored exactly as spelled; otherwise it is the same
     * flow as launchScreenHandleUrl.
     */
    public static String daliyHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "daliy_goods");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags both hosts with "popup"; the else-if acts like two separate ifs because one host cannot
     * equal both constants.
     */
    public static String popupHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "popup");
            } else if (GAMBLE_CHECKIN_ACTIVITY.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("HealthPunchDetailActivity", "popup");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags only GAMBLE_CHECKIN_ACTIVITY routes, as "recommend_banner"; GOODS links write no
     * goods_detail_source here.
     */
    public static String recommendHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GAMBLE_CHECKIN_ACTIVITY.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("HealthPunchDetailActivity", "recommend_banner");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags GOODS routes with "message"; other hosts route untagged.
     */
    public static String msgHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "message");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    /**
     * Tags GOODS routes with "system_message", a different value from msgHandleUrl's "message".
     */
    public static String systemMsgHandleUrl(Context context, String url) {
        String[] strings = getParms(context, null, null, "", url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            if (GOODS.equals(strings[0])) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "system_message");
            }
            return handleUrl(context, null, null, "", url);
        }
        return "";
    }

    public static String handleUrl(Context context, WebView webview, Intent in, String title, String url) {
        String[] strings = getParms(context, webview, in, title, url);
        if (strings == null) {
            return "";
        }
        if (strings.length >= 1) {
            String host = strings[0];
            // Stays "" when the URL had no '/' or '?' after the host, so SchemeRouter then gets an
            // empty string rather than null.
            String params = "";
            if (strings.length > 1) {
                // The raw part holds everything after the first separator, including any later '/'
                // or '?', e.g. "123?x=1", and is passed through UrlUtils before routing.
                params = UrlUtils.replaceAndDecode(strings[1]);
            }
            // The Intent is forwarded so the route can use it; the WebView and title are not, so
            // they only matter for web URLs in getParms.
            SchemeRouter.start(context, in, host, params);
            return host;
        }
        return "";
    }

    /**
     * The overloads below fill the missing arguments with null or "" and delegate to the
     * five-argument handleUrl; a null WebView sends web URLs to BrowserActivity instead.
     */
    public static String handleUrl(Context context, Intent in, String title, String url) {
        return handleUrl(context, null, in, title, url);
    }

    public static String handleUrl(Context context, Intent in, String url) {
        return handleUrl(context, null, in, "", url);
    }

    public static String handleUrl(Context context, String url) {
        return handleUrl(context, null, null, "", url);
    }

    /**
     * The argument order here is url then title, the reverse of the other overloads that take a
     * title.
     */
    public static String handleUrl(Context context, String url, String title) {
        return handleUrl(context, null, null, title, url);
    }

    /**
     * With a WebView, web URLs load in place, while boohee links still route through SchemeRouter
     * without an Intent.
     */
    public static String handleUrl(Context context, WebView webview, String url) {
        return handleUrl(context, webview, null, "", url);
    }

    /**
     * Builds boohee://filed/arg1/arg2... and routes it.
     */
    public static void comeBaby(Context context, String filed, Object... fileds) {
        StringBuilder sb = new StringBuilder();
        for (Object o : fileds) {
            sb.append("/").append(o);
        }
        handleUrl(context, SCHEME + filed + sb.toString());
    }

    /**
     * Parses and acts in one step. It returns the split host and params only for boohee links and
     * returns null for everything else, including web URLs it has already opened, so callers treat
     * null as handled or ignored rather than as an error.
     */
    public static String[] getParms(Context context, WebView webview, Intent in, String title, String url) {
        String[] strings = null;
        // A null or empty URL causes no action and returns null, which every caller turns into "".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith(SCHEME)) {
            strings = parseSchemeUrl(url);
        } else if (url.startsWith("http://") || url.startsWith("https://") ||
                url.startsWith("file://")) {
            // The order of preference is the WebView, then the caller's Intent, then a new
            // BrowserActivity; exactly one of the three runs.
            if (webview != null) {
                webview.loadUrl(url);
                // Reports the load to the Sensors analytics helper after the WebView has begun
                // loading it.
                SensorsDataAutoTrackHelper.loadUrl2(webview, url);
            } else if (in != null) {
                // The caller's Intent is retargeted rather than replaced, so its existing extras
                // and flags travel to BrowserActivity along with url and title.
                in.setClass(context, BrowserActivity.class);
                in.putExtra("url", url);
                in.putExtra("title", title);
                context.startActivity(in);
            } else {
                // Fallback when neither a WebView nor an Intent is available; from the shorter
                // overloads the title is "".
                BrowserActivity.comeOnBaby(context, title, url);
            }
        } else {
            if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    Intent intent = new Intent();
                    // ACTION_VIEW with the parsed URI lets the system pick a handler, and it is
                    // started from the given Context.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }
        }
        // Still null after the web and apk paths, so handleUrl stops once the side effect has run.
        return strings;
    }

    /**
     * Precondition: url starts with SCHEME, because the prefix is removed by length without being
     * checked. The string is split at whichever of '/' or '?' comes first, and only that first
     * separator counts.
     */
    public static String[] parseSchemeUrl(String url) {
        url = url.substring(SCHEME.length());
        String host;
        String param;
        // '/' wins when it exists and there is either no '?' or the '/' comes earlier:
        // "goods/123?x=1" has '/' at 5 and '?' at 9, giving ["goods", "123?x=1"], and "goods/"
        // gives ["goods", ""].
        if (url.contains("/") && (!url.contains("?") || url.indexOf("/") < url.indexOf("?"))) {
            host = url.substring(0, url.indexOf("/"));
            param = url.substring(url.indexOf("/") + 1);
            return new String[]{host, param};
        } else if (url.contains("?")) {
            host = url.substring(0, url.indexOf("?"));
            param = url.substring(url.indexOf("?") + 1);
            return new String[]{host, param};
        } else {
            // With no separator the whole remainder is the host, e.g. "mine_main" becomes
            // ["mine_main"].
            return new String[]{url};
        }
    }

    public static void handleUrlVisitor(Context context, String url) {
        if (url.contains("http://") || url.contains("https://")) {
            if (AccountManagerKt.clickPermissionValidation()) {
                handleUrl(context, null, null, "", url);
            }
        } else {
            handleUrl(context, null, null, "", url);
        }
    }

}
