/*
 * Exposes record endpoints (eating, activity, habit, body measure, baby, sleep and step records)
 * as one singleton. Each method forwards its arguments to a shared RecordApiService and returns
 * that call's Observable, composed with a new IOtoUITransformer. The service is built lazily the
 * first time any method runs and is reused by every later call, so nothing has to be set up first.
 * The methods keep no other state and add no logic beyond argument order. Overloads differ by
 * arity or parameter type and map onto matching service overloads.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.RecordApiService
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * Being a Kotlin object, every caller shares this one instance and its one service; Java callers
 * reach it through RecordRepositoryV2.INSTANCE.
 */
object RecordRepositoryV2 {

    /**
     * The provider builds this on first access with the key "record" and the flag true. Kotlin's
     * default lazy mode synchronizes that build, so concurrent first calls still get a single
     * service. If the provider throws, the value stays unset and the next access tries again.
     */
    private val apiService: RecordApiService by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2(
                "record",
                RecordApiService::class.java,
                true
        )
    }

    /**
     * Expression body, so the return type is inferred from the service method and the transformer.
     * Changing either changes this public signature, unlike the methods below that declare
     * Observable<String>.
     */
    fun getEatings(record_on: String) =
            apiService.getEatings(record_on).compose(IOtoUITransformer())

    /**
     * Same inferred-type caveat as getEatings; page is forwarded unchanged, with no range check
     * here.
     */
    fun getEatingsHot(page: Int) =
            apiService.getEatingsHot(page).compose(IOtoUITransformer())

    /**
     * Widest own-user form: it adds custom_type and custom_id to the eight-argument form and
     * forwards every value, nulls included, in the same order.
     */
    fun createEating(record_from: String?, token: String?, record_on: String?, unit_name: String?,
                     amount: Float, food_name: String?, calory: Float, time_type: Int,
                     custom_type: String?
                     , custom_id: Long): Observable<String> {
        return apiService.createEating(record_from, token, record_on, unit_name, amount, food_name,
                calory, time_type, custom_type, custom_id)
                .compose(IOtoUITransformer())
    }

    /**
     * Despite its name, this calls the service's createEating. The eleven-argument service
     * overload it selects starts with role_user_key and role_token, so credentials come from that
     * role pair instead of a single token.
     */
    fun createBabyEating(role_user_key: String?, role_token: String?, record_from: String?,
                         record_on: String?, unit_name: String?, amount: Float, food_name: String?
                         , calory: Float, time_type: Int, custom_type: String?, custom_id: Long):
            Observable<String> {
        return apiService.createEating(role_user_key, role_token, record_from, record_on,
                unit_name, amount, food_name, calory, time_type, custom_type, custom_id)
                .compose(IOtoUITransformer())
    }

    /**
     * Shortest form; its eight arguments select the service overload without the custom fields.
     */
    fun createEating(record_from: String?, token: String?, record_on: String?, unit_name: String?,
                     amount: Float, food_name: String?, calory: Float, time_type: Int):
            Observable<String> {
        return apiService.createEating(record_from, token, record_on, unit_name, amount, food_name,
                calory, time_type).compose(IOtoUITransformer())
    }

    /**
     * Kotlin tells this apart from the eight-argument form above only by its nine parameters, all
     * leading ones being String?. A positional call with eight values therefore reaches the form
     * above. Adding or removing a parameter here could make calls ambiguous or move them to
     * another overload without any error.
     */
    fun createEating(role_user_key: String?, role_token: String?, record_from: String?,
                     record_on: String?, unit_name: String?, amount: Float, food_name: String?,
                     calory: Float, time_type: Int): Observable<String> {
        return apiService.createEating(role_user_key, role_token, record_from, record_on, unit_name,
                amount, food_name, calory, time_type).compose(IOtoUITransformer())
    }

    /**
     * Own-user delete: token must be non-null.
     */
    fun deleteEating(id: Long, token: String) =
            apiService.deleteEating(id, token).compose(IOtoUITransformer())

    /**
     * Unlike deleteEating, uk and token may be null and are forwarded as they are.
     */
    fun deleteBabyEating(id: Long, uk: String?, token: String?) =
            apiService.deleteBabyEating(id, uk, token).compose(IOtoUITransformer())

    /**
     * token is required but record_on may be null; all three go to the service in the given order.
     */
    fun getActivities(token: String, record_on: String?, boohee_sport_item: Int):
            Observable<String> {
        return apiService.getActivities(token, record_on, boohee_sport_item)
                .compose(IOtoUITransformer())
    }

    fun getActivitiesHot(page: Int): Observable<String> {
        return apiService.getActivitiesHot(page).compose(IOtoUITransformer())
    }

    fun createCustomActivity(record_from: String?, token: String, record_on: String?,
                             duration: Float, activity_name: String?,
                             unit_name: String?, calory: Float):
            Observable<String> {
        return apiService.createCustomActivity(record_from, token, record_on, duration,
                activity_name, unit_name, calory).compose(IOtoUITransformer())
    }

    /**
     * Tokenless form; the overload below adds a token. Callers choose by whether they hold one.
     */
    fun getHealthHabitMonthRecords(day: String, user_habit_id: Long): Observable<String> {
        return apiService.getHealthHabitMonthRecords(day, user_habit_id)
                .compose(IOtoUITransformer())
    }

    fun getHealthHabitMonthRecords(day: String, user_habit_id: Long, token: String)
            : Observable<String> {
        return apiService.getHealthHabitMonthRecords(day, user_habit_id, token)
                .compose(IOtoUITransformer())
    }

    fun deleteHealthHabitRecords(habitId: Long): Observable<String> {
        return apiService.deleteHealthHabitRecords(habitId).compose(IOtoUITransformer())
    }

    fun deleteActivity(id: Long, token: String): Observable<String> {
        return apiService.deleteActivity(id, token).compose(IOtoUITransformer())
    }

    /**
     * value is a String like the other two, so any numeric formatting is the caller's job.
     */
    fun postGirthRecordItemSomeday(code: String, record_on: String, value: String):
            Observable<String> {
        return apiService.postGirthRecordItemSomeday(code, record_on, value)
                .compose(IOtoUITransformer())
    }

    /**
     * Clears the custom nutrition split. postDiyNutritions sets one from three Int values and
     * getDiyNutritions reads it, all through the same service.
     */
    fun deleteDiyNutritions(): Observable<String> {
        return apiService.deleteDiyNutritions().compose(IOtoUITransformer())
    }

    fun postDiyNutritions(protein: Int, fat: Int, carbohydrate: Int): Observable<String> {
        return apiService.postDiyNutritions(protein, fat, carbohydrate)
                .compose(IOtoUITransformer())
    }

    fun getDiyNutritions(record_on: String?): Observable<String> {
        return apiService.getDiyNutritions(record_on).compose(IOtoUITransformer())
    }

    fun getBodyFatScaleRecords(page: Int): Observable<String> {
        return apiService.getBodyFatScaleRecords(page).compose(IOtoUITransformer())
    }

    fun putBabyVaccineReminder(id: Int, reminder: Boolean): Observable<String> {
        return apiService.putBabyVaccineReminder(id, reminder).compose(IOtoUITransformer())
    }

    /**
     * Forwards both ids, the checked flag, shot_seq and a nullable inoculate_date in declared
     * order.
     */
    fun putBabyVaccineShotRecord(babyId: Int, vaccineId: Int, checked: Boolean, shot_seq: Int,
                                 inoculate_date: String?): Observable<String> {
        return apiService.putBabyVaccineShotRecord(babyId, vaccineId, checked, shot_seq,
                inoculate_date).compose(IOtoUITransformer())
    }

    fun getBabyVaccine(id: Int): Observable<String> {
        return apiService.getBabyVaccine(id).compose(IOtoUITransformer())
    }

    fun getBabyChart(id: Int): Observable<String> {
        return apiService.getBabyChart(id).compose(IOtoUITransformer())
    }

    fun getBabyRecordList(id: Int, page: Int): Observable<String> {
        return apiService.getBabyRecordList(id, page).compose(IOtoUITransformer())
    }

    fun getBabyItemInfo(id: Int): Observable<String> {
        return apiService.getBabyItemInfo(id).compose(IOtoUITransformer())
    }

    fun getBabyList(): Observable<String> {
        return apiService.getBabyList().compose(IOtoUITransformer())
    }

    fun getRecentlySleepRecord(source: String?): Observable<String> {
        return apiService.getRecentlySleepRecord(source).compose(IOtoUITransformer())
    }

    fun getSleepRecordDaily(source: String?, page: Int): Observable<String> {
        return apiService.getSleepRecordDaily(source, page).compose(IOtoUITransformer())
    }

    /**
     * All four values pass in declared order; source, type and endDate may be null.
     */
    fun getSleepRecordWeekOrMonth(source: String?, type: String?, page: Int, endDate: String?): Observable<String> {
        return apiService.getSleepRecordWeekOrMonth(source, type, page, endDate).compose(IOtoUITransformer())
    }

    /**
     * name is forwarded without trimming or checks.
     */
    fun putHealthHabitAlias(id: Long, name: String): Observable<String> {
        return apiService.putHealthHabitAlias(id, name).compose(IOtoUITransformer())
    }

    fun getStepRecordShow(units: String, end_date: String): Observable<String> {
        return apiService.getStepRecordShow(units, end_date).compose(IOtoUITransformer())
    }

    fun getStepRecordDaily(page: Int): Observable<String> {
        return apiService.getStepRecordDaily(page).compose(IOtoUITransformer())
    }

    fun getHealthHabitRankings(id: Long): Observable<String> {
        return apiService.getHealthHabitRankings(id).compose(IOtoUITransformer())
    }

    /**
     * Token-carrying twin of the overload above; the same pattern holds for
     * getHealthHabitDetailInfo.
     */
    fun getHealthHabitRankings(id: Long, token: String): Observable<String> {
        return apiService.getHealthHabitRankings(id, token).compose(IOtoUITransformer())
    }

    fun deleteUserHabitRecords(id: Long): Observable<String> {
        return apiService.deleteUserHabitRecords(id).compose(IOtoUITransformer())
    }

    fun getHealthHabitDetailInfo(id: Long): Observable<String> {
        return apiService.getHealthHabitDetailInfo(id).compose(IOtoUITransformer())
    }

    fun getHealthHabitDetailInfo(id: Long, token: String): Observable<String> {
        return apiService.getHealthHabitDetailInfo(id, token).compose(IOtoUITransformer())
    }

    /**
     * The body is passed exactly as the caller built it; this method neither builds nor reads it.
     */
    fun postRepairHealthHabit(boby: RequestBody): Observable<String> {
        return apiService.postRepairHealthHabit(boby).compose(IOtoUITransformer())
    }

    fun postAddUserHealthHabit(habit_id: Int): Observable<String> {
        return apiService.postAddUserHealthHabit(habit_id).compose(IOtoUITransformer())
    }

    fun getHealthHabitsCategoriesItem(code: String): Observable<String> {
        return apiService.getHealthHabitsCategoriesItem(code).compose(IOtoUITransformer())
    }

    fun getHealthHabitsCategories(): Observable<String> {
        return apiService.getHealthHabitsCategories().compose(IOtoUITransformer())
    }

    fun healthHabitCheck(id: Long): Observable<String> {
        return apiService.healthHabitCheck(id).compose(IOtoUITransformer())
    }

    fun getHouseGameAward(id: Int): Observable<String> {
        return apiService.getHouseGameAward(id).compose(IOtoUITransformer())
    }

    fun startUserHouseGame(user_habit_id: Int, house_id: Int): Observable<String> {
        return apiService.startUserHouseGame(user_habit_id, house_id).compose(IOtoUITransformer())
    }

    fun getUserHouseGameData(): Observable<String> {
        return apiService.getUserHouseGameData().compose(IOtoUITransformer())
    }

    fun getHealthHabitList(): Observable<String> {
        return apiService.getHealthHabitList().compose(IOtoUITransformer())
    }

    /**
     * The three statistics calls below share one shape: mode plus the role pair, all non-null.
     */
    fun getMuscleStatistics(mode: String, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getMuscleStatistics(mode, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getBodyFatStatistics(mode: String, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getBodyFatStatistics(mode, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getWeightStatistics(mode: String, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getWeightStatistics(mode, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    /**
     * page and per are Strings here, unlike the Int page in getBodyFatScaleRecords and others, so
     * callers convert numbers before calling.
     */
    fun getGirthRecordHistory(page: String, per: String, code: String): Observable<String> {
        return apiService.getGirthRecordHistory(page, per, code).compose(IOtoUITransformer())
    }

    /**
     * Same paging Strings as getGirthRecordHistory, plus mode and the role pair;
     * getMuscleRecordHistory mirrors this exactly.
     */
    fun getBodyFatRecordHistory(page: String, per: String, mode: String, role_user_key: String,
                                role_token: String): Observable<String> {
        return apiService.getBodyFatRecordHistory(page, per, mode, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getMuscleRecordHistory(page: String, per: String, mode: String, role_user_key: String,
                               role_token: String): Observable<String> {
        return apiService.getMuscleRecordHistory(page, per, mode, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    /**
     * Unlike the body fat and muscle histories, there is no mode argument here.
     */
    fun getWeightRecordHistory(page: String, per: String, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getWeightRecordHistory(page, per, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getBands(): Observable<String> = apiService.getBands().compose(IOtoUITransformer())

    /**
     * The map is handed over as is, so its keys and values reach the service unchecked.
     */
    fun updateUsersChangeProfile(data: HashMap<String, String>): Observable<String> {
        return apiService.updateUsersChangeProfile(data).compose(IOtoUITransformer())
    }

    fun deleteVideoSportRecord(id: Long, token: String): Observable<String> {
        return apiService.deleteVideoSportRecord(id, token).compose(IOtoUITransformer())
    }

    /**
     * Overloaded by type: a String deletes by record_on, while the Int form below deletes by id. A
     * number passed as a String therefore reaches this record_on form.
     */
    fun deleteWeightPhoto(record_on: String): Observable<String> {
        return apiService.deleteWeightPhoto(record_on).compose(IOtoUITransformer())
    }

    fun deleteWeightPhoto(id: Int): Observable<String> {
        return apiService.deleteWeightPhoto(id).compose(IOtoUITransformer())
    }

    fun deleteDietPhotos(id: Long, token: String): Observable<String> {
        return apiService.deleteDietPhotos(id, token).compose(IOtoUITransformer())
    }

    /**
     * page and per_page are Strings, following the other history calls.
     */
    fun getGetCanRecordsHistory(page: String, per_page: String): Observable<String> {
        return apiService.getGetCanRecordsHistory(page, per_page).compose(IOtoUITransformer())
    }

    fun getCanRecordsDatesV2(record_on: String?): Observable<String> {
        return apiService.getCanRecordsDatesV2(record_on).compose(IOtoUITransformer())
    }

    /**
     * Adds uk and token to the one-argument V2 form above; all three may be null.
     */
    fun getCanRecordsDatesV2(record_on: String?, uk: String?, token: String?): Observable<String> {
        return apiService.getCanRecordsDatesV2(record_on, uk, token).compose(IOtoUITransformer())
    }

    /**
     * Non-V2 endpoint that takes only record_on; keep it distinct from getCanRecordsDatesV2 when
     * editing.
     */
    fun getCanRecordsDates(record_on: String?): Observable<String> {
        return apiService.getCanRecordsDates(record_on).compose(IOtoUITransformer())
    }

    fun getWeightsSomeday(record_on: String?, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getWeightsSomeday(record_on, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getWeightsList(yearMonth: String?, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.getWeightsList(yearMonth, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getMeasureMonthList(code: String, yearMonth: String?): Observable<String> {
        return apiService.getMeasureMonthList(code, yearMonth).compose(IOtoUITransformer())
    }

    /**
     * Takes record_on then code but passes code then record_on to the service. Keep this swap when
     * changing either signature, since a mismatch may still compile.
     */
    fun deleteGirthRecordItemSomeday(record_on: String?, code: String):
            Observable<String> {
        return apiService.deleteGirthRecordItemSomeday(code, record_on).compose(IOtoUITransformer())
    }

    /**
     * record_on may be null while the role pair must not be.
     */
    fun deleteRecord(record_on: String?, role_user_key: String, role_token: String):
            Observable<String> {
        return apiService.deleteRecord(record_on, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }

    fun getMeasures(token: String, record_on: String): Observable<String> {
        return apiService.getMeasures(token, record_on).compose(IOtoUITransformer())
    }

    /**
     * The map is forwarded untouched, so it must already hold every field the service expects.
     */
    fun saveMeasures(map: Map<String, String>): Observable<String> {
        return apiService.saveMeasures(map).compose(IOtoUITransformer())
    }

    /**
     * All three Strings are required and forwarded in declared order.
     */
    fun deleteMeasures(record_type: String, record_on: String, token: String): Observable<String> {
        return apiService.deleteMeasures(record_type, record_on, token).compose(IOtoUITransformer())
    }

    fun getWeightRecordPhotos(page: Int): Observable<String> {
        return apiService.getWeightRecordPhotos(page).compose(IOtoUITransformer())
    }

    fun getEatingRecent(): Observable<String> {
        return apiService.getEatingRecent().compose(IOtoUITransformer())
    }

    /**
     * Like postRepairHealthHabit, the request body comes ready-made from the caller.
     */
    fun postStep(body: RequestBody): Observable<String> {
        return apiService.postStep(body).compose(IOtoUITransformer())
    }

    /**
     * Map-based overload of getEatings, resolved by the Map type. Unlike the String form, it
     * declares Observable<String>.
     */
    fun getEatings(map: Map<String, String>): Observable<String> {
        return apiService.getEatings(map).compose(IOtoUITransformer())
    }

    /**
     * Takes the role pair first and page last, but passes page first to the service. The
     * one-argument getEatingsHot above sends no role values.
     */
    fun getEatingsHot(role_user_key: String?, role_token: String?, page: Int): Observable<String> {
        return apiService.getEatingsHot(page, role_user_key, role_token)
                .compose(IOtoUITransformer())
    }
}
