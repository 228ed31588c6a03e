/*
 * Each method turns the day id into a string, asks BingoRepositoryV2.INSTANCE for the request, and
 * passes it to OldHttpHelperKt.subscribe with the context and callback. There is no body and no
 * state.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.one.datalayer.BingoRepositoryV2;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

/**
 * Static wrappers for a sport course day and its record, over the BingoRepositoryV2 singleton.
 */
public class SportV3Api {

    /**
     * 课程某一天的详情
     */
    public static void getSportDetail(Context context, int id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.getSportDetail(String.valueOf(id)), context, callback);
    }

    /**
     * 记录完成这一天的训练
     */
    public static void addSportRecordV2(Context context, int id, OkHttpCallback callback) {
        // Adding and deleting a record take the same string id, so the two calls undo each other
        // for one day.
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.addSportRecordV2(String.valueOf(id)), context, callback);
    }

    /**
     * 取消这一天的训练记录
     */
    public static void deleteSportRecordV2(Context context, int id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.deleteSportRecordV2(String.valueOf(id)), context, callback);
    }
}
