/*
 * Static facade that turns callback-style calls into requests built by the BingoRepositoryV2
 * singleton. Each network method asks the repository for a request object and hands it, with the
 * Context and OkHttpCallback, to OldHttpHelperKt.subscribe; no method returns a value. The two
 * postCommonEvent overloads skip the repository and forward to SensorsApi. The generic get and
 * post methods accept any url and convert a JsonParams argument into a map or a request body.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.one.datalayer.BingoRepositoryV2;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

public class BingoApi {

    public static void listLoseWeightKnowledgeCategory(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.listLoseWeightKnowledgeCategory(), context, callback);
    }

    /**
     * The repository receives these arguments in the opposite order, choseType first and then id;
     * keep that mapping when editing either signature.
     */
    public static void listLostWeightKnowledgeByCategory(Context context, int id, String choseType, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.listLostWeightKnowledgeByCategory(choseType, id), context, callback);
    }

    public static void postRecordKnowledgeCourse(Context context, int courseId, int dayNum, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.postRecordKnowledgeCourse(courseId, dayNum), context, callback);
    }

    public static void postResetKnowledgeCourse(Context context, int planId, int day, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.postResetKnowledgeCourse(planId, day), context, callback);
    }

    public static void getKnowledgeCourseOrders(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getKnowledgeCourseOrders(), context, callback);
    }

    public static void getCourseOrderInfo(Context context, int orderId, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getCourseOrderInfo(orderId), context, callback);
    }

    public static void postGenerateOrder(Context context, int productId, String channel, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.postGenerateOrder(productId, channel), context, callback);
    }

    public static void postVideoCheck(Context context, String videoCheckParam, long startTimeMillis, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.postVideoCheck(videoCheckParam, startTimeMillis), context, callback);
    }

    public static void postCommonEvent(String eventName, JsonParams params) {
        SensorsApi.postCommonEvent(eventName, params);
    }

    /**
     * Delegates with null params, so SensorsApi itself receives null; unlike get and post below,
     * no empty JsonParams is substituted here.
     */
    public static void postCommonEvent(String eventName) {
        postCommonEvent(eventName, null);
    }

    public static void getAdFoodRecommend(Context context, String code, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getAdFoodRecommend(code), context, callback);
    }

    public static void getAdSportCourses(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getAdSportCourses(), context, callback);
    }

    public static void getWeightShare(Context context, String date, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getWeightShare(date), context, callback);
    }

    public static void getKnowledgeCourseCategories(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getKnowledgeCourseCategories(), context, callback);
    }

    /**
     * Generic GET for endpoints without a dedicated method: params travel as a map built by toMap
     * rather than as a body.
     */
    public static void get(Context context, String url, JsonParams params, OkHttpCallback callback) {
        // A null params is replaced by an empty JsonParams so toMap is never handed null;
        // reassigning the parameter leaves the caller's reference unchanged.
        if (params == null) {
            params = new JsonParams();
        }
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.get(url, OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void post(Context context, String url, JsonParams payLoad, OkHttpCallback callback) {
        // Same substitution as get: a null payload becomes an empty JsonParams before
        // toRequestBody builds the body.
        if (payLoad == null) {
            payLoad = new JsonParams();
        }
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.post(url, OldHttpHelperKt.toRequestBody(payLoad)), context, callback);
    }
}
