/*
 * Static facade over the OneRepositoryV2 singleton for food, goods, comment, order, shop-tab,
 * scale and payment-sign requests. Each method gets a request from the repository and passes it
 * with the Context and OkHttpCallback to OldHttpHelperKt.subscribe. JsonParams arguments are
 * converted with toMap, except in postGoodsComments, which sends them as a request body.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonParams;
import com.veldatia.one.datalayer.OneRepositoryV2;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

public class OneApi {

    public static void getFoodList(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getFoodList(), context, callback);
    }

    /**
     * goodsId is passed separately from params; params go straight to toMap, with no null
     * substitution like the one in BingoApi.get.
     */
    public static void getGoodsComments(Context context, int goodsId, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getGoodsComments(goodsId, OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void getGoodsDetail(Context context, int goodsId, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getGoodsDetail(goodsId, OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void getOrderList(Context context, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrderList(OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void getShopTabStatus(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getShopTabStatus(), context, callback);
    }

    public static void getScalesList(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getScalesList(), context, callback);
    }

    public static void postGoodsComments(Context context, JsonParams params, OkHttpCallback callback) {
        // The payload is first run through toBasicJsonParams(params, false), then serialised with
        // toRequestBody rather than toMap.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.postGoodsComments(OldHttpHelperKt.toRequestBody(OldHttpHelperKt.toBasicJsonParams(params, false))), context, callback);
    }

    public static void getAliSign(Context context, int orderId, JsonParams params, OkHttpCallback callback) {
        // Both sign calls, this one and getWeixinSign, apply toBasicJsonParams(params, false)
        // before toMap and differ only in the repository method; the order id and the map reach it
        // as two separate arguments.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getAliSign(orderId, OldHttpHelperKt.toMap(OldHttpHelperKt.toBasicJsonParams(params, false))), context, callback);
    }

    public static void getWeixinSign(Context context, int orderId, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getWeixinSign(orderId, OldHttpHelperKt.toMap(OldHttpHelperKt.toBasicJsonParams(params, false))), context, callback);
    }

    public static void getNoCommentsOrder(Context context, JsonParams params, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getNoCommentsOrder(OldHttpHelperKt.toMap(params)), context, callback);
    }
}
