/*
 * Builds the food requests and hands each repository call to OldHttpHelperKt.subscribe with the
 * caller's context and the callback that receives the result. Methods that need parameters start
 * from basicMap, a fresh map per call, and add their own keys; the others pass only direct
 * arguments or nothing. Search adds its sort and source keys only when they are non-empty.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.one.datalayer.FoodRepository;
import com.veldatia.one.datalayer.IFoodRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

import java.util.HashMap;

/**
 * Static wrappers for the food requests: the food library (/fb/v1, FoodRepository on the food
 * host) and the user's foods, favourites and custom sports (IFoodRepository on the ifood host).
 * Query maps carry the basic params for the food hosts.
 */
public class FoodApi {

    /**
     * GET on the ifood host for endpoints without a method of their own.
     */
    public static void get(Context context, String url, JsonParams params, OkHttpCallback callback) {
        // JsonParams are converted with toMap; no basic params are added here, unlike the methods
        // that build their own map.
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.get(url, OldHttpHelperKt.toMap(params)), context, callback);
    }

    /**
     * 食物搜索，orderAsc / orderBy 为排序方式，pageFrom 为来源页；空值不传
     */
    public static void getFoodSearchWithSort(Context context, String query, int page, String orderAsc, String orderBy,
                                             String pageFrom, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        // A null query is sent as an empty string, so q is always present.
        map.put("q", query == null ? "" : query);
        // page is sent exactly as given, with no range check.
        map.put("page", page);
        // For example, orderAsc "true" with orderBy and pageFrom null puts only order_asc; the
        // other two keys are left out rather than sent blank.
        putIfNotEmpty(map, "order_asc", orderAsc);
        putIfNotEmpty(map, "order_by", orderBy);
        putIfNotEmpty(map, "page_from", pageFrom);
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getFoodSearchWithSort(map), context, callback);
    }

    /**
     * 输入联想
     */
    public static void quickSearch(Context context, String query, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        // Same null rule as the full search, but with no page or sort keys.
        map.put("q", query == null ? "" : query);
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.quickSearch(map), context, callback);
    }

    public static void getFoodSearchSortType(Context context, OkHttpCallback callback) {
        // Sort types, classification tags and extra nutrients take no arguments and send no map.
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getFoodSearchSortType(), context, callback);
    }

    public static void getClassificationTags(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getClassificationTags(), context, callback);
    }

    public static void getMorePabulum(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getMorePabulum(), context, callback);
    }

    /**
     * 食物详情（含红绿灯）
     */
    public static void getFoodShowWithLight(String code, Context context, OkHttpCallback callback) {
        // The code goes to getFoodDetail on its own; no basic map is sent.
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getFoodDetail(code), context, callback);
    }

    /**
     * 扫条形码查食物
     */
    public static void getFoodWithBarcode(String barcode, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getFoodWithBarcode(barcode), context, callback);
    }

    /**
     * 自制菜谱
     */
    public static void getCustomMenus(Context context, int page, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getCustomMenus(page), context, callback);
    }

    public static void getCustomCookCount(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getCustomCookCount(), context, callback);
    }

    public static void deleteSingleCustomCook(int id, Context context, OkHttpCallback callback) {
        // The id goes with a basic map, unlike the list and count reads around it, which send no
        // map.
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.deleteSingleCustomCook(id, basicMap()), context, callback);
    }

    /**
     * 上传的食物（草稿）
     */
    public static void getUploadFoodList(int page, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getUploadFoodList(page), context, callback);
    }

    public static void getUploadFoodCount(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getUploadFoodCount(), context, callback);
    }

    public static void getSingleUploadFoodDetail(Context context, String id, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.getSingleUploadFoodDetail(id), context, callback);
    }

    public static void deleteUploadFood(int id, Context context, OkHttpCallback callback) {
        // Removes an uploaded food by id, also sending a basic map.
        OldHttpHelperKt.subscribe(FoodRepository.INSTANCE.deleteUploadFood(id, basicMap()), context, callback);
    }

    /**
     * 收藏的食物
     */
    public static void getFavoriteFoods(int page, Context context, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        map.put("page", page);
        // Here page is added to a basic map, while getCustomMenus and getUploadFoodList pass page
        // on its own.
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.getFavoriteFoods(map), context, callback);
    }

    public static void isFavorite(String code, Context context, OkHttpCallback callback) {
        // isFavorite and deleteFavorite pass code as a separate argument, while addFavorite puts
        // it in the map under "code".
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.isFavorite(code, basicMap()), context, callback);
    }

    public static void addFavorite(String code, Context context, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        map.put("code", code);
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.addFavorite(map), context, callback);
    }

    public static void deleteFavorite(String code, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.deleteFavorite(code, basicMap()), context, callback);
    }

    /**
     * 自定义食物
     */
    public static void getCustomFoods(Context context, int page, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        map.put("page", page);
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.getCustomFoods(map), context, callback);
    }

    /**
     * 自定义运动
     */
    public static void getCustomActivities(Context context, int page, OkHttpCallback callback) {
        HashMap<String, Object> map = basicMap();
        map.put("page", page);
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.getCustomActivities(map), context, callback);
    }

    public static void deleteCustomActivities(int id, Context context, OkHttpCallback callback) {
        // Deletes a custom sport by id, sending a basic map like the other deletes.
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.deleteCustomActivities(id, basicMap()), context, callback);
    }

    private static HashMap<String, Object> basicMap() {
        // Each call creates a new HashMap, so keys added for one request never carry over to
        // another; the true flag goes to addBasicParams unchanged.
        return OldHttpHelperKt.addBasicParams(new HashMap<String, Object>(), true);
    }

    private static void putIfNotEmpty(HashMap<String, Object> map, String key, String value) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so both skip the put.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
