/*
 * Builds the web page addresses for the diet, plan, poop-tracking and membership screens from the
 * API environment that BlackTech reports. Most addresses are static fields filled once, in
 * declaration order, when the class first loads, so they keep the environment active at that
 * moment. getHost and getBabyRecipeUrl read the environment on each call, and getEasyUrl and
 * getCounselorUrl pick among prepared addresses from user state at call time. getHost takes its
 * scheme from the https flags, while getBaseUrl and getTruckBaseUrl fix the scheme per
 * environment.
 */
package com.veldatia.one.app.common.url;

import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;
import com.belnofen.common_library.common.UserInfoHelper;
import com.belnofen.common_library.common.UserRepository;

/**
 * 营养师的链接都写到这里
 */
public class DietitianUrlUtils {

    /**
     * Public and not final, so other code may assign it; getCounselorUrl prefers it over
     * VIP_COUNSELOR_URL whenever it is non-empty.
     */
    public static String VIP_COUNSELOR_NEW_URL;

    public static final String TRUCK = "truck";

    public static final String FOODIE = "foodie";

    public static final String PIXIU = "pixiu";

    public static final String EASY_ROUTER = getTruckBaseUrl() + "easy";

    private static String VIP_COUNSELOR_URL = getTruckBaseUrl() + "add/adviser";

    /**
     * Query pair added by appendEasyParams; it has no leading separator because that method
     * supplies ? or &.
     */
    public static final String EASY_MARK = "tenant=easy";

    public static String URL_GET_RECEIVE_SCALE = getTruckBaseUrl() + "easy/get/scale";

    /**
     * %1$s is a positional String.format placeholder for the food code; POOP_ANALYSIS and
     * POOP_RECORD use the same pattern for an id and a date.
     */
    public static String FOOD_CORRECTION = getHost(FOODIE) + "food-correction?foodCode=%1$s";

    public static String POOP_PROJECT = getHost(PIXIU)
            + "scheme-intestinal_health?surveyType=intestinal_health&theme=brown";

    public static String POOP_ANALYSIS = getHost(TRUCK) + "poo/analysis?id=%1$s";

    public static String POOP_RECORD = getHost(TRUCK) + "poo/add?date=%1$s";

    public static String getHost(String host) {
        StringBuilder stringBuilder = new StringBuilder();
        // Https needs both the remote and the local flag; either one alone yields http.
        boolean isHttps = BlackTech.isRemotehttps() && BlackTech.isLocalhttps();
        if (isHttps) {
            stringBuilder.append("https://");
        } else {
            stringBuilder.append("http://");
        }
        stringBuilder.append(host);

        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            stringBuilder.append(".qa-health.example/");
        } else if ("RC".equals(apiEnvironment)) {
            stringBuilder.append(".rc-health.example/");
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            // The local host string follows the host name with no dot, so any separator has to
            // come from the local host value itself.
            stringBuilder.append(BlackTech.getLocalHost()).append("/");
        } else {
            stringBuilder.append(".health.example/");
        }
        return stringBuilder.toString();
    }

    public static String SURVEY_LIST = getHost(PIXIU) + "survey-list";

    /**
     * Pixiu host for the page constants below; unlike getHost it ignores the https flags and uses
     * https in every environment except local.
     */
    private static String getBaseUrl() {
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            return "https://pixiu.qa-health.example/";
        } else if ("RC".equals(apiEnvironment)) {
            return "https://pixiu.rc-health.example/";
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            return "http://pixiu" + BlackTech.getLocalHost() + "/";
        } else {
            return "https://pixiu.health.example/";
        }
    }

    /**
     * Same shape as getBaseUrl but for the truck host, which carries the easy membership pages and
     * the subscription list.
     */
    private static String getTruckBaseUrl() {
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            return "https://truck.qa-health.example/";
        } else if ("RC".equals(apiEnvironment)) {
            return "https://truck.rc-health.example/";
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            return "http://truck" + BlackTech.getLocalHost() + "/";
        } else {
            return "https://truck.health.example/";
        }
    }

    public static String URL_SMART_ANALYSIS = appendEasyParams(getBaseUrl() + "wisdom");

    public static String URL_NUTRITION_ANALYSIS = appendEasyParams(getBaseUrl() + "nutrition");

    public static String URL_SMART_ANALYSIS_TEST = appendEasyParams(
            getBaseUrl() + "basic-survey");

    public static String URL_HEALTH_PLAN = appendEasyParams(getBaseUrl() + "scheme");

    public static String URL_RECIPE_LIST = appendEasyParams(getBaseUrl() + "recipe-list");

    public static String URL_RECIPE_LIST_HOME =
            appendEasyParams(getBaseUrl() + "recipe-detail");

    public static String URL_SUMMARY = appendEasyParams(getBaseUrl() + "summary");

    public static String URL_COUPONS = appendEasyParams(getTruckBaseUrl() + "easy/equity/coupons");

    public static String URL_SNACKS = appendEasyParams(getTruckBaseUrl() + "easy/equity/snacks");

    public static String EASY_SUCCESS_PAY =
            appendEasyParams(getTruckBaseUrl() + "easy/success/pay");
    public static String EASY_FREE_URL =
            appendEasyParams(getTruckBaseUrl() + "easy/introduce");

    public static String EASY_VIP_URL =
            appendEasyParams(getTruckBaseUrl() + "easy/index");

    public static String EASY_ING =
            appendEasyParams(getTruckBaseUrl() + "easy/success/prepare");

    public static String EASY_INACTIVE = appendEasyParams(
            getTruckBaseUrl() + "easy/get/equity");

    /**
     * Fixed production address that does not follow the API environment.
     */
    public static String URL_EASYVIP_HELP = "https://one.health.example/store/pages/easyvip_help";

    public static String URL_SUBSCRIBE = getTruckBaseUrl() + "subscribe/list/normal";
    
    /**
     * Already has a query string and does not go through appendEasyParams, so it carries no tenant
     * marker.
     */
    public static String vipHealthAssessment = getBaseUrl() + "wisdom/profile?surveyCategory=basic";

    public static String MORE_DIET_PLAN = getBaseUrl() + "scheme-list";

    public static String SLEEP_PLAN = getBaseUrl() + "survey-guide/sleep";

    /**
     * Membership is checked first, so a member gets EASY_VIP_URL whatever the stored status;
     * otherwise the stored status picks the in-progress or inactive page, and a missing or unknown
     * status falls back to the introduction page.
     */
    public static String getEasyUrl() {
        if (UserInfoHelper.isVip()) {
            return EASY_VIP_URL;
        } else {
            // equals is called on the literal, so a null stored value simply fails the match.
            if ("easy_vip_ing".equals(UserRepository.getStringValue("shop_vip_active_status"))) {
                return EASY_ING;
            } else if ("easy_vip_inactive".equals(
                    UserRepository.getStringValue("shop_vip_active_status"))) {
                return EASY_INACTIVE;
            } else {
                return EASY_FREE_URL;
            }
        }
    }

    public static String getCounselorUrl() {
        if (TextUtils.isEmpty(VIP_COUNSELOR_NEW_URL)) {
            return "boohee://web/" + VIP_COUNSELOR_URL;
        } else {
            // A value that already starts with the scheme word counts as a complete link and is
            // returned unchanged; any other value gets the web prefix.
            if (VIP_COUNSELOR_NEW_URL.startsWith("boohee")) {
                return VIP_COUNSELOR_NEW_URL;
            } else {
                return "boohee://web/" + VIP_COUNSELOR_NEW_URL;
            }
        }
    }

    /**
     * Despite the get prefix this is a field, evaluated once at class load.
     */
    public static String getRainBowUrl = getHost("rainbow") + "field?page_from=mine_topkit";

    /**
     * Computed on each call, so it follows the environment at that moment.
     */
    public static String getBabyRecipeUrl() {
        return getBaseUrl() + "baby-recipe";
    }

    /**
     * Picks the separator by whether the address already has a query. Example: .../wisdom becomes
     * .../wisdom?tenant=easy, while .../page?a=1 becomes .../page?a=1&tenant=easy.
     */
    private static String appendEasyParams(String url) {
        StringBuilder builder = new StringBuilder(url);
        if (builder.toString().contains("?")) {
            builder.append("&");
            builder.append(EASY_MARK);
        } else {
            builder.append("?");
            builder.append(EASY_MARK);
        }
        return builder.toString();
    }
}
