/*
 * Keeps the signed-in user's profile and many per-user flags in the SharedPreferences that
 * BaseUserRepository's getSharedPreferences returns, all behind static getters and setters. The
 * User profile is stored as JSON under KEY_USER and cached in sUser, so getUser parses it at most
 * once until clearAll drops the cache. setUser and the single-field setters change that cached
 * object and write it back as JSON. Most boolean flags read as true when absent, and the hide
 * methods set them to false. clearAll removes the profile, token, user key and most flags in one
 * synchronous commit, while the admin role is fetched through StatusApi and held in OnePreference.
 */
package com.veldatia.one.datalayer.database;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.tools.dietsport.ingredient.model.UserBean;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.baby_library.util.BabyRepository;
import com.veldatia.one.model.User;
import com.veldatia.one.model.SaveCustomFood;

import org.json.JSONObject;
import com.belnofen.common_library.common.OnePreference;

public class UserRepository extends BaseUserRepository {

    public static final String HOME_WEIGHt_CONCEAL_DISPLAY = "home_weight_conceal_display";
    public static final String KEY_SMARTANALYSIS_ISPAY     = "key_smartanalysis_ispay";
    public static final String KEY_DIET_SPORT_DETAIL_GUIDE = "key_diet_sport_detail_guide";
    public static final String AGAIN_REMIND_LOCATION       = "do_not_remind_again";
    public static final  String PREF_TYPE_LAST_LOGIN       = "pref_type_last_login";
    public static final  String KEY_USER_TYPE              = "user_type";
    public static final  String KEY_USER                   = "key_user";
    public static final  String PREF_DIET_FOOD_GUIDE       = "pref_diet_food_guide";
    public static final  String KEY_USER_COMMON            = "key_user_common";
    public static final  String KEY_DIET_FOOD_GUIDE        = "key_diet_food_guide";
    public static final  String SHOP_VIP_ACTIVE_STATUS     = "shop_vip_active_status";
    public static final  String IS_NEW_USER                = "is_new_user";
    public static final  String VIP_REMAIN_DAY             = "vip_remain_day";
    public static final  String HAS_EVALUATED              = "has_evaluated";
    /* Diet or SportRemind Show time tips. */
    public static final  String DIET_SPORT_TIME_TIPS       = "sp_diet_sport_time_tips";
    private static final String KEY_HOME_RECOMMEND_GOODS   = "home_recommend_goods";
    /* 是否有经期冲突 */
    private static final String KEY_PERIOD_CONFLICT        = "key_period_conflict";
    public static final  String SHOW_UPDATE_CONFLICT_DIALOG = "show_update_conflict_dialog";
    public static final  String DIET_RECORD_DAY_TIPS       = "diet_record_day_tips";

    public static final String ADD_MENU_MSG = "add_menu_msg";
    /**
     * GUIDE
     */
    public static final String GUIDE_SAVE_PACKAGE = "guide_save_package";
    private static final String KEY_CHOOSE_PRODUCT_TIPS = "key_choose_product_tips";
    private static final String KEY_AGAIN_CHOOSE_PRODUCT_TIPS = "key_again_choose_product_tips";

    public static final String GE_TUI_CID = "ge_tui_cid";
    public static final String GE_GI_UID = "ge_gi_uid";

    private static final String ENABLE_HEALTH_CARD_FIRST = "enable_health_card_first";
    private static final String ENABLE_HEALTH_CARD_FIRST_HISTORY = "enable_health_card_first_history";

    private static final String GUIDE_SCREEN = "guide_screen";




    /**
     * Process-wide cache of the parsed KEY_USER profile, shared by getUser, setUser and the
     * single-field setters. clearAll sets it to null so the next getUser reparses whatever is
     * stored.
     */
    private static User sUser;

    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void clearAll() {
        // The cache is dropped first so the next getUser cannot return the removed profile from
        // memory.
        sUser = null;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(KEY_USER);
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
        editor.remove(ENABLE_HEALTH_CARD_FIRST_HISTORY);

        // BabyRepository is cleared before this editor's removals are committed.
        BabyRepository.clearAll();

        /* 使用commit()同步写入 */
        editor.commit();
    }

    public static void setToken(String token) {
        getSharedPreferences().edit().putString("token", token).apply();
    }

    public static void setUserKey(String key) {
        getSharedPreferences().edit().putString("user_key", key).apply();
    }

    /**
     * Returns -1 when no login type has been stored yet, including after a fresh install, because
     * clearAll leaves this key alone.
     */
    public static int getLastLoginType() {
        return getSharedPreferences().getInt(PREF_TYPE_LAST_LOGIN, -1);
    }

    public static void setLastLoginType(int type) {
        getSharedPreferences().edit().putInt(PREF_TYPE_LAST_LOGIN, type).apply();
    }

    /**
     * Like the last login type, this falls back to -1 when absent, and clearAll does not reset it.
     */
    public static int getUserType() {
        return getSharedPreferences().getInt(KEY_USER_TYPE, -1);
    }

    public static void setUserType(int userType) {
        getSharedPreferences().edit().putInt(KEY_USER_TYPE, userType).apply();
    }

    /**
     * Only Boolean and String values are written; any other type, null included, is silently
     * ignored, and any exception from the write is swallowed.
     */
    public static void setValue(String key, Object value) {
        try {
            if (value instanceof Boolean) {
                getSharedPreferences().edit().putBoolean(key, (Boolean) value).apply();
            } else if (value instanceof String) {
                getSharedPreferences().edit().putString(key, (String) value).apply();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads false for a missing key; use getDefaultTrue when absence should mean true.
     */
    public static Boolean getBooleanValue(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * A missing key comes back as an empty string, not null.
     */
    public static String getStringValue(String key) {
        return getSharedPreferences().getString(key, "");
    }



    /**
     * Never returns null: if the stored JSON cannot be turned into a User, an empty User is
     * created and cached, but it is not written back to preferences. Only Error subclasses are
     * caught here, so an Exception thrown by FastJsonUtils.fromJson reaches the caller.
     */
    public static User getUser() {
        try {
            if (sUser == null) {
                String json = getSharedPreferences().getString(KEY_USER, "");
                sUser = FastJsonUtils.fromJson(json, User.class);
            }
        } catch (Error error) {
            error.printStackTrace();
        }
        if (sUser == null) {
            sUser = new User();
        }
        return sUser;
    }

    /**
     * Merges newUser into the cached profile instead of replacing it, then persists the result.
     * Strings are copied only when non-empty and numbers only when positive, so a partial server
     * response cannot blank out stored values. For example, height 0 keeps a stored 170, but
     * target_weight also accepts -1, so -1 replaces a stored 55 while 0 keeps it. The ids,
     * special_condition, cellphone_state and the block of fields near the end are copied
     * unconditionally, nulls and zeros included.
     */
    public static void setUser(User newUser) {
        if (newUser == null) {
            return;
        }
        User user = getUser();
        if (user != null) {
            user.id = newUser.id;
            user.special_condition = newUser.special_condition;
            user.user_id = newUser.user_id;
            if (!TextUtils.isEmpty(newUser.user_name)
                    && !TextUtils.equals(newUser.user_name, user.user_name)) {
                user.user_name = newUser.user_name;
            }
            if (!TextUtils.isEmpty(newUser.sex_type)
                    && !TextUtils.equals(newUser.sex_type, user.sex_type)) {
                user.sex_type = newUser.sex_type;
            }
            if (!TextUtils.isEmpty(newUser.birthday)
                    && !TextUtils.equals(newUser.birthday, user.birthday)) {
                user.birthday = newUser.birthday;
            }
            if (!TextUtils.isEmpty(newUser.baby_birthday)
                    && !TextUtils.equals(newUser.baby_birthday, user.baby_birthday)) {
                user.baby_birthday = newUser.baby_birthday;
            }
            if ((newUser.height > 0) && (newUser.height != user.height)) {
                user.height = newUser.height;
            }
            if ((newUser.begin_weight > 0) && (newUser.begin_weight != user.begin_weight)) {
                user.begin_weight = newUser.begin_weight;
            }
            // -1 passes this check on purpose, so it can be stored; any other value at or below
            // zero is ignored.
            if (((newUser.target_weight > 0) || (newUser.target_weight == -1)) && (newUser
                    .target_weight != user.target_weight)) {
                user.target_weight = newUser.target_weight;
            }
            if (!TextUtils.isEmpty(newUser.target_date)
                    && !TextUtils.equals(newUser.target_date, user.target_date)) {
                user.target_date = newUser.target_date;
            }
            if ((newUser.suggest_calory > 0) && (newUser.suggest_calory != user.suggest_calory)) {
                user.suggest_calory = newUser.suggest_calory;
            }
            if ((newUser.target_calory > 0) && (newUser.target_calory != user.target_calory)) {
                user.target_calory = newUser.target_calory;
            }
            if (!TextUtils.isEmpty(newUser.avatar_url)
                    && !TextUtils.equals(newUser.avatar_url, user.avatar_url)) {
                user.avatar_url = newUser.avatar_url;
            }
            if (!TextUtils.isEmpty(newUser.cellphone)
                    && !TextUtils.equals(newUser.cellphone, user.cellphone)) {
                user.cellphone = newUser.cellphone;
            }
            // Copied as is, unlike the neighbouring cellphone string, which keeps its old value
            // when the new one is empty.
            user.cellphone_state = newUser.cellphone_state;
            if (!TextUtils.isEmpty(newUser.description)
                    && !TextUtils.equals(newUser.description, user.description)) {
                user.description = newUser.description;
            }
            if ((newUser.latest_weight > 0) && (newUser.latest_weight != user.latest_weight)) {
                user.latest_weight = newUser.latest_weight;
            }
            if (!TextUtils.isEmpty(newUser.latest_weight_at)
                    && !TextUtils.equals(newUser.latest_weight_at, user.latest_weight_at)) {
                user.latest_weight_at = newUser.latest_weight_at;
            }
            if ((newUser.latest_waist > 0) && (newUser.latest_waist != user.latest_waist)) {
                user.latest_waist = newUser.latest_waist;
            }
            if (!TextUtils.isEmpty(newUser.latest_waist_at)
                    && !TextUtils.equals(newUser.latest_waist_at, user.latest_waist_at)) {
                user.latest_waist_at = newUser.latest_waist_at;
            }
            if ((newUser.post_count > 0) && (newUser.post_count != user.post_count)) {
                user.post_count = newUser.post_count;
            }
            if ((newUser.envious_count > 0) && (newUser.envious_count != user.envious_count)) {
                user.envious_count = newUser.envious_count;
            }
            if ((newUser.following_count > 0) && (newUser.following_count != user.following_count)) {
                user.following_count = newUser.following_count;
            }
            if ((newUser.follower_count > 0) && (newUser.follower_count != user.follower_count)) {
                user.follower_count = newUser.follower_count;
            }
            if ((newUser.badges_count > 0) && (newUser.badges_count != user.badges_count)) {
                user.badges_count = newUser.badges_count;
            }
            if (!TextUtils.isEmpty(newUser.updated_at)
                    && !TextUtils.equals(newUser.updated_at, user.updated_at)) {
                user.updated_at = newUser.updated_at;
            }
            if (!TextUtils.isEmpty(newUser.sport_condition)
                    && !TextUtils.equals(newUser.sport_condition, user.sport_condition)) {
                user.sport_condition = newUser.sport_condition;
            }
            if (!TextUtils.isEmpty(newUser.begin_date)
                    && !TextUtils.equals(newUser.begin_date, user.begin_date)) {
                user.begin_date = newUser.begin_date;
            }
            if (!TextUtils.isEmpty(newUser.created_at)
                    && !TextUtils.equals(newUser.created_at, user.created_at)) {
                user.created_at = newUser.created_at;
            }
            // These fields are always taken from newUser, so the caller must send them filled in
            // or they are reset.
            user.weight_speed = newUser.weight_speed;
            user.user_tags = newUser.user_tags;
            user.before_pregnant_weight = newUser.before_pregnant_weight;
            user.breast_feeding_condition = newUser.breast_feeding_condition;
            user.need_test = newUser.need_test;
            user.blocked = newUser.blocked;
            user.last_weekend = newUser.last_weekend;
            user.special_condition_text = newUser.special_condition_text;
            user.easy_vip = newUser.easy_vip;
            user.is_insider = newUser.is_insider;
            user.agreement_state = newUser.agreement_state;
            user.target_type_text = newUser.target_type_text;

            // The merged object is the same instance as sUser, so memory and storage agree after
            // this write.
            getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(user)).apply();
            sUser = user;
        } else {
            getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(newUser)).apply();
            sUser = newUser;
        }
    }

    /**
     * An empty or unchanged description leaves the profile as it is, but the profile is written to
     * KEY_USER on every call.
     */
    public static void setDescription(String description) {
        User user = getUser();
        if (!TextUtils.isEmpty(description)
                && !TextUtils.equals(description, user.description)) {
            user.description = description;
            sUser = user;
        }
        getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(user)).apply();
    }

    /**
     * Same rule as setDescription: an empty URL is ignored, yet the profile is always written
     * again.
     */
    public static void setAvatarUrl(String avatar_url) {
        User user = getUser();
        if (!TextUtils.isEmpty(avatar_url)
                && !TextUtils.equals(avatar_url, user.avatar_url)) {
            user.avatar_url = avatar_url;
            sUser = user;
        }
        getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(user)).apply();
    }

    /**
     * Unlike setUser, there is no positivity check here, so 0 or a negative value is stored as
     * given.
     */
    public static void setTargetCalory(int target_calory) {
        User user = getUser();
        user.target_calory = target_calory;
        sUser = user;

        getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(user)).apply();
    }

    public static void setDietFoodGuide(boolean first) {
        getSharedPreferences().edit().putBoolean(PREF_DIET_FOOD_GUIDE, first).apply();
    }

    public static void showHomeRecommendGoods(boolean show) {
        getSharedPreferences().edit().putBoolean(KEY_HOME_RECOMMEND_GOODS, show).apply();
    }

    /**
     * Reads true until showHomeRecommendGoods stores a value, and again after clearAll removes the
     * key.
     */
    public static boolean hasShowHomeRecommendGoods() {
        return getSharedPreferences().getBoolean(KEY_HOME_RECOMMEND_GOODS, true);
    }

    public static void saveDietRecordDate(String date) {
        getSharedPreferences().edit().putString(DIET_RECORD_DAY_TIPS, date).apply();
    }

    /**
     * When nothing is saved this returns the four-letter string "null", not a Java null, so
     * callers compare against that text.
     */
    public static String getDietRecordDate() {
        return getSharedPreferences().getString(DIET_RECORD_DAY_TIPS, "null");
    }

    /**
     * Despite its name this only writes the period-conflict flag and returns nothing.
     */
    public static void isConflict(boolean isConflict) {
        getSharedPreferences().edit().putBoolean(KEY_PERIOD_CONFLICT, isConflict).apply();
    }

    /**
     * Goes through getUser, so it returns the User default for target_calory when no profile is
     * stored.
     */
    public static int getTargetCalory() {
        User user = getUser();
        return user.target_calory;
    }

    public static float getLatestWeight() {
        return getUser().getLatestWeight();
    }

    /**
     * Maps the profile to 1 when User.isMale is true and 0 otherwise.
     */
    public static int getSex() {
        return getUser().isMale() ? 1 : 0;
    }

    /**
     * update user role data
     */
    public static void updateUserRoleData() {
        // The result is only written in the callback, so isAdminRole reports whatever the last
        // successful response stored.
        StatusApi.isAdminRole(MyApplication.getContext(), new JsonCallback(MyApplication.getContext()) {

            @Override
            public void ok(JSONObject object) {
                // The base JsonCallback handling runs first, then a null body is ignored so the
                // stored role is kept.
                super.ok(object);
                if (object == null) {
                    return;
                }
                // A response without an "admin" field counts as not admin.
                OnePreference.setUserIsAdminRole(object.optBoolean("admin", false));
            }
        });
    }

    /**
     * Reads the value that updateUserRoleData stored in OnePreference, not this class's
     * preferences.
     */
    public static boolean isAdminRole() {
        return OnePreference.isAdminRoleUser();
    }

    public static boolean isGuideSavePackageFirst() {
        return getSharedPreferences().getBoolean(GUIDE_SAVE_PACKAGE, true);
    }

    /**
     * Reads a flag under any key, treating a missing entry as true.
     */
    public static Boolean getDefaultTrue(String key) {
        return getSharedPreferences().getBoolean(key, true);
    }

    public static void setGuideSavePackageFirst(boolean isFirst) {
        getSharedPreferences().edit().putBoolean(GUIDE_SAVE_PACKAGE, isFirst).apply();
    }

    /**
     * Reads true until setGuideScreenFirst stores false; clearAll does not remove this key.
     */
    public static boolean isGuideScreenFirst() {
        return getSharedPreferences().getBoolean(GUIDE_SCREEN, true);
    }

    /**
     * ADD_MENU_MSG has no setter in this class; setValue or another writer must set it, and
     * clearAll keeps it.
     */
    public static boolean isAddMenuMsg(){
        return getSharedPreferences().getBoolean(ADD_MENU_MSG,true);
    }

    public static void setGuideScreenFirst(boolean isFirst) {
        getSharedPreferences().edit().putBoolean(GUIDE_SCREEN, isFirst).apply();
    }

    /**
     * Not cached: the stored JSON is parsed again on every call, and an empty or missing entry
     * yields a new UserBean. As in getUser, only Error subclasses are caught.
     */
    public static UserBean getCommonUser() {
        UserBean userBean;
        try {
            String json = getSharedPreferences().getString(KEY_USER_COMMON, "");
            userBean = TextUtils.isEmpty(json) ? new UserBean() : FastJsonUtils.fromJson(json, UserBean.class);
        } catch (Error error) {
            error.printStackTrace();
            userBean = new UserBean();
        }
        return userBean;
    }

    /**
     * Replaces the whole stored bean instead of merging field by field as setUser does; null is
     * ignored.
     */
    public static void setCommonUser(UserBean newUserBean) {
        if (newUserBean == null) {
            return;
        }

        getSharedPreferences().edit().putString(KEY_USER_COMMON, FastJsonUtils.toJson(newUserBean)).apply();
    }

    /**
     * Works on the cached profile, so a profile built by getUser's fallback is persisted here with
     * only the agreement set.
     */
    public static void setAgreement() {
        User user = getUser();
        user.agreement_state = true;
        sUser = user;

        getSharedPreferences().edit().putString(KEY_USER, FastJsonUtils.toJson(user)).apply();
    }

    /**
     * The key is the id in decimal, so id 42 is stored under "42", alongside the named keys in the
     * same preferences. clearAll does not remove these entries.
     */
    public static void setCustomFoodV2(long id, SaveCustomFood food) {
        getSharedPreferences().edit().putString(id + "", FastJsonUtils.toJson(food)).apply();
    }

    /**
     * Once hidden, the tips stay hidden until clearAll removes the key and isShowTimeTips falls
     * back to true.
     */
    public static void hideTimeTips() {
        getSharedPreferences().edit().putBoolean(DIET_SPORT_TIME_TIPS, false).apply();
    }

    public static Boolean isShowTimeTips() {
        return getSharedPreferences().getBoolean(DIET_SPORT_TIME_TIPS, true);
    }

    /**
     * Reads true when absent, so the dialog counts as due until showUpdateConflictDialog(false) is
     * stored.
     */
    public static boolean hasShowUpdateConflictDialog() {
        return getSharedPreferences().getBoolean(SHOW_UPDATE_CONFLICT_DIALOG, true);
    }

    public static void showUpdateConflictDialog(boolean hasShowUpdateConflictDialog) {
        getSharedPreferences().edit().putBoolean(SHOW_UPDATE_CONFLICT_DIALOG, hasShowUpdateConflictDialog).apply();
    }

    /**
     * clearAll removes this key, so the tip shows again for the next user.
     */
    public static void hideChooseTips() {
        getSharedPreferences().edit().putBoolean(KEY_CHOOSE_PRODUCT_TIPS, false).apply();
    }

    public static Boolean isShowChooseTips() {
        return getSharedPreferences().getBoolean(KEY_CHOOSE_PRODUCT_TIPS, true);
    }

    /**
     * Works like hideChooseTips but with its own key, so the two tips are hidden separately.
     */
    public static void hideAgainChooseTips() {
        getSharedPreferences().edit().putBoolean(KEY_AGAIN_CHOOSE_PRODUCT_TIPS, false).apply();
    }

    public static Boolean isShowAgainChooseTips() {
        return getSharedPreferences().getBoolean(KEY_AGAIN_CHOOSE_PRODUCT_TIPS, true);
    }
}
