/*
 * Keeps the current user profile and many per-user and per-device flags in SharedPreferences, all
 * through static methods. The profile is cached in sUser: getUser loads it once from an encoded
 * JSON string, moving an older plain entry across if needed. setUser and the single-field setters
 * change that cached object and write it back encoded. Most other methods are thin read/write
 * wrappers around one preference key, and many tip flags default to true so a tip shows until its
 * hide method is called. clearAll drops the cache and removes the listed keys synchronously, while
 * the admin role is fetched over the network and kept in OnePreference.
 */
package com.belnofen.common_library.common;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.core.app.BaseApplication;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.util.Coder;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.model.User;
import com.veldatia.one.app.tools.dietsport.ingredient.model.UserBean;
import com.veldatia.one.model.SaveCustomFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper;

import org.json.JSONObject;

public class UserRepository extends BaseUserRepository {

    /**
     * In-memory copy of the profile shared by every accessor; null means "not loaded yet", so the
     * next getUser reads it from preferences again.
     */
    private static User sUser;

    public static final String KEY_USER_TYPE = "user_type"; // 登录类型
    /**
     * Older storage slot holding the profile as plain JSON; getUser moves its content to
     * KEY_USER_BASE64 and then deletes it.
     */
    public static final String KEY_USER = "key_user";
    public static final String KEY_USER_COMMON = "key_user_common";
    /**
     * Current storage slot for the profile: the JSON text encoded by Coder.base64Encode and read
     * back with Coder.base64Decode.
     */
    public static final String KEY_USER_BASE64 = "key_user_new";
    public static final String KEY_SMARTANALYSIS_ISPAY = "key_smartanalysis_ispay";
    public static final String PREF_TYPE_LAST_LOGIN = "pref_type_last_login";
    public static final String VISITOR_LOGIN = "key_visitor_login";
    public static final String ADD_MENU_MSG = "add_menu_msg";
    public static final String BABY_NUTRITION_TIPS = "baby_nutrition_tips";
    private static final String MY_HEALTH_SERVICE_TIPS = "my_health_service_tips";
    public static final String SHOW_WEIGHT_CLAIM_RED_DOTS = "show_weight_claim_red_dots";
    public static final String WEIGHT_CLAIM_UPDATE_TIME = "weight_claim_update_time";
    public static final String SHOW_WEIGHT_RECORD_CLAIM_TIPS = "show_weight_record_claim_tips";
    private static final String KEY_AGAIN_CHOOSE_PRODUCT_TIPS = "key_again_choose_product_tips";
    private static final String KEY_CHOOSE_PRODUCT_TIPS = "key_choose_product_tips";
    //首页菜谱推荐是否显示
    private static final String KEY_HOME_RECOMMEND_GOODS = "home_recommend_goods";
    //营养首页商品推荐是否显示
    private static final String KEY_HOME_NUTRITION_RECOMMEND_GOODS = "home_nutrition_recommend_goods";
    public static final String PREF_DIET_FOOD_GUIDE = "pref_diet_food_guide";
    public static final String GUIDE_SAVE_PACKAGE = "guide_save_package";

    private static final String HEALTH_RECORD_TIPS = "health_record_tips";
    private static final String HEALTH_RECORD_POINT_TIPS = "health_record_point";
    private static final String HOME_HEALTH_RECORD_POINT = "home_health_record_point";
    public static final String DIET_SPORT_TIME_TIPS = "sp_diet_sport_time_tips";

    private static final String HOME_MASK_STATE = "home_mask_state";


    //隐藏首页体重因子显示
    public static final String HOME_WEIGHt_CONCEAL_DISPLAY = "home_weight_conceal_display";
    //vip是开通VIP  有效的状态
    public static final String SHOP_VIP_ACTIVE_STATUS = "shop_vip_active_status";
    //vip 剩余天数
    public static final String VIP_REMAIN_DAY = "vip_remain_day";
    /**
     * 是否是新用户
     */
    public static final String IS_NEW_USER = "is_new_user";
    private static final String GUIDE_SCREEN = "guide_screen";
    public static final String HAS_EVALUATED = "has_evaluated";
    public static final String DIET_RECORD_DAY_TIPS = "diet_record_day_tips";
    private static final String KEY_PERIOD_CONFLICT = "key_period_conflict";
    //月经工具更新提示
    public static final String SHOW_UPDATE_CONFLICT_DIALOG = "show_update_conflict_dialog";

    public static final String GE_GI_UID = "ge_gi_uid";
    public static final String GE_TUI_CID = "ge_tui_cid";

    //个护减脂配置
    private static final String ENABLE_HEALTH_CARD_FIRST = "enable_health_card_first";
    private static final String ENABLE_HEALTH_CARD_FIRST_HISTORY = "enable_health_card_first_history";
    public static final String IS_SHOW_OLD_DIALOG = "is_show_old_dialog";


    public static final String AUTO_JUMP_USER_INIT_ACTIVITY = "auto_jump_user_init_activity";
    public static final String AGAIN_REMIND_LOCATION = "do_not_remind_again";


    public static final String KEY_DIET_FOOD_GUIDE = "key_diet_food_guide";
    public static final String KEY_DIET_SPORT_DETAIL_GUIDE = "key_diet_sport_detail_guide";
    public static final String KEY_DIET_SPORT_AFTER_RECODE_GUIDE = "key_diet_sport_after_recode_guide";
    /**
     * 是否进入过新用户初始化界面（包含初始化界面）
     */
    private static final String ENTER_NEW_USER_INIT = "enter_new_user_init";

    /**
     * 进入备孕孕期备弹窗提示
     */
    private static final String ENTER_SHOW_ADD_BABY_TIP = "enter_show_add_baby_tip";
    /**
     * 上次进入时vip标记
     */
    private static final String LAST_TIME_VIP_FLAG = "last_time_vip_flag";


    /**
     * 是否是管理员角色用户
     */
    public static boolean isAdminRole() {
        // Reads only the locally stored flag, so the result reflects the last completed
        // updateUserRoleData response, or whatever OnePreference returns before any response.
        return OnePreference.isAdminRoleUser();
    }

    /**
     * 更新用户角色信息
     */
    public static void updateUserRoleData() {
        // The request is asynchronous, so isAdminRole may still return the old value right after
        // this call returns.
        StatusApi.isAdminRole(BaseApplication.getContext(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // A null body leaves the stored flag unchanged rather than resetting it.
                if (jsonObject == null) {
                    return;
                }
                // A response without an "admin" field stores false.
                OnePreference.setUserIsAdminRole(jsonObject.optBoolean("admin", false));
            }
        });
    }

    /**
     * Returns the cached profile and never returns null: on the first call it loads from
     * preferences, and if loading fails or yields null a blank User is cached instead. That blank
     * object is not written back, so it is only persisted once a setter saves it.
     */
    public static User getUser() {
        try {
            if (sUser == null) {
                // The encoded slot is tried first; an empty value means the profile has not yet
                // been moved out of the older plain slot.
                String userBase64Str = getSharedPreferences().getString(KEY_USER_BASE64, "");
                String userStr;
                if (TextUtils.isEmpty(userBase64Str)) {
                    userStr = getSharedPreferences().getString(KEY_USER, "");
                    // Copies the plain JSON into the encoded slot so that later loads take the
                    // else branch.
                    saveBase64UserInfo(userStr);
                } else {
                    userStr = Coder.base64Decode(userBase64Str);
                }

                // The plain slot is deleted only after its content has been read and re-saved
                // above, so the profile is never left with no stored copy.
                if (!TextUtils.isEmpty(getSharedPreferences().getString(KEY_USER, ""))) {
                    getSharedPreferences().edit().remove(KEY_USER).apply();
                }
                sUser = FastJsonUtils.fromJson(userStr, User.class);
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        if (sUser == null) {
            sUser = new User();
        }

        return sUser;
    }

    /**
     * Both overloads end in saveBase64UserInfo, so every profile write goes to the encoded slot
     * only.
     */
    private static void saveUserInfo(User user) {
        saveUserInfo(FastJsonUtils.toJson(user));
    }

    private static void saveUserInfo(String jsonStr) {
        saveBase64UserInfo(jsonStr);
    }

    private static void saveBase64UserInfo(String jsonStr) {
        getSharedPreferences().edit().putString(KEY_USER_BASE64, Coder.base64Encode(jsonStr)).apply();
    }

    /**
     * Merges the incoming profile into the cached one instead of replacing it, so fields a partial
     * server response leaves blank do not wipe stored values. The merged cached object, not the
     * argument, becomes sUser and is saved.
     */
    public static void setUser(User user) {
        // A null argument is ignored and nothing is saved.
        if (user == null) {
            return;
        }
        //先取得之前的用户
        User user_before = getUser();

        // getUser never returns null, so this branch runs on every call that gets past the null
        // check.
        if (user_before != null) {
            // These identity and condition fields are copied unconditionally, so null or zero
            // values from the incoming object overwrite stored ones.
            user_before.id = user.id;
            user_before.hide_area = user.hide_area;
            user_before.special_condition = user.special_condition;
            user_before.pregnant_movement = user.pregnant_movement;
            user_before.diastasis_recti_abdominis = user.diastasis_recti_abdominis;
            user_before.pelvic_floor_muscle = user.pelvic_floor_muscle;
            user_before.user_id = user.user_id;
            // String fields follow one rule: overwrite only when the new value is non-empty and
            // differs. For example, an empty user_name keeps the stored name.
            if (!TextUtils.isEmpty(user.user_name) && !TextUtils.equals(user.user_name, user_before.user_name)) {
                user_before.user_name = user.user_name;
            }
            if (!TextUtils.isEmpty(user.sex_type) && !TextUtils.equals(user.sex_type, user_before.sex_type)) {
                user_before.sex_type = user.sex_type;
            }
            if (!TextUtils.isEmpty(user.birthday) && !TextUtils.equals(user.birthday, user_before.birthday)) {
                user_before.birthday = user.birthday;
            }
            if (!TextUtils.isEmpty(user.baby_birthday) && !TextUtils.equals(user.baby_birthday, user_before.baby_birthday)) {
                user_before.baby_birthday = user.baby_birthday;
            }

            // Numeric fields are overwritten only by positive values: an incoming height of 0
            // keeps a stored 170, while 172 replaces it.
            if (user.height > 0 && user.height != user_before.height) {
                user_before.height = user.height;
            }
            if (user.begin_weight > 0 && user.begin_weight != user_before.begin_weight) {
                user_before.begin_weight = user.begin_weight;
            }
            // target_weight also accepts -1 besides positive values, so -1 can be stored and can
            // replace an earlier positive target.
            if ((user.target_weight > 0 || user.target_weight == -1) && user.target_weight != user_before.target_weight) {
                user_before.target_weight = user.target_weight;
            }
            if (!TextUtils.isEmpty(user.target_date) && !TextUtils.equals(user.target_date, user_before.target_date)) {
                user_before.target_date = user.target_date;
            }

            if (user.suggest_calory > 0 && user.suggest_calory != user_before.suggest_calory) {
                user_before.suggest_calory = user.suggest_calory;
            }
            if (user.target_calory > 0 && user.target_calory != user_before.target_calory) {
                user_before.target_calory = user.target_calory;
            }
            if (!TextUtils.isEmpty(user.avatar_url) && !TextUtils.equals(user.avatar_url, user_before.avatar_url)) {
                user_before.avatar_url = user.avatar_url;
            }
            if (!TextUtils.isEmpty(user.cellphone) && !TextUtils.equals(user.cellphone, user_before.cellphone)) {
                user_before.cellphone = user.cellphone;
            }
            // Unlike cellphone itself, its state is always copied.
            user_before.cellphone_state = user.cellphone_state;
            if (!TextUtils.isEmpty(user.description) && !TextUtils.equals(user.description, user_before.description)) {
                user_before.description = user.description;
            }

            if (user.latest_weight > 0 && user.latest_weight != user_before.latest_weight) {
                user_before.latest_weight = user.latest_weight;
            }
            if (!TextUtils.isEmpty(user.latest_weight_at) && !TextUtils.equals(user.latest_weight_at, user_before.latest_weight_at)) {
                user_before.latest_weight_at = user.latest_weight_at;
            }

            if (user.latest_waist > 0 && user.latest_waist != user_before.latest_waist) {
                user_before.latest_waist = user.latest_waist;
            }
            if (!TextUtils.isEmpty(user.latest_waist_at) && !TextUtils.equals(user.latest_waist_at, user_before.latest_waist_at)) {
                user_before.latest_waist_at = user.latest_waist_at;
            }

            if (user.post_count > 0 && user.post_count != user_before.post_count) {
                user_before.post_count = user.post_count;
            }
            if (user.envious_count > 0 && user.envious_count != user_before.envious_count) {
                user_before.envious_count = user.envious_count;
            }
            if (user.following_count > 0 && user.following_count != user_before.following_count) {
                user_before.following_count = user.following_count;
            }
            if (user.follower_count > 0 && user.follower_count != user_before.follower_count) {
                user_before.follower_count = user.follower_count;
            }
            if (user.badges_count > 0 && user.badges_count != user_before.badges_count) {
                user_before.badges_count = user.badges_count;
            }

            if (!TextUtils.isEmpty(user.updated_at) && !TextUtils.equals(user.updated_at, user_before.updated_at)) {
                user_before.updated_at = user.updated_at;
            }
            if (!TextUtils.isEmpty(user.sport_condition) && !TextUtils.equals(user.sport_condition, user_before.sport_condition)) {
                user_before.sport_condition = user.sport_condition;
            }
            if (!TextUtils.isEmpty(user.begin_date) && !TextUtils.equals(user.begin_date, user_before.begin_date)) {
                user_before.begin_date = user.begin_date;
            }
            if (!TextUtils.isEmpty(user.created_at) && !TextUtils.equals(user.created_at, user_before.created_at)) {
                user_before.created_at = user.created_at;
            }
            // The fields from here to the end of the block are always copied, including false,
            // zero or null values from the incoming object.
            user_before.weight_speed = user.weight_speed;
            user_before.user_tags = user.user_tags;
            user_before.before_pregnant_weight = user.before_pregnant_weight;
            user_before.breast_feeding_condition = user.breast_feeding_condition;
            user_before.need_test = user.need_test;
            user_before.blocked = user.blocked;
            user_before.last_weekend = user.last_weekend;
            user_before.special_condition_text = user.special_condition_text;
            user_before.easy_vip = user.easy_vip;
            user_before.is_insider = user.is_insider;
            user_before.agreement_state = user.agreement_state;
            user_before.target_type_text = user.target_type_text;
            user_before.is_anonymous = user.is_anonymous;
            user_before.lose_fat_stage = user.lose_fat_stage;
            user_before.can_cancel = user.can_cancel;
            // Redirects the save below to the merged cached instance.
            user = user_before;
        }
        sUser = user;
        saveUserInfo(sUser);
    }

    /**
     * Ignores an empty or unchanged description, but the profile is re-saved either way.
     */
    public static void setDescription(String description) {
        //先取得之前的用户
        User user = getUser();
        if (!TextUtils.isEmpty(description) && !TextUtils.equals(description, user.description)) {
            user.description = description;
            sUser = user;
        }
        saveUserInfo(user);
    }

    /**
     * Same rule as setDescription: an empty or identical URL leaves the field alone, yet the
     * profile is still written.
     */
    public static void setAvatarUrl(String avatarUrl) {
        //先取得之前的用户
        User user = getUser();
        if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.equals(avatarUrl, user.avatar_url)) {
            user.avatar_url = avatarUrl;
            sUser = user;
        }
        saveUserInfo(user);
    }

    /**
     * Unlike setUser, any value is stored here, including zero or negative numbers.
     */
    public static void setTargetCalory(int target_calory) {
        User user = getUser();
        user.target_calory = target_calory;
        sUser = user;
        saveUserInfo(user);
    }


    public static void setDietFoodGuide(boolean showGuide) {
        getSharedPreferences().edit().putBoolean(PREF_DIET_FOOD_GUIDE, showGuide).apply();
    }

    /**
     * 首页展示菜谱推荐设置
     **/
    public static void showHomeRecommendGoods(boolean flag) {
        getSharedPreferences().edit().putBoolean(KEY_HOME_RECOMMEND_GOODS, flag).apply();
    }

    /**
     * 首页是否展示菜谱推荐
     **/
    public static boolean hasShowHomeRecommendGoods() {
        // Defaults to true, so the recommendation shows until showHomeRecommendGoods(false) has
        // been called.
        return getSharedPreferences().getBoolean(KEY_HOME_RECOMMEND_GOODS, true);
    }

    /**
     * 营养首页展示商品推荐设置
     **/
    public static void showHomeNutritionRecommendGoods(boolean flag) {
        getSharedPreferences().edit().putBoolean(KEY_HOME_NUTRITION_RECOMMEND_GOODS, flag).apply();
    }

    /**
     * 首页是否展示商品推荐
     **/
    public static boolean hasShowNutritionHomeRecommendGoods() {
        return getSharedPreferences().getBoolean(KEY_HOME_NUTRITION_RECOMMEND_GOODS, true);
    }

    public static void saveDietRecordDate(String time) {
        getSharedPreferences().edit().putString(DIET_RECORD_DAY_TIPS, time).apply();
    }

    public static String getDietRecordDate() {
        // When nothing is saved this returns the four-character string "null", not a null
        // reference, so callers must compare against that text.
        return getSharedPreferences().getString(DIET_RECORD_DAY_TIPS, "null");
    }


    /**
     * Only writes the flag; it has no getter and is cleared by clearAll.
     */
    public static void isConflict(boolean isConflict) {
        getSharedPreferences().edit().putBoolean(KEY_PERIOD_CONFLICT, isConflict).apply();
    }

    public static int getTargetCalory() {
        return getUser().target_calory;
    }

    public static float getLatestWeight() {
        // Goes through getUser, so before any profile exists this reads a blank User.
        return getUser().getLatestWeight();
    }

    public static int getSex() {
        // Maps the profile to 1 for male and 0 otherwise, so an unset sex also gives 0.
        return getUser().isMale() ? 1 : 0;
    }


    /**
     * Removes one arbitrary key and leaves sUser untouched, so removing KEY_USER_BASE64 does not
     * clear the cached profile.
     */
    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * commit writes synchronously, so the removals are on disk when this returns.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearAll() {
        // Resetting the cache makes the next getUser reload; the profile keys are removed below,
        // so that reload yields a blank User.
        sUser = null;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(KEY_USER);
        editor.remove(KEY_USER_BASE64);
        // The raw "token" and "user_key" strings must match the keys used by setToken and
        // setUserKey.
        editor.remove("token");
        editor.remove("user_key");
        editor.remove(KEY_SMARTANALYSIS_ISPAY);
        editor.remove(KEY_DIET_SPORT_DETAIL_GUIDE);
        editor.remove(AGAIN_REMIND_LOCATION);
        editor.remove(PREF_DIET_FOOD_GUIDE);
        editor.remove(KEY_DIET_FOOD_GUIDE);
        editor.remove(KEY_USER_COMMON);
        editor.remove(HOME_WEIGHt_CONCEAL_DISPLAY);
        editor.remove(SHOP_VIP_ACTIVE_STATUS);
        editor.remove(IS_NEW_USER);
        editor.remove(VIP_REMAIN_DAY);
        editor.remove(HAS_EVALUATED);
        editor.remove(DIET_SPORT_TIME_TIPS);
        editor.remove(KEY_HOME_RECOMMEND_GOODS);
        editor.remove(KEY_PERIOD_CONFLICT);
        editor.remove(SHOW_UPDATE_CONFLICT_DIALOG);
        editor.remove(DIET_RECORD_DAY_TIPS);
        editor.remove(KEY_CHOOSE_PRODUCT_TIPS);
        editor.remove(KEY_AGAIN_CHOOSE_PRODUCT_TIPS);
        editor.remove(GE_TUI_CID);
        editor.remove(GE_GI_UID);
        editor.remove(ENABLE_HEALTH_CARD_FIRST);
        editor.remove(IS_SHOW_OLD_DIALOG);
        editor.remove(AUTO_JUMP_USER_INIT_ACTIVITY);
        editor.remove(ENABLE_HEALTH_CARD_FIRST_HISTORY);
        editor.remove(HOME_MASK_STATE);
        editor.remove(LAST_TIME_VIP_FLAG);
        editor.remove(SHOW_WEIGHT_CLAIM_RED_DOTS);
        editor.remove(WEIGHT_CLAIM_UPDATE_TIME);
        editor.remove(SHOW_WEIGHT_RECORD_CLAIM_TIPS);
        // After VISITOR_LOGIN is removed, getLoginStatus falls back to its default true. Keys not
        // listed here, such as the tip flags, the last login type, the user type and keys built
        // from a user id, are kept.
        editor.remove(VISITOR_LOGIN);
        editor.commit();
    }

    public static void setToken(String token) {
        getSharedPreferences().edit().putString("token", token).apply();
    }

    public static void setUserKey(String key) {
        getSharedPreferences().edit().putString("user_key", key).apply();
    }

    /**
     * 登录状态设置
     *
     * @param isVisitor true 游客模式 flase 用户登录
     */
    public static void setLoginStatus(boolean isVisitor) {
        getSharedPreferences().edit().putBoolean(VISITOR_LOGIN, isVisitor).apply();
    }

    /**
     * 是否为游客 true 游客模式 flase
     */
    public static boolean getLoginStatus() {
        // Defaults to true, so a device that never stored a login state counts as a visitor.
        return getSharedPreferences().getBoolean(VISITOR_LOGIN, true);
    }

    public static int getLastLoginType() {
        // Returns -1 when no login type has been stored; getUserType uses the same default.
        return getSharedPreferences().getInt(PREF_TYPE_LAST_LOGIN, -1);
    }

    public static void setLastLoginType(int type) {
        getSharedPreferences().edit().putInt(PREF_TYPE_LAST_LOGIN, type).apply();
    }

    public static int getUserType() {
        return getSharedPreferences().getInt(KEY_USER_TYPE, -1);
    }

    public static void setUserType(int type) {
        getSharedPreferences().edit().putInt(KEY_USER_TYPE, type).apply();
    }
    /**
     * Stores only Boolean and String values; any other type, including null, is dropped without
     * notice, and exceptions are swallowed.
     */
    public static void setValue(String key,Object value) {
        try {
            if (value instanceof Boolean) {
                getSharedPreferences().edit().putBoolean(key,(boolean)value).apply();
            }else if (value instanceof String) {
                getSharedPreferences().edit().putString(key,(String)value).apply();
            }
        }catch (Exception e) {
        }
    }

    /**
     * Defaults to false; use the two-argument form or getDefaultTrue for another default.
     */
    public static Boolean getBooleanValue(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static Boolean getBooleanValue(String key,boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(String key,boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(String key) {
        // A missing key reads as the empty string, not null.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * 是否显示 过渡引导保存包引导
     */
    public static boolean isGuideSavePackageFirst() {
        return getSharedPreferences().getBoolean(GUIDE_SAVE_PACKAGE, true);
    }

    /**
     * @param key 默认true
     */
    public static Boolean getDefaultTrue(String key) {
        // Reads any key with true as the fallback, matching the show-until-hidden tip flags.
        return getSharedPreferences().getBoolean(key, true);
    }

    /**
     * 保存 是否显示 过渡引导保存包引导
     */
    public static void setGuideSavePackageFirst(boolean showGuide) {
        getSharedPreferences().edit().putBoolean(GUIDE_SAVE_PACKAGE, showGuide).apply();
    }

    public static boolean isGuideScreenFirst() {
        return getSharedPreferences().getBoolean(GUIDE_SCREEN, true);
    }

    public static boolean isAddMenuMsg() {
        // There is no setter for ADD_MENU_MSG here; it can be changed through setValue or
        // setBooleanValue with that public key.
        return getSharedPreferences().getBoolean(ADD_MENU_MSG, true);
    }

    public static void setGuideScreenFirst(boolean showGuide) {
        getSharedPreferences().edit().putBoolean(GUIDE_SCREEN, showGuide).apply();
    }

    /**
     * Parses the separately stored UserBean; an empty slot gives a new UserBean without parsing.
     */
    public static UserBean getCommonUser() {
        UserBean userBean;
        try {
            String userStr = getSharedPreferences().getString(KEY_USER_COMMON, "");
            userBean = TextUtils.isEmpty(userStr) ? new UserBean() : FastJsonUtils.fromJson(userStr, UserBean.class);
        } catch (Error e) {
            e.printStackTrace();
            userBean = new UserBean();
        }
        return userBean;
    }

    public static void setCommonUser(UserBean user) {
        // A null argument leaves the stored value as it was.
        if (user == null) {
            return;
        }
        getSharedPreferences().edit().putString(KEY_USER_COMMON, FastJsonUtils.toJson(user)).apply();
    }

    /**
     * Marks agreement on the cached profile and saves it; a later setUser copies agreement_state
     * unconditionally and can set it back.
     */
    public static void setAgreement() {
        User user = getUser();
        user.agreement_state = true;
        sUser = user;
        saveUserInfo(user);
    }

    public static void setCustomFoodV2(long id, SaveCustomFood saveCustomFood) {
        // The preference key is just the id as decimal text, so id 42 is stored under "42" in the
        // same store as the named keys.
        getSharedPreferences().edit().putString(String.valueOf(id), FastJsonUtils.toJson(saveCustomFood)).apply();
    }

    public static void hideTimeTips() {
        // Writing false hides the tip; isShowTimeTips defaults to true, and clearAll removes the
        // key so the tip shows again.
        getSharedPreferences().edit().putBoolean(DIET_SPORT_TIME_TIPS, false).apply();
    }

    public static Boolean isShowTimeTips() {
        return getSharedPreferences().getBoolean(DIET_SPORT_TIME_TIPS, true);
    }


    /**
     * 是否显示更新弹窗
     */
    public static boolean hasShowUpdateConflictDialog() {
        // Defaults to true, so the dialog shows until showUpdateConflictDialog(false) is called.
        return getSharedPreferences().getBoolean(SHOW_UPDATE_CONFLICT_DIALOG, true);
    }

    /**
     * 设置是否显示更新弹窗
     */
    public static void showUpdateConflictDialog(boolean isShowed) {
        getSharedPreferences().edit().putBoolean(SHOW_UPDATE_CONFLICT_DIALOG, isShowed).apply();
    }

    /**
     * 忽略第一个Tips标志
     */
    public static void hideChooseTips() {
        // The first and second product tips use separate keys, so hiding one leaves the other
        // showing.
        getSharedPreferences().edit().putBoolean(KEY_CHOOSE_PRODUCT_TIPS, false).apply();
    }

    /**
     * 是否显示第一个Tips标志
     */
    public static Boolean isShowChooseTips() {
        return getSharedPreferences().getBoolean(KEY_CHOOSE_PRODUCT_TIPS, true);
    }

    /**
     * 忽略第二个Tips标志
     */
    public static void hideAgainChooseTips() {
        getSharedPreferences().edit().putBoolean(KEY_AGAIN_CHOOSE_PRODUCT_TIPS, false).apply();
    }

    /**
     * 是否显示第二个Tips标志
     */
    public static Boolean isShowAgainChooseTips() {
        return getSharedPreferences().getBoolean(KEY_AGAIN_CHOOSE_PRODUCT_TIPS, true);
    }

    /**
     * 是否显示添加宝贝的弹窗提示，从我的向导按钮进入
     */
    public static Boolean getIsShowAddBabyTip() {
        // Defaults to false, unlike most tip flags here, so this tip shows only after
        // enterAddBabyShowTip(true).
        return getSharedPreferences().getBoolean(ENTER_SHOW_ADD_BABY_TIP, false);
    }

    /**
     * 设置是否显示添加宝贝的弹窗提示，从我的向导按钮进入
     */
    public static void enterAddBabyShowTip(boolean isShow) {
        getSharedPreferences().edit().putBoolean(ENTER_SHOW_ADD_BABY_TIP, isShow).apply();
    }


    /**
     * 保存家庭中心准备孕育的标记状态
     */
    public static void saveMaskState(int type) {
        // Any nonzero type sets the shared hasMask flag, and the in-memory flag is updated before
        // the preference write.
        FacadeHomeCurrentRoleHelper.hasMask = type != 0;
        getSharedPreferences().edit().putInt(HOME_MASK_STATE, type).apply();
    }

    /**
     * 获取家庭中心准备孕育的标记状态
     */
    public static int getMaskState() {
        // Returns -1 when never saved, a value that saveMaskState alone would also treat as "has
        // mask".
        return getSharedPreferences().getInt(HOME_MASK_STATE, -1);
    }


    /***
     * 设置家庭账号开启还是关闭
     * @param isOpen
     */
    public static void setHomeAccount(boolean isOpen){
        // The raw user_id string itself is the preference key, so each account keeps its own
        // switch.
        String userId = getUser().user_id;
        // Without a user id nothing is stored, and getHomeAccountTurnOn then keeps returning true.
        if (!TextUtils.isEmpty(userId)) {
            getSharedPreferences().edit().putBoolean(userId,isOpen).apply();
        }

    }

    /***
     * 主账号是否开启状态true开启
     * @return boolean
     */
    public static boolean getHomeAccountTurnOn(){
        String userId = getUser().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // An account that never set the switch counts as turned on.
            return getSharedPreferences().getBoolean(userId,true);
        }
        return true;
    }


    /**
     * 保存宝贝饮食记录日期
     */
    public static void setBabyDietRecordIndex(int index) {
        // The current role is read before the user id is checked, so a current role must be
        // available even when no user is signed in.
        int roleId = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getId();
        String userId = getUser().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // The key is the user id followed by the role id, for example user "123" with role 4
            // gives "1234".
            getSharedPreferences().edit().putInt(userId + roleId, index).apply();
        }

    }

    /**
     * 获取宝贝饮食记录日期
     */
    public static int getBabyDietRecordIndex() {
        int roleId = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getId();
        String userId = getUser().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // Returns 0 when no index was saved or no user id exists.
            return getSharedPreferences().getInt(userId + roleId, 0);
        }
        return 0;
    }

    /**
     * 设置宝贝年龄弹窗提示
     */
    public static void showBabyAgeTips(String ageTipKey) {
        int roleId = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getId();
        String userId = getUser().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // The key appends ageTipKey to the user id and role id, so each tip is recorded per
            // account, per role and per tip; only true is ever written.
            getSharedPreferences().edit().putBoolean(userId + roleId + ageTipKey, true).apply();
        }

    }

    /**
     * 获取宝贝年龄弹窗提示
     */
    public static boolean getBabyAgeTipsStatus(String ageTipKey) {
        int roleId = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getId();
        String userId = getUser().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // Defaults to false, so the tip counts as not shown until showBabyAgeTips stores true
            // for the same role and key.
            return getSharedPreferences().getBoolean(userId + roleId + ageTipKey, false);
        }
        return false;
    }


    /**
     * 是否展示营养值tip
     */
    public static boolean showBabyNutritionTip() {
        // The nutrition tip, the health service tip and the health record tips below each follow
        // the same pattern: default true, and the hide method writes false.
        return getSharedPreferences().getBoolean(BABY_NUTRITION_TIPS, true);
    }

    /**
     * 隐藏营养值TIP
     */
    public static void hideBabyNutritionTip() {
        getSharedPreferences().edit().putBoolean(BABY_NUTRITION_TIPS, false).apply();
    }

    /**
     * 是否展示
     */
    public static boolean showMyHealthServiceTip() {
        // clearAll does not remove this key, so once hidden the tip stays hidden after sign-out.
        return getSharedPreferences().getBoolean(MY_HEALTH_SERVICE_TIPS, true);
    }

    /**
     * 隐藏
     */
    public static void hideMyHealthServiceTip() {
        getSharedPreferences().edit().putBoolean(MY_HEALTH_SERVICE_TIPS, false).apply();
    }

    /**
     * 是否展示新功能提示
     */
    public static boolean showHealthRecordTip() {
        return getSharedPreferences().getBoolean(HEALTH_RECORD_TIPS, true);
    }

    /**
     * 隐藏新功能提示
     */
    public static void hideHealthRecordTip() {
        getSharedPreferences().edit().putBoolean(HEALTH_RECORD_TIPS, false).apply();
    }

    /**
     * 提示点个人中心健康记录
     */
    public static boolean showHealthRecordPointTip() {
        // Separate from HOME_HEALTH_RECORD_POINT, so the personal-centre dot and the home-page dot
        // are dismissed independently.
        return getSharedPreferences().getBoolean(HEALTH_RECORD_POINT_TIPS, true);
    }

    /**
     * 设置隐藏红点
     */
    public static void hideHealthRecordPointTip() {
        getSharedPreferences().edit().putBoolean(HEALTH_RECORD_POINT_TIPS, false).apply();
    }

    /**
     * 提示首页点亮个人中心的健康记录
     */
    public static boolean showHomeHealthRecordPointTip() {
        return getSharedPreferences().getBoolean(HOME_HEALTH_RECORD_POINT, true);
    }

    /**
     * 设置隐藏红点
     */
    public static void hideHomeHealthRecordPointTip() {
        getSharedPreferences().edit().putBoolean(HOME_HEALTH_RECORD_POINT, false).apply();
    }




    /**
     * 首页修订提示
     */
    private static final String HOME_REVISION_TIPS = "home_revision_tips";

    /**
     * 首页修订提示
     */
    public static boolean showHomeRevisionTips() {
        // Defaults to true until hideHomeRevisionTips writes false; clearAll does not remove this
        // key.
        return getSharedPreferences().getBoolean(HOME_REVISION_TIPS, true);
    }

    /**
     * 隐藏首页修订提示
     */
    public static void hideHomeRevisionTips() {
        getSharedPreferences().edit().putBoolean(HOME_REVISION_TIPS, false).apply();
    }

    /**
     * 是否进入过新用户页面（新用户引导页，初始化页）
     *
     * @return true表示已进入
     */
    public static boolean isEnterUserInitActivity() {
        // Defaults to false and is only ever set to true; clearAll does not remove it, so it stays
        // set on this device across accounts.
        return getSharedPreferences().getBoolean(ENTER_NEW_USER_INIT, false);
    }

    /**
     * 进入新用户页面(新用户引导页或者初始化页)
     */
    public static void enterUserInitActivity() {
        getSharedPreferences().edit().putBoolean(ENTER_NEW_USER_INIT, true).apply();
    }

    public static boolean getLastTimeVipFlag() {
        // Defaults to false; clearAll removes it, so the next account starts from false.
        return getSharedPreferences().getBoolean(LAST_TIME_VIP_FLAG, false);
    }

    public static void setLastTimeVipFlag(boolean flag) {
        // Callers store the current state here so that the next launch can compare against it.
        getSharedPreferences().edit().putBoolean(LAST_TIME_VIP_FLAG, flag).apply();
    }
}
