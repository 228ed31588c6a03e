/*
 * Registers the seven activity routes of the order group into the path-keyed atlas map that
 * ARouter passes in. Each entry pairs a path with its target activity, the group name, a table of
 * extra names to type codes, priority -1 and extras flags of Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.order.ui.activity.LogisticsInformationActivity;
import com.veldatia.one.app.order.ui.activity.RefundApplyActivity;
import com.veldatia.one.app.order.ui.activity.RefundDetailsActivity;
import com.veldatia.one.app.order.ui.activity.RefundProgressDetailsActivity;
import com.veldatia.one.app.order.ui.activity.RefundTypeActivity;
import com.veldatia.one.app.order.ui.activity.ReturnExchangeRequestActivity;
import com.veldatia.one.app.order.ui.activity.ReturnExchangeRequestInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * The integers in each parameter map are ARouter TypeKind ordinals (3 int, 4 long, 8 String),
   * which ARouter uses to turn query values of a matching URI into typed extras.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order/apply_refund", RouteMeta.build(RouteType.ACTIVITY, RefundApplyActivity.class, "/order/apply_refund", "order", new HashMap<String, Integer>() {{put("refund_type", 8); put("order_id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/change_refund_type", RouteMeta.build(RouteType.ACTIVITY, RefundTypeActivity.class, "/order/change_refund_type", "order", new HashMap<String, Integer>() {{put("router_key_order_id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/logistics_information", RouteMeta.build(RouteType.ACTIVITY, LogisticsInformationActivity.class, "/order/logistics_information", "order", new HashMap<String, Integer>() {{put("OrderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/refund_details", RouteMeta.build(RouteType.ACTIVITY, RefundDetailsActivity.class, "/order/refund_details", "order", new HashMap<String, Integer>() {{put("OrderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/return_exchange_request", RouteMeta.build(RouteType.ACTIVITY, ReturnExchangeRequestActivity.class, "/order/return_exchange_request", "order", new HashMap<String, Integer>() {{put("OrderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/return_exchange_request_info", RouteMeta.build(RouteType.ACTIVITY, ReturnExchangeRequestInfoActivity.class, "/order/return_exchange_request_info", "order", new HashMap<String, Integer>() {{put("OrderId", 8); }}, -1, Integer.MIN_VALUE));
    // The path has two segments after the group, yet the entry still belongs to group order
    // because the fourth argument names it. -2147483648 is the same value as Integer.MIN_VALUE,
    // and refund_id is typed 4, a long.
    atlas.put("/order/refund/progress", RouteMeta.build(RouteType.ACTIVITY, RefundProgressDetailsActivity.class, "/order/refund/progress", "order", new HashMap<String, Integer>() {{put("refund_id", 4); }}, -1, -2147483648));
  }
}
