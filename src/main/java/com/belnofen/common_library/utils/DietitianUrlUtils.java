/*
 * Builds the web page addresses the app opens, choosing scheme and host suffix from the API
 * environment that BlackTech reports: QA, RC, local, or a default branch. getHost, getBaseUrl,
 * getTruckBaseUrl and getMemberBaseUrl produce environment-specific prefixes. The URL methods and
 * the static fields append page paths and query strings to those prefixes. Static field
 * initializers run once, when the class initializes, so their values reflect the environment at
 * that moment, while the methods read it again on every call. appendEasyParams adds the
 * easy-tenant query flag, and getEasyUrl picks one of the flagged pages from the user's VIP and
 * activation state.
 */
package com.belnofen.common_library.utils;

import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.util.TextUtil;
import com.belnofen.common_library.common.UserInfoHelper;
import com.belnofen.common_library.common.UserRepository;

public class DietitianUrlUtils {

    /**
     * Query pair that appendEasyParams adds to the urls it is given.
     */
    public static final String EASY_MARK = "tenant=easy";
    public static final String FOOD = "food";
    public static final String FOODIE = "foodie";
    public static final String PIXIU = "pixiu";
    public static final String TRUCK = "truck";

    /**
     * Assembles scheme, host label and environment suffix. https is used only when both
     * BlackTech.isRemotehttps and isLocalhttps are true. In the local environment getLocalHost()
     * is appended directly after the label with no dot added here, so "pixiu" becomes
     * "http(s)://pixiu" + that value + "/".
     */
    public static String getHost(String host) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isHttpsEnable = BlackTech.isRemotehttps() && BlackTech.isLocalhttps();
        stringBuilder.append(isHttpsEnable ? "https://" : "http://");
        stringBuilder.append(host);
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            stringBuilder.append(".iboohee.cn/");
        } else if ("RC".equals(apiEnvironment)) {
            stringBuilder.append(".iboohee.com/");
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            stringBuilder.append(BlackTech.getLocalHost()).append("/");
        } else {
            stringBuilder.append(".veldatia.com/");
        }
        return stringBuilder.toString();
    }

    /**
     * Prefix for the pixiu pages. Unlike getHost, the scheme is fixed per branch and the https
     * flags are not read; the local branch always uses http.
     */
    public static String getBaseUrl() {
        String base_web;
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            base_web = "https://pixiu.iboohee.cn/";
        } else if ("RC".equals(apiEnvironment)) {
            base_web = "https://pixiu.iboohee.com/";
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            base_web = "http://pixiu" + BlackTech.getLocalHost() + "/";
        } else {
            base_web = "https://pixiu.veldatia.com/";
        }
        return base_web;
    }

    /**
     * scene is concatenated as given, so a null scene puts the text "null" into the query.
     */
    public static String getLittleHelpUrl(String scene) {
        return getBaseUrl() + "dietitian/nutrition-assessment?scene=" + scene;
    }

    /**
     * Puts the code query straight on the base prefix: code "123" gives the base followed by
     * "?code=123".
     */
    private static String getFoodDetailUrl(String code) {
        return getBaseUrl() + "?code=" + code;
    }

    /**
     * There is no local branch here, so the local environment falls through to the default host.
     */
    private static String getTruckBaseUrl() {
        String urlPrefix;
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            urlPrefix = "https://truck.iboohee.cn/";
        } else if ("RC".equals(apiEnvironment)) {
            urlPrefix = "https://truck.iboohee.com/";
        } else {
            urlPrefix = "https://truck.veldatia.com/";
        }
        return urlPrefix;
    }

    /**
     * Same branch layout as getTruckBaseUrl; the local environment also takes the default host.
     */
    private static String getMemberBaseUrl() {
        String urlPrefix;
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            urlPrefix = "https://member.iboohee.cn/";
        } else if ("RC".equals(apiEnvironment)) {
            urlPrefix = "https://member.iboohee.com/";
        } else {
            urlPrefix = "https://member.veldatia.com/";
        }
        return urlPrefix;
    }

    public static String getBabyRecipeUrl() {
        return getBaseUrl() + "baby-recipe";
    }

    /**
     * UserInfoHelper.isVip is checked first, so a VIP gets the index page whatever status is
     * stored. Otherwise the stored shop_vip_active_status picks the prepare or activation page,
     * and any other or absent value gives the introduction page. The returned strings are static
     * fields fixed at class initialization.
     */
    public static String getEasyUrl() {
        if (UserInfoHelper.isVip()) {
            return EASY_VIP_URL;
        }
        String shopVipActiveStatus = UserRepository.getStringValue("shop_vip_active_status");
        if ("easy_vip_ing".equals(shopVipActiveStatus)) {
            return EASY_ING;
        } else if ("easy_vip_inactive".equals(shopVipActiveStatus)) {
            return EASY_INACTIVE;
        }
        return EASY_FREE_URL;
    }

    /**
     * Chooses the separator by looking for any "?": ".../wisdom" becomes ".../wisdom?tenant=easy",
     * while ".../x?a=1" becomes ".../x?a=1&tenant=easy".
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

    /**
     * @param isFirstEnter 是否首次进入
     * @param from         来源页面，为空时不拼接 pageFrom
     * @return url
     */
    public static String getPlanUrl(boolean isFirstEnter, String from) {
        // getHost runs on each call, so the environment and https flags are read at call time. For
        // example, true with from "home" gives the pixiu host +
        // "custom-program/tool-meal?isFirstEnter=true&pageFrom=home".
        String url;
        if (TextUtil.isEmpty(from)) {
            url = getHost("pixiu") + "custom-program/tool-meal?isFirstEnter=" + isFirstEnter;
        } else {
            url = getHost("pixiu") + "custom-program/tool-meal?isFirstEnter=" + isFirstEnter + "&pageFrom=" + from;
        }
        return url;
    }

    /**
     * Same query layout as getPlanUrl, on the breastfeeding report path.
     */
    public static String getBreastfeedingReportUrl(boolean isFirstEnter, String from) {
        String url;
        if (TextUtil.isEmpty(from)) {
            url = getHost("pixiu") + "breed-report-breastfeeding?isFirstEnter=" + isFirstEnter;
        } else {
            url = getHost("pixiu") + "breed-report-breastfeeding?isFirstEnter=" + isFirstEnter + "&pageFrom=" + from;
        }
        return url;
    }

    /**
     * Same query layout as getPlanUrl, on the pregnancy report path.
     */
    public static String getPregantReportUrl(boolean isFirstEnter, String from) {
        String url;
        if (TextUtil.isEmpty(from)) {
            url = getHost("pixiu") + "breed-report-inPregnant?isFirstEnter=" + isFirstEnter;
        } else {
            url = getHost("pixiu") + "breed-report-inPregnant?isFirstEnter=" + isFirstEnter + "&pageFrom=" + from;
        }
        return url;
    }

    /**
     * Unlike its siblings, the prefix here is the static WEIGHT_REPORT_URL, fixed when the class
     * initialized, and getHost is not called again.
     */
    public static String getWeightReportUrl(boolean isFirstEnter, String from) {
        String url;
        if (TextUtil.isEmpty(from)) {
            url = WEIGHT_REPORT_URL + "?isFirstEnter=" + isFirstEnter;
        } else {
            url = WEIGHT_REPORT_URL + "?isFirstEnter=" + isFirstEnter + "&pageFrom=" + from;
        }
        return url;
    }

    /**
     * Built without appendEasyParams, so it carries no tenant query.
     */
    public static final String EASY_ROUTER = getMemberBaseUrl() + "easy";

    //分析页
    public static String URL_SMART_ANALYSIS = appendEasyParams(getBaseUrl() + "wisdom");
    //食疗方案
    public static String URL_NUTRITION_ANALYSIS = appendEasyParams(getBaseUrl() + "nutrition");

    /**
     * 健康评估问卷
     */
    public static String URL_SMART_ANALYSIS_TEST = appendEasyParams(getBaseUrl() + "basic-survey");



    /**
     * These easy pages all pass through appendEasyParams. EASY_FREE_URL, EASY_VIP_URL, EASY_ING
     * and EASY_INACTIVE are the values getEasyUrl returns.
     */
    public static String EASY_SUCCESS_PAY = appendEasyParams(getMemberBaseUrl() + "easy/exchange/scale");
    public static String EASY_FREE_URL = appendEasyParams(getMemberBaseUrl() + "easy/introduce");
    public static String EASY_VIP_URL = appendEasyParams(getMemberBaseUrl() + "easy/index");
    /**
     * Easy充值成功后，领取体验用户引导页
     */
    public static String EASY_ING = appendEasyParams(getMemberBaseUrl() + "easy/success/prepare");
    public static String EASY_INACTIVE = appendEasyParams(getMemberBaseUrl() + "easy/active");
    /**
     * Not passed through appendEasyParams, so unlike its neighbours it has no tenant query.
     */
    public static String URL_GET_RECEIVE_SCALE = getTruckBaseUrl() + "easy/get/scale";

    public static String URL_HEALTH_PLAN = appendEasyParams(getBaseUrl() + "scheme");

    //服务页 食谱列表
    public static String URL_RECIPE_LIST = appendEasyParams(getBaseUrl() + "recipe-list");

    public static String URL_RECIPE_LIST_HOME = appendEasyParams(getBaseUrl() + "recipe-detail");

    //服务页 基础版方案
    public static String URL_SUMMARY = appendEasyParams(getBaseUrl() + "summary");

    //服务页 优惠券说明
    public static String URL_COUPONS = appendEasyParams(getTruckBaseUrl() + "easy/equity/coupons");

    //服务页 零食福利说明
    public static String URL_SNACKS = appendEasyParams(getTruckBaseUrl() + "easy/equity/snacks");

    public static String URL_EASYVIP_HELP = "https://one.veldatia.com/store/pages/easyvip_help";

    //常规饮食服务 服务页 更多饮食方案
    public static String MORE_DIET_PLAN = getBaseUrl() + "scheme-list";

    //常规饮食服务 服务页 更多情绪自疗
    public static String SLEEP_PLAN = getBaseUrl() + "survey-guide/sleep";

    //订阅列表
    public static String URL_SUBSCRIBE = getTruckBaseUrl() + "subscribe/list/normal";

    //常规饮食服务 服务页 食物纠错
    public static String FOOD_CORRECTION = getHost("foodie") + "food-correction?foodCode=%1$s";

    //尝试新方案跳便便
    public static String POOP_PROJECT = getHost("pixiu") + "scheme-intestinal_health?surveyType=intestinal_health&theme=brown";

    //便便解析
    public static String POOP_ANALYSIS = getHost("truck") + "poo/analysis?id=%1$s";

    //记录便便
    public static String POOP_RECORD = getHost("truck") + "poo/add?date=%1$s";

    //体重报告
    public static String WEIGHT_REPORT_URL = getHost("pixiu") + "health-report-management";

    //我的顾问
    private static String VIP_COUNSELOR_URL = getTruckBaseUrl() + "add/adviser";
    /**
     * Never assigned in this class, so it starts null. getCounselorUrl treats null or empty as
     * unset and falls back to VIP_COUNSELOR_URL.
     */
    public static String VIP_COUNSELOR_NEW_URL;

    //健康管理，问卷列表
    public static String SURVEY_LIST = getHost("pixiu") + "survey-list";

    //vip用户 健康评估
    public static String vipHealthAssessment = getBaseUrl() + "wisdom/profile?surveyCategory=basic";

    //巧用工具 运动心率
    public static String getRainBowUrl = getHost("rainbow") + "field?page_from=mine_topkit";

    // 妊娠期健康评估
    public static String getPregnancyEvaluationUrl = getBaseUrl() + "breed-basic-survey?theme=FF6C65&surveyType=foster";

    //产后方案制订
    public static String getAntiPlanUrl = getBaseUrl() + "antifading-program";

    //孕只报告
    public static String getBreedReportUrl = getBaseUrl() + "breed-report";

    //孕只日志
    public static String getBreedPregnancyLogUrl = getBaseUrl() + "breed-pregnancy";

    //巧用工具，饮食建议
    public static String DIETARY_ADVICE = getHost("pixiu") + "survey?surveyType=diet_preference&theme=blue&surveyCategory=diet_preference&pageFrom=recipe-detail";

    //食物掌上秤
    public static String FOOD_APPRAISAL = getHost("food") + "food_weight";

    // 基础资料
    // 开发票页面
    public static String open_invoice_url = getTruckBaseUrl() + "invoice/order";
    // 赠食材说明
    public static String account_attachment = getTruckBaseUrl() + "achievement";
    // 抽检报告说明
    public static String account_data_file = getBaseUrl() + "data-files";

    /**
     * Produces an in-app web route. A value already starting with the route scheme is returned
     * unchanged. Anything else gets the "://web/" route prefix, including the fallback
     * VIP_COUNSELOR_URL used when the new url is null or empty.
     */
    public static String getCounselorUrl() {
        if (TextUtils.isEmpty(VIP_COUNSELOR_NEW_URL)) {
            return "boohee://web/" + VIP_COUNSELOR_URL;
        } else if (VIP_COUNSELOR_NEW_URL.startsWith("boohee")) {
            return VIP_COUNSELOR_NEW_URL;
        } else {
            return "boohee://web/" + VIP_COUNSELOR_NEW_URL;
        }
    }

    /**
     * An empty or null code skips the code segment: "" gives the food host +
     * "fb/v2/foods/food_weight", while "abc" gives the food host + "fb/v2/foods/abc/food_weight".
     */
    public static String getFoodAppraisal(String code) {
        StringBuilder builder = new StringBuilder(getHost("food"));
        builder.append("fb/v2/foods/");
        if (!TextUtils.isEmpty(code)) {
            builder.append(code);
            builder.append("/");
        }
        builder.append("food_weight");
        return builder.toString();
    }
}
