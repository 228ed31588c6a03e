/*
 * Static facade forwarding sport-course, evaluation, wallpaper, sleep-music and banner requests to
 * the BingoRepositoryV2 singleton, each passed with the Context and OkHttpCallback to
 * OldHttpHelperKt.subscribe.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.one.datalayer.BingoRepositoryV2;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

public class PlanApi {

    /**
     * This method and the next three take the callback before the Context, the reverse of
     * getSleepMusics, getSportBanners and the other API classes; check argument order at call
     * sites.
     */
    public static void getNewSportCourse(OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getNewSportCourse(), context, callback);
    }

    public static void getMineSportCourse(OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getMineSportCourse(), context, callback);
    }

    /**
     * post and tag are forwarded to the repository in the same order they arrive.
     */
    public static void postSportPlanEvaluation(String post, String tag, OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.postSportPlanEvaluation(post, tag), context, callback);
    }

    public static void getHomeWallpaper(OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getHomeWallpaper(), context, callback);
    }

    public static void getSleepMusics(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getSleepMusics(), context, callback);
    }

    public static void getSportBanners(Context context, int planId, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getSportBanners(planId), context, callback);
    }
}
