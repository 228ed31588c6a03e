/*
 * Routes record-related server calls (meals, activities, body measurements, weight, health habits,
 * sleep, steps, baby records and a house game) from callers to the RecordRepositoryV2 singleton.
 * Each method gets a request object from a RecordRepositoryV2 method and passes it, with the
 * caller's Context and OkHttpCallback, to OldHttpHelperKt.subscribe. The class keeps no state.
 * Credentials come from UserRepository.getToken() for the signed-in user, from
 * BabyCertificate.INSTANCE for the baby role, or from token strings the caller passes in. A few
 * methods first pack arguments into JsonParams or a HashMap, map an int to a period name, or
 * return before subscribing when a guard fails.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.datalayer.RecordRepositoryV2;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

import java.util.HashMap;

/**
 * Holds only static methods, so callers use it without an instance; every request goes to
 * RecordRepositoryV2.INSTANCE and every result goes to the OkHttpCallback through
 * OldHttpHelperKt.subscribe.
 */
public class RecordApi {

    /**
     * Fetches meal records for one date by passing only the date string; any user token is left to
     * RecordRepositoryV2.getEatings, unlike getBabyEatings, which sends role credentials itself.
     */
    public static void getEatings(String date, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getEatings(date), context, callback);
    }

    /**
     * Fetches meal records for the baby role, using the key and token held in
     * BabyCertificate.INSTANCE instead of the user token.
     */
    public static void getBabyEatings(String date, Context context, OkHttpCallback callback) {
        // When getCertificateStatus() is false, nothing is subscribed and the callback is never
        // passed on from here, so callers get no response at all rather than an error.
        if (BabyCertificate.INSTANCE.getCertificateStatus()) {
            JsonParams params = new JsonParams();
            params.put("record_on", date);
            params.put("role_user_key", BabyCertificate.INSTANCE.getUserKey());
            params.put("role_token", BabyCertificate.INSTANCE.getToken());
            // JsonParams is turned into a map with OldHttpHelperKt.toMap so the map overload of
            // getEatings is used; the three keys record_on, role_user_key and role_token are the
            // only values sent.
            OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getEatings(OldHttpHelperKt.toMap(params)), context, callback);
        }

    }

    /**
     * Asks for popular food entries, with limit passed straight through as the count to request.
     */
    public static void getEatingsHot(Context context, int limit, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getEatingsHot(limit), context, callback);
    }

    /**
     * Overload of getEatingsHot that searches by food name and source and pages the results; the
     * int page is forwarded unchanged.
     */
    public static void getEatingsHot(Context context, String food_name, String fromSource, int page, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getEatingsHot(food_name, fromSource, page), context, callback);
    }

    /**
     * Creates a meal record for the signed-in user; this overload also sends energy_unit and time,
     * which the overload further down leaves out.
     */
    public static void createEating(String record_on, String code, String name, String mealType, float
            amount, String unit_name, float calory, int intake, String
            energy_unit, long time, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.createEating(record_on, code, name, mealType, amount,
                unit_name, calory, intake, energy_unit, time), context, callback);
    }

    /**
     * Creates a meal record for the baby role, taking its key and token as parameters rather than
     * reading them from BabyCertificate; it also sends a note, and has no mealType.
     */
    public static void createBabyEating(String record_on, String role_user_key, String role_token, String
            code, String name, float amount, String unit_name, float calory, int
            intake, String note, long time, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.createBabyEating(record_on, role_user_key, role_token, code, name, amount,
                unit_name, calory, intake, note, time), context, callback);
    }

    /**
     * Shorter createEating overload without energy_unit and time; any default for those fields is
     * left to RecordRepositoryV2.createEating.
     */
    public static void createEating(String record_on, String code, String name, String mealType, float
            amount, String unit_name, float calory, int intake, Context context,
                                    OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.createEating(record_on, code, name, mealType, amount, unit_name, calory, intake), context, callback);
    }

    /**
     * Sends baby-role credentials through the createEating overload that takes role_user_key and
     * role_token, not through createBabyEating; it sends no note and no time.
     */
    public static void createBabyEatingV2(String record_on, String role_user_key,
                                          String role_token, String code, String name, float
                                                  amount, String unit_name, float calory, int
                                                  intake, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.createEating(record_on, role_user_key, role_token, code, name, amount, unit_name, calory, intake), context, callback);
    }

    /**
     * Deletes one meal record by id and reads the user token at call time from
     * UserRepository.getToken(), so the current session's token is used.
     */
    public static void deleteEating(long id, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteEating(id, UserRepository.getToken()), context, callback);
    }

    /**
     * Baby-role delete: the key and token are read from BabyCertificate.INSTANCE when called, with
     * no status check, unlike getBabyEatings.
     */
    public static void deleteBabyEating(long id, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteBabyEating(id, BabyCertificate.INSTANCE.getUserKey(), BabyCertificate
                .INSTANCE.getToken()), context, callback);
    }

    /**
     * Lists activities for a date with the user token; the third argument is fixed at 1 for every
     * call from this class.
     */
    public static void getActivities(String date, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getActivities(UserRepository.getToken(), date, 1), context, callback);
    }

    /**
     * Requests popular activities, with limit forwarded as given.
     */
    public static void getActivitiesHot(Context context, int limit, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getActivitiesHot(limit), context, callback);
    }

    /**
     * Creates a custom activity from a RecordSport. The recordSport argument must not be null,
     * because its fields are read directly.
     */
    public static void createCustomActivity(String record_on, RecordSport recordSport, Context
            context, OkHttpCallback callback) {
        // Both the record_on parameter and recordSport.record_on are sent as separate arguments,
        // together with the user token and the RecordSport's duration, activity_name, unit_name
        // and calory.
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.createCustomActivity(record_on, UserRepository.getToken(), recordSport.record_on,
                recordSport.duration, recordSport.activity_name, recordSport.unit_name, recordSport.calory), context, callback);
    }

    /**
     * Gets the month's records for one user habit; this overload sends no role token.
     */
    public static void getHealthHabitMonthRecords(String date, long user_habit_id, Context
            context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitMonthRecords(date, user_habit_id), context, callback);
    }

    /**
     * Same request as the overload above plus a caller-supplied role_token, forwarded unchanged.
     */
    public static void getHealthHabitMonthRecords(String date, long user_habit_id, String
            role_token, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitMonthRecords(date, user_habit_id, role_token), context, callback);
    }

    public static void deleteHealthHabitRecords(Context context, long id, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteHealthHabitRecords(id), context, callback);
    }

    public static void deleteActivity(long id, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteActivity(id, UserRepository.getToken()), context, callback);
    }

    /**
     * Saves a girth value for one item on one date; val is sent as a string and is not checked or
     * converted here.
     */
    public static void postGirthRecordItemSomeday(String itemKey, String date, String val,
                                                  Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postGirthRecordItemSomeday(itemKey, date, val), context, callback);
    }

    public static void deleteGirthRecordItemSomeday(String itemKey, String date,
                                                    Context context, OkHttpCallback callback) {
        // The repository call receives date first and itemKey second, the opposite of this
        // method's parameter order, so changing either signature requires matching the order at
        // this call.
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteGirthRecordItemSomeday(date, itemKey), context, callback);
    }

    /**
     * Lists the month's measurements for the account identified by phone.
     */
    public static void getMeasureMonthList(String date, String phone, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getMeasureMonthList(date, phone), context, callback);
    }

    /**
     * Note the parameter order here: Context comes between date and phone, unlike most methods in
     * this class.
     */
    public static void getWeightsList(String date, Context context, String phone, String type, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getWeightsList(date, phone, type), context, callback);
    }

    /**
     * Gets the weights for a single day; amount is a String and is forwarded as given.
     */
    public static void getWeightsSomeday(String date, Context context, String phone, String amount, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getWeightsSomeday(date, phone, amount), context, callback);
    }

    /**
     * Asks for the dates in a month that can hold records; getCanRecordsDatesV2 below is a
     * separate endpoint method taking the same month.
     */
    public static void getCanRecordsDates(Context context, String month, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getCanRecordsDates(month), context, callback);
    }

    public static void getCanRecordsDatesV2(Context context, String month, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getCanRecordsDatesV2(month), context, callback);
    }

    /**
     * Baby-role version of getCanRecordsDatesV2, adding the key and token from
     * BabyCertificate.INSTANCE to the month.
     */
    public static void getBabyCanRecordsDatesV2(Context context, String month,
                                                OkHttpCallback
                                                        callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getCanRecordsDatesV2(month, BabyCertificate.INSTANCE.getUserKey(),
                BabyCertificate.INSTANCE.getToken()), context, callback);
    }

    /**
     * Requests record history for one date and an account_key supplied by the caller instead of
     * the session token.
     */
    public static void getGetCanRecordsHistory(Context context, String record_on, String
            account_key, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getGetCanRecordsHistory(record_on, account_key), context, callback);
    }

    /**
     * Deletes a meal photo by id with the current user token.
     */
    public static void deleteDietPhotos(Context context, long id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteDietPhotos(id, UserRepository.getToken()), context, callback);
    }

    /**
     * The int overload of deleteWeightPhoto; Java picks it or the String overload below from the
     * photo id's static type.
     */
    public static void deleteWeightPhoto(Context context, int photoId,
                                         OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteWeightPhoto(photoId), context, callback);
    }

    /**
     * Deletes a generic record identified by a string id and type; syncTimeTs is forwarded as a
     * string without parsing.
     */
    public static void deleteRecord(Context context, String id, String type, String syncTimeTs,
                                    OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteRecord(id, type, syncTimeTs), context, callback);
    }

    /**
     * String-id overload of deleteWeightPhoto; it calls a separate repository overload and does
     * not convert the id to int.
     */
    public static void deleteWeightPhoto(Context context, String id,
                                         OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteWeightPhoto(id), context, callback);
    }

    /**
     * Deletes a video sport record with the current user token.
     */
    public static void deleteVideoSportRecord(Context context, long recordId,
                                              OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteVideoSportRecord(recordId, UserRepository.getToken()), context, callback);
    }

    /**
     * Sends a single profile field: the map holds exactly one key/value pair, so a null key or
     * data goes into the map unchanged.
     */
    public static void updateUsersChangeProfile(Context context, String key, String data, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, data);
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.updateUsersChangeProfile(map), context, callback);
    }

    /**
     * Sends several profile fields at once through the same updateUsersChangeProfile endpoint that
     * updateUsersChangeProfile uses.
     */
    public static void createUsersChangeProfile(Context context, JsonParams params, OkHttpCallback callback) {
        // The map from toMap is copied into a new HashMap because the repository call takes a
        // HashMap; the caller's params object is not touched.
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.updateUsersChangeProfile(new HashMap<>(OldHttpHelperKt.toMap(params))), context, callback);
    }

    public static void getBands(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBands(), context, callback);
    }

    /**
     * Weight history passes type and limit straight through and adds no fixed period string,
     * unlike the muscle and body-fat history methods.
     */
    public static void getWeightRecordHistory(Context context, String date, String type, String limit, String phoneNumber,
                                              OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getWeightRecordHistory(date, type, limit, phoneNumber), context, callback);
    }

    /**
     * Adds the fixed value "daily" after type, so this request always uses the daily variant
     * whatever type is given.
     */
    public static void getMuscleRecordHistory(Context context, String date, String type, String limit, String phoneNumber,
                                              OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getMuscleRecordHistory(date, type, "daily", limit, phoneNumber), context, callback);
    }

    /**
     * Like getMuscleRecordHistory, always sends "daily" as the third repository argument.
     */
    public static void getBodyFatRecordHistory(Context context, String date, String type, String limit, String phoneNumber,
                                               OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBodyFatRecordHistory(date, type, "daily", limit, phoneNumber), context, callback);
    }

    /**
     * Girth history is requested only for a non-empty phone number.
     */
    public static void getGirthRecordHistory(Context context, String date, String limit, String phoneNumber,
                                             OkHttpCallback callback) {
        // With a null or empty phoneNumber (as TextUtil.isEmpty decides), the method returns
        // without subscribing, so the callback receives nothing.
        if (TextUtil.isEmpty(phoneNumber)) {
            return;
        }
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getGirthRecordHistory(date, limit, phoneNumber), context, callback);
    }

    /**
     * Converts an int limit into a period name before requesting weight statistics.
     */
    public static void getWeightStatistics(Context context, int limit, String phoneNumber,
                                           String date, OkHttpCallback callback) {
        String type = "monthly";
        // Mapping: 2 gives "weekly", 3 gives "monthly", 4 gives "quarterly", and any other value,
        // such as 0 or 5, keeps the initial "monthly"; for example, limit 4 sends "quarterly" with
        // the phone number and date.
        if (limit == 2) {
            type = "weekly";
        } else {
            if (limit == 3) {
                type = "monthly";
            } else {
                if (limit == 4) {
                    type = "quarterly";
                }
            }
        }
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getWeightStatistics(type, phoneNumber, date), context, callback);
    }

    /**
     * Uses the same limit-to-period mapping as getWeightStatistics; a change to one has to be
     * repeated in the other two statistics methods.
     */
    public static void getBodyFatStatistics(Context context, int limit,
                                            String phoneNumber, String date, OkHttpCallback
                                                    callback) {
        String type = "monthly";
        if (limit == 2) {
            type = "weekly";
        } else {
            if (limit == 3) {
                type = "monthly";
            } else {
                if (limit == 4) {
                    type = "quarterly";
                }
            }
        }
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBodyFatStatistics(type, phoneNumber, date), context, callback);
    }

    /**
     * Muscle statistics with the same mapping: only 2 and 4 change the default "monthly" period.
     */
    public static void getMuscleStatistics(Context context, int limit,
                                           String phoneNumber, String date, OkHttpCallback callback) {
        String type = "monthly";
        if (limit == 2) {
            type = "weekly";
        } else {
            if (limit == 3) {
                type = "monthly";
            } else {
                if (limit == 4) {
                    type = "quarterly";
                }
            }
        }
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getMuscleStatistics(type, phoneNumber, date), context, callback);
    }

    public static void getHealthHabitList(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitList(), context, callback);
    }

    public static void getUserHouseGameData(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getUserHouseGameData(), context, callback);
    }

    /**
     * The repository receives selectBuilding first and houseType second, the opposite of this
     * method's parameter order.
     */
    public static void startUserHouseGame(Context context, int houseType, int selectBuilding,
                                          OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.startUserHouseGame(selectBuilding, houseType), context, callback);
    }

    /**
     * Claims a house game award; awardType is forwarded as an int without checking its range.
     */
    public static void getHouseGameAward(Context context, int awardType, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHouseGameAward(awardType), context, callback);
    }

    public static void healthHabitCheck(Context context, long id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.healthHabitCheck(id), context, callback);
    }

    public static void getHealthHabitsCategories(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitsCategories(), context, callback);
    }

    public static void getHealthHabitsCategoriesItem(Context context, String id, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitsCategoriesItem(id), context, callback);
    }

    /**
     * Adds a health habit by an int id, while the other habit methods here take long ids.
     */
    public static void postAddUserHealthHabit(Context context, int id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postAddUserHealthHabit(id), context, callback);
    }

    /**
     * Builds a JSON body with user_habit_id and date and sends it as a request body through
     * toRequestBody, not as a map.
     */
    public static void postRepairHealthHabit(Context context, long habitId, String recordOn,
                                             OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("user_habit_id", habitId);
        params.put("date", recordOn);
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postRepairHealthHabit(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * Same as the overload above, but with an extra role_token entry in the body.
     */
    public static void postRepairHealthHabit(Context context, long habitId, String recordOn,
                                             String phoneNumber, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("user_habit_id", habitId);
        params.put("date", recordOn);
        // The phoneNumber parameter is stored under the key "role_token", so the caller must pass
        // whatever value that server field expects.
        params.put("role_token", phoneNumber);
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postRepairHealthHabit(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    public static void getHealthHabitDetailInfo(Context context, long id, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitDetailInfo(id), context, callback);
    }

    /**
     * Overload that adds a caller-supplied token to the habit detail request.
     */
    public static void getHealthHabitDetailInfo(Context context, long id, String token,
                                                OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitDetailInfo(id, token), context, callback);
    }

    public static void deleteUserHabitRecords(Context context, long id, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteUserHabitRecords(id), context, callback);
    }

    public static void getHealthHabitRankings(Context context, long id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitRankings(id), context, callback);
    }

    /**
     * Ranking request with an explicit token; the overload above sends only the id.
     */
    public static void getHealthHabitRankings(Context context, long id,
                                              String token, OkHttpCallback
                                                      callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getHealthHabitRankings(id, token), context, callback);
    }

    /**
     * Requests daily step records for one stepId.
     */
    public static void getStepRecordDaily(Context context, int stepId, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getStepRecordDaily(stepId), context, callback);
    }

    public static void getStepRecordShow(Context context, String type, String date,
                                         OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getStepRecordShow(type, date), context, callback);
    }

    public static void putHealthHabitAlias(Context context, long id, String alias, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.putHealthHabitAlias(id, alias), context, callback);
    }

    public static void getBabyItemInfo(Context context, int type, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBabyItemInfo(type), context, callback);
    }

    /**
     * Sleep requests are keyed by a source string; the daily and week/month variants below add
     * paging.
     */
    public static void getRecentlySleepRecord(String source, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getRecentlySleepRecord(source), context, callback);
    }

    public static void getSleepRecordDaily(String source, int page, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getSleepRecordDaily(source, page), context, callback);
    }

    /**
     * The page and endDate are forwarded together; type chooses between week and month in
     * RecordRepositoryV2.
     */
    public static void getSleepRecordWeekOrMonth(String source, String type, int page, String endDate,
                                                 Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getSleepRecordWeekOrMonth(source, type, page, endDate),
                context, callback);
    }

    public static void getBabyList(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBabyList(), context, callback);
    }

    public static void getBabyRecordList(Context context, int type, int page, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBabyRecordList(type, page), context, callback);
    }

    public static void getBabyChart(Context context, int type, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBabyChart(type), context, callback);
    }

    public static void getBabyVaccine(Context context, int vaccineId, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBabyVaccine(vaccineId), context, callback);
    }

    /**
     * Updates one vaccine dose record: shot and doseNo describe the dose, and shotDate is sent as
     * given.
     */
    public static void putBabyVaccineShotRecord(Context context, int id, int vaccineId, boolean shot,
                                                int doseNo, String shotDate, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.putBabyVaccineShotRecord(id, vaccineId, shot, doseNo, shotDate), context, callback);
    }

    /**
     * Turns the reminder for one vaccine on or off, depending on the boolean reminder.
     */
    public static void putBabyVaccineReminder(Context context, int vaccineId,
                                              boolean reminder, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.putBabyVaccineReminder(vaccineId, reminder), context, callback);
    }

    public static void getBodyFatScaleRecords(Context context, int limit,
                                              OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getBodyFatScaleRecords(limit), context, callback);
    }

    public static void getDiyNutritions(Context context, String date, OkHttpCallback
            callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getDiyNutritions(date), context, callback);
    }

    /**
     * Saves custom nutrition targets as whole-number calorie, protein and fat values.
     */
    public static void postDiyNutritions(Context context, int calory, int protein,
                                         int fat, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postDiyNutritions(calory, protein, fat), context, callback);
    }

    /**
     * Removes the custom nutrition targets; no id is needed, so the request applies to the current
     * account's setting as a whole.
     */
    public static void deleteDiyNutritions(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteDiyNutritions(), context, callback);
    }

    /**
     * Reads measurements for a date with the current user token.
     */
    public static void getMeasures(Context context, String date, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getMeasures(UserRepository.getToken(), date), context, callback);
    }

    /**
     * Saves measurements from caller-built JsonParams, converted with toMap; unlike postStep, the
     * values are sent as a map, not a request body.
     */
    public static void saveMeasures(Context context, JsonParams params,
                                    OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.saveMeasures(OldHttpHelperKt.toMap(params)), context, callback);
    }

    /**
     * Deletes a measurement by id and type with the current user token.
     */
    public static void deleteMeasures(Context context, String id, String type,
                                      OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.deleteMeasures(id, type, UserRepository.getToken()), context, callback);
    }

    /**
     * Requests weight record photos, with imageLimit forwarded as the count.
     */
    public static void getWeightRecordPhotos(Context context, int imageLimit,
                                             OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getWeightRecordPhotos(imageLimit), context, callback);
    }

    public static void getEatingRecent(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.getEatingRecent(), context, callback);
    }

    /**
     * Posts step data as a JSON request body built from the caller's params with toRequestBody.
     */
    public static void postStep(Context context, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(RecordRepositoryV2.INSTANCE.postStep(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }
}
