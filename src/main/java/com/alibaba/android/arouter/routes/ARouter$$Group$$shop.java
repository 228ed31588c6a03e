/*
 * Fills the atlas with the six shop group routes. Two of them open order-module activities and the
 * rest open shop screens. Each one is an activity route with priority -1 and Integer.MIN_VALUE
 * extras flags, and four of them declare typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.order.ui.activity.NewOrderDetailActivityV2;
import com.veldatia.one.app.order.ui.activity.ShopCartActivity;
import com.veldatia.one.app.shop.ui.activity.HotRecommendProductActivity;
import com.veldatia.one.app.shop.ui.activity.MerchandiseGiveawayActivity;
import com.veldatia.one.app.shop.ui.activity.MultipleProductPromotionPageAct;
import com.veldatia.one.app.shop.ui.activity.SingleProductPromotionPageAct;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Type codes follow ARouter TypeKind ordinals, so goods_laber is an int (3) while the other
    // four keys, including product_photo_size, are Strings (8).
    atlas.put("/shop/hot_recommend", RouteMeta.build(RouteType.ACTIVITY, HotRecommendProductActivity.class, "/shop/hot_recommend", "shop", new HashMap<String, Integer>() {{put("hot_page_from", 8); put("page_title", 8); put("goods_laber", 3); put("product_head_view_url", 8); put("product_photo_size", 8); }}, -1, Integer.MIN_VALUE));
    // shop_cart_price is declared with code 7, a double, so a query value such as 12.5 arrives as
    // a double rather than as a String.
    atlas.put("/shop/merchandise_giveaway", RouteMeta.build(RouteType.ACTIVITY, MerchandiseGiveawayActivity.class, "/shop/merchandise_giveaway", "shop", new HashMap<String, Integer>() {{put("used_benefit_id", 8); put("shop_cart_price", 7); }}, -1, Integer.MIN_VALUE));
    atlas.put("/shop/multiple_product", RouteMeta.build(RouteType.ACTIVITY, MultipleProductPromotionPageAct.class, "/shop/multiple_product", "shop", new HashMap<String, Integer>() {{put("product_page_label", 3); put("product_action_title", 8); put("product_head_view_url", 8); put("product_photo_size", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/shop/order_detail", RouteMeta.build(RouteType.ACTIVITY, NewOrderDetailActivityV2.class, "/shop/order_detail", "shop", null, -1, Integer.MIN_VALUE));
    atlas.put("/shop/shop_cart", RouteMeta.build(RouteType.ACTIVITY, ShopCartActivity.class, "/shop/shop_cart", "shop", null, -1, Integer.MIN_VALUE));
    // Declares the same four extra names and type codes as /shop/multiple_product; the two routes
    // differ only in path and target activity.
    atlas.put("/shop/single_product", RouteMeta.build(RouteType.ACTIVITY, SingleProductPromotionPageAct.class, "/shop/single_product", "shop", new HashMap<String, Integer>() {{put("product_page_label", 3); put("product_action_title", 8); put("product_head_view_url", 8); put("product_photo_size", 8); }}, -1, Integer.MIN_VALUE));
  }
}
