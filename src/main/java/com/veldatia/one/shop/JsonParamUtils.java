/*
 * Assembles the JsonParams bodies for pricing and for placing an order. The price builder and both
 * order overloads start with putGoods, which writes the goods_id of a direct buy and an items
 * array of cart goods. They then add their fields through putText and putId, which drop empty text
 * and ids that are not positive. coupon_id is the one field tested on its own, against zero only,
 * so a -1 still reaches the server.
 */
package com.veldatia.one.shop;

import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.one.model.CartGoodsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the bodies of the order preview (price) and order creation requests: either one goods
 * bought directly (goods_id > 0) or the chosen cart goods, with the address, coupons and note.
 * Ids of -1 or 0 (nothing chosen) and empty strings are left out, except coupon_id -1 (no
 * coupon), which is sent.
 */
public class JsonParamUtils {

    /** Order preview: the server computes goods price, carriage, coupon and total. */
    public static JsonParams createPriceParam(int goodsId, String province, String city,
                                              List<CartGoodsBean> goodsList, int couponId,
                                              int shippingCouponId, String goodsType,
                                              String usedBenefitId) {
        JsonParams params = new JsonParams();
        // The price body then carries only the region, the coupons, the goods type and the benefit
        // id, with no consignee or page source.
        putGoods(params, goodsId, goodsList);
        putText(params, "province", province);
        putText(params, "city", city);
        // coupon_id -1 (the user chose no coupon) is sent; only 0 (nothing chosen) is left out.
        if (couponId != 0) {
            params.put("coupon_id", couponId);
        }
        // Unlike coupon_id, a shipping coupon of -1 or 0 is left out; only ids above zero go, so
        // 12 is sent and -1 is not.
        putId(params, "shipping_coupon_id", shippingCouponId);
        putText(params, "type", goodsType);
        putText(params, "used_benefit_id", usedBenefitId);
        return params;
    }

    /** A monthly subscription order: the first delivery date and the interval go along. */
    public static JsonParams creatOrderParam(int goodsId, String consignee, String cellphone,
                                             String province, String city, String district,
                                             String address, String type, String zipCode,
                                             List<CartGoodsBean> goodsList, String userMessage,
                                             int couponId, boolean isUseWallet, int shippingCouponId,
                                             String deliveryDate, String deliveryDuration,
                                             String pageFrom) {
        // Overloads are told apart by count: this one takes 17 arguments, including the delivery
        // pair, and the other takes 16 with used_benefit_id, so both delivery strings must be
        // passed to reach this one.
        JsonParams params = orderParam(goodsId, consignee, cellphone, province, city, district,
                address, type, zipCode, goodsList, userMessage, couponId, isUseWallet,
                shippingCouponId, pageFrom);
        putText(params, "delivery_date", deliveryDate);
        putText(params, "delivery_duration", deliveryDuration);
        return params;
    }

    public static JsonParams creatOrderParam(int goodsId, String consignee, String cellphone,
                                             String province, String city, String district,
                                             String address, String type, String zipCode,
                                             List<CartGoodsBean> goodsList, String userMessage,
                                             int couponId, boolean isUseWallet, int shippingCouponId,
                                             String usedBenefitId, String pageFrom) {
        JsonParams params = orderParam(goodsId, consignee, cellphone, province, city, district,
                address, type, zipCode, goodsList, userMessage, couponId, isUseWallet,
                shippingCouponId, pageFrom);
        putText(params, "used_benefit_id", usedBenefitId);
        return params;
    }

    /**
     * Collects everything both order overloads send: goods, consignee and full address, note,
     * coupons, wallet flag and page source. Text goes through putText, so a null or empty field is
     * left out rather than sent blank.
     */
    private static JsonParams orderParam(int goodsId, String consignee, String cellphone,
                                         String province, String city, String district,
                                         String address, String type, String zipCode,
                                         List<CartGoodsBean> goodsList, String userMessage,
                                         int couponId, boolean isUseWallet, int shippingCouponId,
                                         String pageFrom) {
        JsonParams params = new JsonParams();
        putGoods(params, goodsId, goodsList);
        putText(params, "consignee", consignee);
        putText(params, "cellphone", cellphone);
        putText(params, "province", province);
        putText(params, "city", city);
        putText(params, "district", district);
        putText(params, "address", address);
        putText(params, "type", type);
        putText(params, "zipcode", zipCode);
        putText(params, "note", userMessage);
        if (couponId != 0) {
            params.put("coupon_id", couponId);
        }
        // use_wallet is always present, as true or false.
        params.put("use_wallet", isUseWallet);
        putId(params, "shipping_coupon_id", shippingCouponId);
        putText(params, "page_from", pageFrom);
        return params;
    }

    /** The goods bought directly, or else the chosen cart goods with their quantities. */
    private static void putGoods(JsonParams params, int goodsId, List<CartGoodsBean> goodsList) {
        // items is written even when it is empty, so goodsId 7 with a null list gives goods_id 7
        // and items as [].
        JSONArray items = new JSONArray();
        if (goodsList != null) {
            for (CartGoodsBean goods : goodsList) {
                // An item that fails is printed and skipped, and the loop goes on with the rest.
                try {
                    items.put(new JSONObject()
                            .put("goods_id", goods.goods_id)
                            .put("quantity", goods.quantity));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // goods_id and items are set independently: goodsId 0 with two cart goods sends only the
        // two-element items, while a positive id together with a list sends both.
        putId(params, "goods_id", goodsId);
        params.put("items", items);
    }

    private static void putId(JsonParams params, String key, int id) {
        // Ids of 0 and below are dropped, so -1 and 0 both mean absent here.
        if (id > 0) {
            params.put(key, id);
        }
    }

    private static void putText(JsonParams params, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike; a string of spaces is not empty and is sent.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
