/*
 * Each method gathers its inputs into a JsonParams or a string id, asks OneRepositoryV2.INSTANCE
 * for the matching request, and hands it with the context and callback to
 * OldHttpHelperKt.subscribe. The class holds no state. Parameters go through toRequestBody for
 * writes such as the cart, address and order changes, and through toMap for reads such as search,
 * regions and coupons. Integer and long ids are turned into strings with String.valueOf before
 * they reach the repository, except goodsId in getGoodsDetail.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.one.datalayer.OneRepositoryV2;
import com.veldatia.one.model.CartGoodsBean;
import com.belnofen.common_library.model.account.Address;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

import org.json.JSONArray;

import java.util.List;

/**
 * Static wrappers for the shop, cart, order and address requests over the OneRepositoryV2
 * singleton. Each builds its parameters and hands the request to subscribe with the context and
 * callback.
 */
public class ShopApi {

    /**
     * 加入购物车
     */
    public static void addCarts(int goodsId, int quantity, Context context, OkHttpCallback callback) {
        // The live-show overload below calls the same repository method and only adds the stream
        // and page fields.
        JsonParams params = new JsonParams();
        params.put("goods_id", goodsId);
        params.put("quantity", quantity);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.addCarts(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 直播间加入购物车，带上直播的 id、标题和来源页
     */
    public static void addCarts(int goodsId, int quantity, int streamId, String streamTitle, String pageFrom,
                                Context context, OkHttpCallback callback) {
        // Both addCarts overloads end at OneRepositoryV2.addCarts, so the request differs only in
        // the extra fields put here.
        JsonParams params = new JsonParams();
        params.put("goods_id", goodsId);
        params.put("quantity", quantity);
        params.put("stream_id", streamId);
        params.put("stream_title", streamTitle);
        params.put("page_from", pageFrom);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.addCarts(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 拉取购物车列表
     */
    public static void getCarts(Context context, OkHttpCallback callback) {
        // The overload with no source delegates with an empty pageFrom, so both overloads take one
        // path.
        getCarts(context, "", callback);
    }

    public static void getCarts(Context context, String pageFrom, OkHttpCallback callback) {
        // A null pageFrom becomes "", so the repository never receives null.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getCarts(pageFrom == null ? "" : pageFrom), context, callback);
    }

    public static void getCartsCount(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getCartsCount(), context, callback);
    }

    /**
     * 修改购物车中一件商品的数量
     */
    public static void updateCart(int cartId, int quantity, Context context, OkHttpCallback callback) {
        // Java picks the overload by argument type: updateCart(id, 3, ...) sends quantity, while
        // updateCart(id, true, ...) sends checked to the same repository method.
        JsonParams params = new JsonParams();
        params.put("quantity", quantity);
        // The int cartId is passed as its string form, e.g. 58 becomes "58".
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.updateCartaddCarts(String.valueOf(cartId),
                OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 勾选或取消勾选购物车中的一件商品
     */
    public static void updateCart(int cartId, boolean checked, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // Only checked is sent, so the item's quantity is left as it is.
        params.put("checked", checked);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.updateCartaddCarts(String.valueOf(cartId),
                OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 批量勾选：ids 为购物车条目 id
     */
    public static void batchUpdateCarts(List<CartGoodsBean> goods, boolean checked, Context context,
                                        OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // The ids come from cartIds, so a null goods list sends an empty ids array.
        params.put("ids", cartIds(goods));
        params.put("checked", checked);
        // One request sets checked for all listed items together.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.batchUpdateCarts(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 批量删除：ids 为购物车条目 id
     */
    public static void batchDeleteCart(List<CartGoodsBean> goods, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("ids", cartIds(goods));
        // The body holds only the ids array, with no other field.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.batchDeleteCart(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * Collects bean.id in list order into a JSONArray, keeping duplicates; a null or empty list
     * gives an empty array.
     */
    private static JSONArray cartIds(List<CartGoodsBean> goods) {
        JSONArray ids = new JSONArray();
        if (goods != null) {
            for (CartGoodsBean bean : goods) {
                ids.put(bean.id);
            }
        }
        return ids;
    }

    /**
     * 收货地址
     */
    public static void getShipmentAddress(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getShipmentAddress(), context, callback);
    }

    /**
     * 保存收货地址：新地址（id 为 0）创建，已有地址更新
     */
    public static void updateShipmentAddress(Address address, Context context, OkHttpCallback callback) {
        // All fields of the address are copied whether or not they changed, so each save sends the
        // full address.
        JsonParams params = new JsonParams();
        params.put("real_name", address.real_name);
        params.put("cellphone", address.cellphone);
        params.put("province", address.province);
        params.put("city", address.city);
        params.put("district", address.district);
        params.put("street", address.street);
        params.put("zipcode", address.zipcode);
        params.put("is_default", address.isDefault);
        // A positive id updates that address, e.g. id 37 calls updateShipmentAddress("37", body);
        // 0 or below creates a new one with the same body.
        if (address.id > 0) {
            OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.updateShipmentAddress(String.valueOf(address.id),
                    OldHttpHelperKt.toRequestBody(params)), context, callback);
        } else {
            OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.createShipmentAddress(OldHttpHelperKt.toRequestBody(params)),
                    context, callback);
        }
    }

    public static void deleteShipmentAddress(int id, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.deleteShipmentAddress(String.valueOf(id)), context, callback);
    }

    /**
     * 省市区数据；timestamp 为本地缓存的时间戳，为空时拉取全量
     */
    public static void getRegions(String timestamp, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // TextUtils.isEmpty is true for both null and "", so with no cached timestamp the
        // parameter is left out.
        if (!TextUtils.isEmpty(timestamp)) {
            params.put("timestamp", timestamp);
        }
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getRegions(OldHttpHelperKt.toMap(params)), context, callback);
    }

    /**
     * 优惠券列表，state 为优惠券状态
     */
    public static void getCoupons(Context context, int page, String state, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // Only page goes into the map, and state is given to the repository as a separate
        // argument.
        params.put("page", page);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getCoupons(state, OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void getOrderDetail(int orderId, Context context, OkHttpCallback callback) {
        // getOrderDetail, getOrderDetailV2 and getOrderDetailInvoiceState differ only in the
        // repository method; each passes the order id as a string.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrderDetail(String.valueOf(orderId)), context, callback);
    }

    public static void getOrderDetailV2(int orderId, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrderDetailV2(String.valueOf(orderId)), context, callback);
    }

    public static void getOrderDetailInvoiceState(int orderId, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrderDetailInvoiceState(String.valueOf(orderId)), context, callback);
    }

    public static void cancelOrder(int orderId, Context context, OkHttpCallback callback) {
        // Takes only the order id, with no body or reason.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.cancelOrder(String.valueOf(orderId)), context, callback);
    }

    /**
     * 确认收货
     */
    public static void finishOrder(int orderId, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.finishOrder(String.valueOf(orderId)), context, callback);
    }

    /**
     * 订单数量统计
     */
    public static void getOrdersStats(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrdersStats(), context, callback);
    }

    /**
     * 订单价格预览，params 由 JsonParamUtils 拼好
     */
    public static void getOrdersPreviewV3(JsonParams params, Context context, OkHttpCallback callback) {
        // The caller's params are sent unchanged as the body, so the caller must put in every
        // field.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getOrdersPreviewV3(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    public static void createOrders(JsonParams params, Context context, OkHttpCallback callback) {
        // Calls the repository's createOrdersV3 with a body of the same form as the preview call.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.createOrdersV3(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 修改订单的收货地址
     */
    public static void updateOrderAddress(Context context, String orderId, JsonParams params, OkHttpCallback callback) {
        // orderId is already a string here and is passed as is.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.updateOrderAddress(orderId, OldHttpHelperKt.toRequestBody(params)),
                context, callback);
    }

    public static void getRefundConfigInfo(Context context, int orderId, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getRefundConfigInfo(String.valueOf(orderId)), context, callback);
    }

    /**
     * 物流信息
     */
    public static void getLogisticsInfo(Context context, long shipmentId, OkHttpCallback callback) {
        // String.valueOf on a long keeps every digit, so ids above the int range are sent whole.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getLogisticsInfo(String.valueOf(shipmentId)), context, callback);
    }

    /**
     * 标签下的商品
     */
    public static void getLablesDetail(int labelId, int page, Context context, OkHttpCallback callback) {
        // Both labelId and page are turned into strings, e.g. label 12 and page 2 become "12" and
        // "2".
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getLablesDetail(String.valueOf(labelId), String.valueOf(page)),
                context, callback);
    }

    /**
     * 商品详情，source 为空时不带来源
     */
    public static void getGoodsDetail(int goodsId, String source, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // A null or empty source leaves the key out, so the map may be empty.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        // Unlike the other ids in this class, goodsId is passed to the repository as an int.
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getGoodsDetail(goodsId, OldHttpHelperKt.toMap(params)), context, callback);
    }

    /**
     * 热搜词
     */
    public static void getGoodsHotSearch(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getGoodsHotSearch(), context, callback);
    }

    /**
     * 按关键字搜索商品
     */
    public static void getGoodsSearch(String query, int page, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // The query is sent as q without a check, so an empty or null query is handed on.
        params.put("q", query);
        params.put("page", page);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getGoodsSearch(OldHttpHelperKt.toMap(params)), context, callback);
    }

    /**
     * 推荐位广告：recableType 为推荐位类型，recableSlug 为推荐位标识
     */
    public static void getRecommendAdvert(int recableType, String recableSlug, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("recable_type", recableType);
        // recable_type and recable_slug are both always put, even when the slug is null or empty.
        params.put("recable_slug", recableSlug);
        OldHttpHelperKt.subscribe(OneRepositoryV2.INSTANCE.getRecommendAdvert(OldHttpHelperKt.toMap(params)), context, callback);
    }
}
