/*
 * Keeps every value in one private SharedPreferences file, each under a fixed key. Static
 * accessors reach the shared instance through prefs(), which uses the application from AppBuild.
 * They write through put(), which chooses the typed editor call from the value's runtime class.
 * Instance methods use the preferences field directly. Objects such as the bound scale, the pop
 * advert and the home tag map are stored as Gson JSON strings. Every write uses apply, and
 * defaults differ per key, so a missing key may read as 0, -1, -99999, true, false, an empty
 * string or null.
 */
package com.belnofen.common_library.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldatia.core.app.AppBuild;
import com.veldatia.one.model.PopAdvertisement;
import com.veldatia.one.model.WeightScale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's general settings and small caches, kept in one SharedPreferences file. The static
 * accessors use the application context; getInstance(context) gives the same file through an
 * instance for the per-screen values (search histories, splash advert, passcode).
 */
public class OnePreference {

    /**
     * Every accessor uses this one file name; values saved under another name would no longer be
     * read.
     */
    private static final String PREFS_NAME = "one_preference";

    /**
     * The key strings are the stored names. Changing one leaves its earlier value unreachable, and
     * two constants sharing a string would overwrite each other's values.
     */
    private static final String WEIGHT_SCALE = "weight_scale";
    private static final String POP_ADVERTISEMENT = "pop_advertisement";
    private static final String HOME_NEW_TAG = "home_new_tag";
    private static final String SPLASH_ADVERTISING_DATE = "splash_advertising_date";
    private static final String SIGN_RECORD = "sign_record";
    private static final String DIAMOND_SIGN_AUTOMATIC = "diamond_sign_automatic";
    private static final String COMPLETED_SPORT_VIDEO_COUNT = "completed_sport_video_count";
    private static final String ORDER_TYPE = "order_type";
    private static final String GOODS_ORDER_ID = "goods_order_id";
    private static final String NICE_ORDER_ID = "nice_order_id";
    private static final String WEIGHT_PER_WEEK = "weight_per_week";
    private static final String APN_ALERT_LAST_TIME = "apn_alert_last_time";
    private static final String BABY_VACCINE_REMINDER_DATE = "baby_vaccine_reminder_date";
    private static final String BABY_VACCINE_REMINDER_TIME = "baby_vaccine_reminder_time";
    private static final String NEED_LOGIN = "need_login";
    private static final String SHOW_WEIGHT_RECORD_NEW = "show_weight_record_new";
    private static final String AUTO_PLAY_VIDEO = "auto_play_video";
    private static final String ACCEPT_PUSH = "accept_push";
    private static final String ADMIN_ROLE = "admin_role";
    private static final String ADD_HEALTH_HABIT_GUIDE = "add_health_habit_guide";
    private static final String HEALTH_HABIT_CLOSED = "health_habit_closed";
    private static final String HOUSE_GAME_RULE_SHOWN = "house_game_rule_shown";
    private static final String POP_DISCOVER_FRIEND = "pop_discover_friend";
    private static final String SHOW_SAVE_MEAL_HINT = "show_save_meal_hint";
    private static final String SHOW_DIET_SETTING_NEW = "show_diet_setting_new";
    private static final String DIET_FOOD_GUIDE = "diet_food_guide";
    private static final String COURSE_SEARCH_HISTORY = "course_search_history";
    private static final String DISCOVER_TAB = "discover_tab";
    private static final String ENERGY_RECORD_TAB = "energy_record_tab";
    private static final String PERIOD_RECORD_TAB = "period_record_tab";
    private static final String POOP_RECORD_TAB = "poop_record_tab";
    private static final String WEIGHT_RECORD_TAB = "weight_record_tab";
    private static final String TOOL_CHOOSE = "tool_choose";
    private static final String CUSTOMER_SERVICE_TYPE = "customer_service_type";
    private static final String LAST_RECORD_WAIST = "last_record_waist";
    private static final String LAST_RECORD_THIGH = "last_record_thigh";
    private static final String LAST_RECORD_SHANK = "last_record_shank";
    private static final String LAST_RECORD_HIP = "last_record_hip";
    private static final String LAST_RECORD_BRASS = "last_record_brass";
    private static final String LAST_RECORD_ARM = "last_record_arm";
    private static final String LATEST_WEIGHT = "latest_weight";
    private static final String LATEST_BMI = "latest_bmi";
    private static final String LATEST_BFP = "latest_bfp";
    private static final String LATEST_BMR = "latest_bmr";
    private static final String LATEST_BODY_AGE = "latest_body_age";
    private static final String LATEST_HI = "latest_hi";
    private static final String LATEST_SCALES_BFP = "latest_scales_bfp";
    private static final String LATEST_SCALES_BMR = "latest_scales_bmr";
    private static final String LATEST_SCALES_BODY_AGE = "latest_scales_body_age";
    private static final String CLING_BAND_CLING_ID = "cling_band_cling_id";
    private static final String CLING_BAND_SOURCE = "cling_band_source";
    private static final String CLING_USER_ID = "cling_user_id";
    private static final String CLING_CONNECTION_STATUS = "cling_connection_status";
    private static final String CLING_LANGUAGE_TYPE = "cling_language_type";
    private static final String CLING_ALARM_JSON = "cling_alarm_json";
    private static final String SCREEN_ON_WHEN_FLIP_WRIST = "screen_on_when_flip_wrist";
    private static final String STEP_LATE_UPLOAD_TIME = "step_late_upload_time";
    private static final String SLEEP_LATE_UPLOAD_TIME = "sleep_late_upload_time";
    private static final String HEART_RATE_LATE_UPLOAD_TIME = "heart_rate_late_upload_time";

    /**
     * These keys are used only by the instance methods below. They live in the same file as the
     * others, so the split is only by accessor.
     */
    private static final String SEARCH_HISTORY = "search_history";
    private static final String ARTICLE_SEARCH_HISTORY = "article_search_history";
    private static final String COMMODITY_SEARCH_HISTORY = "commodity_search_history";
    private static final String DISCOVER_SEARCH_HISTORY = "discover_search_history";
    private static final String DYNAMIC_SEARCH_HISTORY = "dynamic_search_history";
    private static final String MILK_POWDER_SEARCH_HISTORY = "milk_powder_search_history";
    private static final String TOPIC_SEARCH_HISTORY = "topic_search_history";
    private static final String USER_SEARCH_HISTORY = "user_search_history";
    private static final String LOADING_AD_ID = "loading_ad_id";
    private static final String LOADING_IS_AD = "loading_is_ad";
    private static final String LOADING_AD_IMG_URL = "loading_ad_img_url";
    private static final String LOADING_AD_IMG_LINK = "loading_ad_img_link";
    private static final String LOADING_AD_TITLE = "loading_ad_title";
    private static final String CAN_CALORY = "can_calory";
    private static final String GUIDE_MINE = "guide_mine";
    private static final String SHOP_UPDATE_AT = "shop_update_at";

    /**
     * One Gson serves every JSON read and write; Gson can be shared across threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * Built once by getInstance. Static methods create it on first use through prefs().
     */
    private static OnePreference instance;

    private final SharedPreferences preferences;

    /**
     * The application context is taken, so the singleton keeps no activity alive, whatever context
     * the first caller passes.
     */
    private OnePreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class so two first calls cannot each build an instance; the context of
     * any later call is ignored.
     */
    public static synchronized OnePreference getInstance(Context context) {
        if (instance == null) {
            instance = new OnePreference(context);
        }
        return instance;
    }

    /**
     * Lets the static accessors work without a context from the caller: they reach the shared
     * instance through the application that AppBuild returns.
     */
    private static SharedPreferences prefs() {
        return getInstance(AppBuild.getApplication()).preferences;
    }

    /**
     * Picks the editor call by the value's runtime type. A null value removes the key, so a later
     * read gets that getter's default. Example: setWeightScale(null) becomes put(WEIGHT_SCALE,
     * null), which removes the key, and getWeightScale then returns null.
     */
    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, String included, is stored as its toString(). Each key must be read
            // with the getter matching what was stored: an Integer stored through putInt and read
            // with getString throws ClassCastException.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes the file in the background; it reports no
        // failure to the caller.
        editor.apply();
    }

    // ---------- instance values ----------

    public String getString(String key) {
        // null when the key was never set or has been removed.
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Forgets the cached latest weight and the body values measured with it.
     */
    public void clearWeight() {
        // One edit removes all six latest body keys together. The LATEST_SCALES_* values stay in
        // place.
        preferences.edit().remove(LATEST_WEIGHT).remove(LATEST_BMI).remove(LATEST_BFP)
                .remove(LATEST_BMR).remove(LATEST_BODY_AGE).remove(LATEST_HI).apply();
    }

    public String getSearchHistory() {
        // The history string is stored exactly as given; its format is up to the callers.
        return getString(SEARCH_HISTORY);
    }

    public void setSearchHistory(String history) {
        putString(SEARCH_HISTORY, history);
    }

    public void clearSearchHistory() {
        // After removal, getSearchHistory returns null again rather than an empty string.
        preferences.edit().remove(SEARCH_HISTORY).apply();
    }

    public String getArticleSearchHistory() {
        return getString(ARTICLE_SEARCH_HISTORY);
    }

    public void setArticleSearchHistory(String history) {
        putString(ARTICLE_SEARCH_HISTORY, history);
    }

    public void clearArticleSearchHistory() {
        preferences.edit().remove(ARTICLE_SEARCH_HISTORY).apply();
    }

    public String getCommoditySearchHistory() {
        return getString(COMMODITY_SEARCH_HISTORY);
    }

    public void setCommoditySearchHistory(String history) {
        putString(COMMODITY_SEARCH_HISTORY, history);
    }

    public void clearCommoditySearchHistory() {
        preferences.edit().remove(COMMODITY_SEARCH_HISTORY).apply();
    }

    public String getDiscoverSearchHistory() {
        return getString(DISCOVER_SEARCH_HISTORY);
    }

    public void setDiscoverSearchHistory(String history) {
        putString(DISCOVER_SEARCH_HISTORY, history);
    }

    public void clearDiscoverSearchHistory() {
        preferences.edit().remove(DISCOVER_SEARCH_HISTORY).apply();
    }

    public String getDynamicSearchHistory() {
        return getString(DYNAMIC_SEARCH_HISTORY);
    }

    public void setDynamicSearchHistory(String history) {
        putString(DYNAMIC_SEARCH_HISTORY, history);
    }

    public void clearDynamicSearchHistory() {
        preferences.edit().remove(DYNAMIC_SEARCH_HISTORY).apply();
    }

    public String getMilkPowderSearchHistory() {
        return getString(MILK_POWDER_SEARCH_HISTORY);
    }

    public void setMilkPowderSearchHistory(String history) {
        putString(MILK_POWDER_SEARCH_HISTORY, history);
    }

    /**
     * Clears the same key that getMilkPowderSearchHistory reads, though the word order in its name
     * differs.
     */
    public void clearSearchMilkPowderHistory() {
        preferences.edit().remove(MILK_POWDER_SEARCH_HISTORY).apply();
    }

    public String getTopicSearchHistory() {
        return getString(TOPIC_SEARCH_HISTORY);
    }

    public void setTopicSearchHistory(String history) {
        putString(TOPIC_SEARCH_HISTORY, history);
    }

    public void clearTopicSearchHistory() {
        preferences.edit().remove(TOPIC_SEARCH_HISTORY).apply();
    }

    public String getUserSearchHistory() {
        return getString(USER_SEARCH_HISTORY);
    }

    public void setUserSearchHistory(String history) {
        putString(USER_SEARCH_HISTORY, history);
    }

    public void clearUserSearchHistory() {
        preferences.edit().remove(USER_SEARCH_HISTORY).apply();
    }

    public String getLoadingAdId() {
        return getString(LOADING_AD_ID);
    }

    public void setLoadingAdId(String id) {
        putString(LOADING_AD_ID, id);
    }

    /**
     * Reads false until setLoadingIsAd has stored a value.
     */
    public boolean getLoadingIsAd() {
        return preferences.getBoolean(LOADING_IS_AD, false);
    }

    public void setLoadingIsAd(boolean isAd) {
        preferences.edit().putBoolean(LOADING_IS_AD, isAd).apply();
    }

    public String getLoadingAdImgUrl() {
        return getString(LOADING_AD_IMG_URL);
    }

    public void setLoadingAdImgUrl(String url) {
        putString(LOADING_AD_IMG_URL, url);
    }

    public String getLoadingAdImgLink() {
        return getString(LOADING_AD_IMG_LINK);
    }

    public void setLoadingAdImgLink(String link) {
        putString(LOADING_AD_IMG_LINK, link);
    }

    public String getLoadingAdTitle() {
        return getString(LOADING_AD_TITLE);
    }

    public void setLoadingAdTitle(String title) {
        putString(LOADING_AD_TITLE, title);
    }

    /**
     * -99999 until a remaining-calorie value has been stored.
     */
    public int getCanCalory() {
        // Callers can tell "not stored" from a real value only by comparing with -99999, so a
        // stored -99999 reads the same as unset.
        return preferences.getInt(CAN_CALORY, -99999);
    }

    public void setCanCalory(int calory) {
        preferences.edit().putInt(CAN_CALORY, calory).apply();
    }

    public boolean isGuideMine() {
        return preferences.getBoolean(GUIDE_MINE, false);
    }

    public void setGuideMine(boolean shown) {
        preferences.edit().putBoolean(GUIDE_MINE, shown).apply();
    }

    public void setShopUpdateAt(String updateAt) {
        putString(SHOP_UPDATE_AT, updateAt);
    }

    /**
     * null until setShopUpdateAt has run.
     */
    public String getShopUpdateAt() {
        return getString(SHOP_UPDATE_AT);
    }

    // ---------- weight scale and adverts ----------

    /**
     * The bound scale, or null when none is saved.
     */
    public static WeightScale getWeightScale() {
        String json = prefs().getString(WEIGHT_SCALE, null);
        // Stored text that is not valid JSON for WeightScale makes Gson throw JsonSyntaxException
        // here.
        return json == null ? null : GSON.fromJson(json, WeightScale.class);
    }

    /**
     * null forgets the bound scale.
     */
    public static void setWeightScale(WeightScale scale) {
        // Stored as a JSON string because SharedPreferences holds no objects; a null scale reaches
        // put, which removes the key.
        put(WEIGHT_SCALE, scale == null ? null : GSON.toJson(scale));
    }

    public static PopAdvertisement getPopAdvertisement() {
        String json = prefs().getString(POP_ADVERTISEMENT, null);
        return json == null ? null : GSON.fromJson(json, PopAdvertisement.class);
    }

    public static void setPopAdvertisement(PopAdvertisement advertisement) {
        put(POP_ADVERTISEMENT, advertisement == null ? null : GSON.toJson(advertisement));
    }

    public static void clearPopAdvertisement() {
        // Has the same effect as setPopAdvertisement(null): the key is removed, and
        // getPopAdvertisement then returns null.
        put(POP_ADVERTISEMENT, null);
    }

    /**
     * The "new" tag last seen for each shop home position.
     */
    public static Map<Integer, String> getShowHomeNewTagList() {
        // Gson writes the integer map keys as JSON object names, which are strings; the TypeToken
        // tells it to parse them back to Integer keys.
        String json = prefs().getString(HOME_NEW_TAG, null);
        Map<Integer, String> map = json == null ? null
                : GSON.<Map<Integer, String>>fromJson(json, new TypeToken<HashMap<Integer, String>>() {
                }.getType());
        // A missing key yields a new empty map rather than null, so setShowHomeNewTagRecord can
        // put into the result directly.
        return map == null ? new HashMap<Integer, String>() : map;
    }

    /**
     * Reads the whole map, replaces the tag at position and writes the whole map back. Example:
     * stored {"2":"A"}, then a call with (3, "B") stores {"2":"A","3":"B"}; a later call with (2,
     * "C") replaces "A".
     */
    public static void setShowHomeNewTagRecord(int position, String newTag) {
        Map<Integer, String> map = getShowHomeNewTagList();
        map.put(position, newTag);
        put(HOME_NEW_TAG, GSON.toJson(map));
    }

    /**
     * The date ("yyyy-MM-dd") the splash advert was last shown.
     */
    public static String getShowSplashAdvertising() {
        // Returns an empty string rather than null when no date was stored.
        return prefs().getString(SPLASH_ADVERTISING_DATE, "");
    }

    public static void setShowSplashAdvertising(String date) {
        put(SPLASH_ADVERTISING_DATE, date);
    }

    /**
     * Remembers today as the day of the last check-in.
     */
    public static void setPrefSignRecord() {
        // Locale.US keeps the digits ASCII whatever the device locale. The day follows the
        // device's default time zone, because SimpleDateFormat uses it when none is set.
        put(SIGN_RECORD, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    public static boolean getPrefDiamondSignAutomatic() {
        return prefs().getBoolean(DIAMOND_SIGN_AUTOMATIC, false);
    }

    public static int getCompletedSportVideoCount() {
        // 0 when no count has been stored.
        return prefs().getInt(COMPLETED_SPORT_VIDEO_COUNT, 0);
    }

    // ---------- orders ----------

    public static int getOrderType() {
        // 0 when no order type has been stored.
        return prefs().getInt(ORDER_TYPE, 0);
    }

    public static void setOrderType(int type) {
        put(ORDER_TYPE, type);
    }

    /**
     * -1 when no order is pending.
     */
    public static int getGoodsOrderId() {
        return prefs().getInt(GOODS_ORDER_ID, -1);
    }

    public static void setGoodsOrderId(int orderId) {
        // put stores the int with putInt, and getGoodsOrderId reads it back with getInt. Storing
        // -1 reads the same as never storing a value.
        put(GOODS_ORDER_ID, orderId);
    }

    public static int getNiceOrderId() {
        // -1 means unset here as well.
        return prefs().getInt(NICE_ORDER_ID, -1);
    }

    public static void setNiceOrderId(int orderId) {
        put(NICE_ORDER_ID, orderId);
    }

    // ---------- flags ----------

    public static boolean isNeedLogin() {
        // Defaults to true, so login counts as needed until setNeedLogin stores false.
        return prefs().getBoolean(NEED_LOGIN, true);
    }

    public static void setNeedLogin(boolean needLogin) {
        put(NEED_LOGIN, needLogin);
    }

    public static boolean isShowWeightRecordNew() {
        // Starts true, so the new flag reads as shown until setShowWeightRecordNew(false) is
        // stored.
        return prefs().getBoolean(SHOW_WEIGHT_RECORD_NEW, true);
    }

    public static void setShowWeightRecordNew(boolean show) {
        put(SHOW_WEIGHT_RECORD_NEW, show);
    }

    public static boolean isAutoPlayVideo() {
        // Auto-play and push default to true; the admin role, guide and closed flags below default
        // to false.
        return prefs().getBoolean(AUTO_PLAY_VIDEO, true);
    }

    public static void setAutoPlayVideo(boolean autoPlay) {
        put(AUTO_PLAY_VIDEO, autoPlay);
    }

    public static boolean isAcceptPush() {
        return prefs().getBoolean(ACCEPT_PUSH, true);
    }

    public static void setPrefAcceptPush(boolean accept) {
        put(ACCEPT_PUSH, accept);
    }

    public static boolean isAdminRoleUser() {
        return prefs().getBoolean(ADMIN_ROLE, false);
    }

    public static void setUserIsAdminRole(boolean admin) {
        put(ADMIN_ROLE, admin);
    }

    public static boolean isAddHealthHabitGuide() {
        return prefs().getBoolean(ADD_HEALTH_HABIT_GUIDE, false);
    }

    public static void setAddHealthHabitGuide(boolean shown) {
        put(ADD_HEALTH_HABIT_GUIDE, shown);
    }

    public static boolean isHealthHabitClosed() {
        return prefs().getBoolean(HEALTH_HABIT_CLOSED, false);
    }

    public static void setHealthHabitClosed(boolean closed) {
        put(HEALTH_HABIT_CLOSED, closed);
    }

    public static boolean isHouseGameRuleDialogShown() {
        return prefs().getBoolean(HOUSE_GAME_RULE_SHOWN, false);
    }

    public static void setHouseGameRuleDialogShown(boolean shown) {
        put(HOUSE_GAME_RULE_SHOWN, shown);
    }

    public static boolean isPopDiscoverFriendAct() {
        // Unlike the flags around it, this one defaults to true.
        return prefs().getBoolean(POP_DISCOVER_FRIEND, true);
    }

    public static void setPopDiscoverFriendAct(boolean pop) {
        put(POP_DISCOVER_FRIEND, pop);
    }

    public static void setShowSaveMealHint(boolean show) {
        // Stored with putBoolean through put, like every boolean setter here.
        put(SHOW_SAVE_MEAL_HINT, show);
    }

    public static void setShowDietSettingNewFlag(boolean show) {
        put(SHOW_DIET_SETTING_NEW, show);
    }

    public static void setDietFoodGuide(boolean shown) {
        put(DIET_FOOD_GUIDE, shown);
    }

    public static boolean isScreenOnWhenFlipWrist() {
        // false until a value is stored.
        return prefs().getBoolean(SCREEN_ON_WHEN_FLIP_WRIST, false);
    }

    public static void setScreenOnWhenFlipWrist(boolean screenOn) {
        put(SCREEN_ON_WHEN_FLIP_WRIST, screenOn);
    }

    // ---------- values ----------

    public static float getWeightPerWeek() {
        // 0f when unset, which cannot be told apart from a stored 0.
        return prefs().getFloat(WEIGHT_PER_WEEK, 0f);
    }

    public static void setWeightPerWeek(float weightPerWeek) {
        put(WEIGHT_PER_WEEK, weightPerWeek);
    }

    public static long getApnAlertLastTime() {
        // 0L until a time is first stored; its unit is whatever the caller passes.
        return prefs().getLong(APN_ALERT_LAST_TIME, 0L);
    }

    public static void setApnAlertLastTime(long time) {
        put(APN_ALERT_LAST_TIME, time);
    }

    /**
     * Days before the shot to remind; 0 is the day itself.
     */
    public static int getBabyVaccineReminderDate() {
        return prefs().getInt(BABY_VACCINE_REMINDER_DATE, 0);
    }

    public static void setBabyVaccineReminderDate(int days) {
        // Any int is accepted and stored unchanged.
        put(BABY_VACCINE_REMINDER_DATE, days);
    }

    /**
     * "H:m", or null when never set.
     */
    public static String getBabyVaccineReminderTime() {
        return prefs().getString(BABY_VACCINE_REMINDER_TIME, null);
    }

    public static void setBabyVaccineReminderTime(String time) {
        // A null time removes the key, so the getter returns null again.
        put(BABY_VACCINE_REMINDER_TIME, time);
    }

    public static String getCourseSearchHistory() {
        // Unlike the other search histories, this one is reached statically, but it lives in the
        // same file.
        return prefs().getString(COURSE_SEARCH_HISTORY, null);
    }

    public static void setCourseSearchHistory(String history) {
        put(COURSE_SEARCH_HISTORY, history);
    }

    public static String getCustomerServiceType() {
        // Falls back to a fixed type string when no value has been stored.
        return prefs().getString(CUSTOMER_SERVICE_TYPE, "qiyu");
    }

    public static int getPrefToolChoose() {
        // 0 until a choice is stored.
        return prefs().getInt(TOOL_CHOOSE, 0);
    }

    public static void setDiscoverTabSelectPosition(int position) {
        // Tab positions are stored as ints; each getter defaults to 0, the first tab.
        put(DISCOVER_TAB, position);
    }

    public static int getEnergyRecordTabPosition() {
        return prefs().getInt(ENERGY_RECORD_TAB, 0);
    }

    public static void setEnergyRecordTabSelectPosition(int position) {
        put(ENERGY_RECORD_TAB, position);
    }

    public static int getPeriodRecordTabPosition() {
        return prefs().getInt(PERIOD_RECORD_TAB, 0);
    }

    public static void setPeriodRecordTabSelectPosition(int position) {
        put(PERIOD_RECORD_TAB, position);
    }

    public static int getPoopRecordTabPosition() {
        return prefs().getInt(POOP_RECORD_TAB, 0);
    }

    public static void setPoopRecordTabSelectPosition(int position) {
        put(POOP_RECORD_TAB, position);
    }

    public static int getWeightRecordTabPosition() {
        return prefs().getInt(WEIGHT_RECORD_TAB, 0);
    }

    public static void setWeightRecordTabSelectPosition(int position) {
        put(WEIGHT_RECORD_TAB, position);
    }

    public static String getLastRecordWaist() {
        // Measurements are kept as strings exactly as given; each reads null until stored.
        return prefs().getString(LAST_RECORD_WAIST, null);
    }

    public static void setLastRecordWaist(String value) {
        // A null value removes the key through put.
        put(LAST_RECORD_WAIST, value);
    }

    public static String getLastRecordThigh() {
        return prefs().getString(LAST_RECORD_THIGH, null);
    }

    public static void setLastRecordThigh(String value) {
        put(LAST_RECORD_THIGH, value);
    }

    public static String getLastRecordShank() {
        return prefs().getString(LAST_RECORD_SHANK, null);
    }

    public static void setLastRecordShank(String value) {
        put(LAST_RECORD_SHANK, value);
    }

    public static String getLastRecordHip() {
        return prefs().getString(LAST_RECORD_HIP, null);
    }

    public static void setLastRecordHip(String value) {
        put(LAST_RECORD_HIP, value);
    }

    public static String getLastRecordBrass() {
        return prefs().getString(LAST_RECORD_BRASS, null);
    }

    public static void setLastRecordBrass(String value) {
        put(LAST_RECORD_BRASS, value);
    }

    public static String getLastRecordArm() {
        return prefs().getString(LAST_RECORD_ARM, null);
    }

    public static void setLastRecordArm(String value) {
        put(LAST_RECORD_ARM, value);
    }

    // ---------- latest body values ----------

    public static float getLatestWeight() {
        // Float values default to 0f and int values to 0, so an unset value reads like a zero
        // measurement.
        return prefs().getFloat(LATEST_WEIGHT, 0f);
    }

    public static void setLatestWeight(float weight) {
        // The boxed Float matches the Float branch in put, so it is stored with putFloat and must
        // be read with getFloat.
        put(LATEST_WEIGHT, weight);
    }

    public static float getLatestBMI() {
        return prefs().getFloat(LATEST_BMI, 0f);
    }

    public static void setLatestBMI(float bmi) {
        put(LATEST_BMI, bmi);
    }

    public static float getLatestBFP() {
        return prefs().getFloat(LATEST_BFP, 0f);
    }

    public static void setLatestBFP(float bfp) {
        put(LATEST_BFP, bfp);
    }

    public static int getLatestBMR() {
        // BMR is stored as an int while BFP is stored as a float. Reading a key with the other
        // type's getter would throw ClassCastException on saved data.
        return prefs().getInt(LATEST_BMR, 0);
    }

    public static void setLatestBMR(int bmr) {
        put(LATEST_BMR, bmr);
    }

    public static int getLatestBodyAge() {
        return prefs().getInt(LATEST_BODY_AGE, 0);
    }

    public static void setLatestBodyAge(int bodyAge) {
        put(LATEST_BODY_AGE, bodyAge);
    }

    public static int getLatestHI() {
        return prefs().getInt(LATEST_HI, 0);
    }

    public static void setLatestHI(int healthIndex) {
        put(LATEST_HI, healthIndex);
    }

    public static float getLatestScalesBFP() {
        // The scales values use keys separate from LATEST_BFP, LATEST_BMR and LATEST_BODY_AGE, and
        // clearWeight does not remove them.
        return prefs().getFloat(LATEST_SCALES_BFP, 0f);
    }

    public static void setLatestScalesBFP(float bfp) {
        put(LATEST_SCALES_BFP, bfp);
    }

    public static int getLatestScalesBMR() {
        return prefs().getInt(LATEST_SCALES_BMR, 0);
    }

    public static void setLatestScalesBMR(int bmr) {
        put(LATEST_SCALES_BMR, bmr);
    }

    public static int getLatestScalesBodyAge() {
        return prefs().getInt(LATEST_SCALES_BODY_AGE, 0);
    }

    public static void setLatestScalesBodyAge(int bodyAge) {
        put(LATEST_SCALES_BODY_AGE, bodyAge);
    }

    // ---------- smart band ----------

    public static String getClingBandClingId() {
        // Band strings read null, numbers 0 and the connection status false until a value is
        // stored.
        return prefs().getString(CLING_BAND_CLING_ID, null);
    }

    public static void setClingBandClingId(String clingId) {
        put(CLING_BAND_CLING_ID, clingId);
    }

    public static String getClingBandSource() {
        return prefs().getString(CLING_BAND_SOURCE, null);
    }

    public static void setClingBandSource(String source) {
        put(CLING_BAND_SOURCE, source);
    }

    public static int getClingUserId() {
        return prefs().getInt(CLING_USER_ID, 0);
    }

    public static void setClingUserId(int userId) {
        put(CLING_USER_ID, userId);
    }

    public static boolean getClingDeviceConnectionStatus() {
        // Reports only the last stored status; nothing here checks a live connection.
        return prefs().getBoolean(CLING_CONNECTION_STATUS, false);
    }

    public static void setClingDeviceConnectionStatus(boolean connected) {
        put(CLING_CONNECTION_STATUS, connected);
    }

    public static int getClingDeviceLanguageType() {
        return prefs().getInt(CLING_LANGUAGE_TYPE, 0);
    }

    public static void setClingDeviceLanguageType(int type) {
        put(CLING_LANGUAGE_TYPE, type);
    }

    public static String getClingAlarmJsonString() {
        return prefs().getString(CLING_ALARM_JSON, null);
    }

    public static void setClingAlarmJsonString(String json) {
        // The alarm JSON is kept as plain text; unlike the scale, it is not parsed in this class.
        put(CLING_ALARM_JSON, json);
    }

    public static long getStepRecordLateUploadTime() {
        // Upload times are longs, stored with putLong through put, and read 0L until one is saved.
        return prefs().getLong(STEP_LATE_UPLOAD_TIME, 0L);
    }

    public static void setStepRecordLateUploadTime(long time) {
        put(STEP_LATE_UPLOAD_TIME, time);
    }

    public static long getSleepRecordLateUploadTime() {
        return prefs().getLong(SLEEP_LATE_UPLOAD_TIME, 0L);
    }

    public static void setSleepRecordLateUploadTime(long time) {
        put(SLEEP_LATE_UPLOAD_TIME, time);
    }

    public static long getHeartRateRecordLateUploadTime() {
        return prefs().getLong(HEART_RATE_LATE_UPLOAD_TIME, 0L);
    }

    public static void setHeartRateRecordLateUploadTime(long time) {
        // Like every static setter, this goes through put and so through apply.
        put(HEART_RATE_LATE_UPLOAD_TIME, time);
    }
}
