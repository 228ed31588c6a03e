/* Stand-in for the shop part of the app's backend: goods, cart, orders and the pay signs, kept in the store. */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods come from the store's "goods" list (a test puts them there); the cart ("cart_items") and the
 * orders ("orders") are what the app posted. An order is created unpaid ("initial") and only a
 * payment marks it otherwise, so a sign is handed out for unpaid orders only.
 */
public class ShopRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "one", "/api/v1/goods/{id}", call -> {
            Map<String, Object> goods = store.find("goods", "id", call.arg(0));
            if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
            return one("goods", goods);
        });

        server.on("POST", "one", "/api/v2/modular_cart_items", call -> {
            Map<String, Object> goods = store.find("goods", "id", call.str("goods_id"));
            if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
            int quantity = toInt(call.str("quantity"));
            if (quantity <= 0) return new BackendServer.Reply(422, BackendServer.error("购买数量不正确"));
            synchronized (store) {
                Map<String, Object> item = store.find("cart_items", "goods_id", goods.get("id"));
                if (item == null) {
                    item = new LinkedHashMap<>();
                    item.put("goods_id", goods.get("id"));
                    item.put("title", goods.get("title"));
                    item.put("base_price", goods.get("base_price"));
                    item.put("thumb_p", goods.get("thumb_photo_url"));
                    item.put("quantity", 0);
                    item.put("checked", true);
                    item = store.add("cart_items", item);
                }
                item.put("quantity", toInt(String.valueOf(item.get("quantity"))) + quantity);
            }
            return one("quantity", cartQuantity(store));
        });

        server.on("GET", "one", "/api/v1/carts/count", call -> one("quantity", cartQuantity(store)));

        server.on("GET", "one", "/api/v2/modular_cart_items", call -> {
            List<Map<String, Object>> items = store.list("cart_items");
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> item : items) {
                if (Boolean.TRUE.equals(item.get("checked"))) {
                    total = total.add(price(item.get("base_price"))
                            .multiply(BigDecimal.valueOf(toInt(String.valueOf(item.get("quantity"))))));
                }
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("goods_items", items);
            group.put("promotions", new ArrayList<>());
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            if (!items.isEmpty()) list.add(group);
            out.put("list", list);
            out.put("unsale_list", new ArrayList<>());
            out.put("full_promotion", new ArrayList<>());
            out.put("gift_list", new ArrayList<>());
            out.put("coupons", store.list("coupons"));
            out.put("total_price", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            Object free = store.get("free_shipping_price");
            out.put("free_shipping_price", free == null ? 0 : free);
            return out;
        });

        server.on("POST", "one", "/api/v3/orders", call -> {
            List<Map<String, Object>> lines = new ArrayList<>();
            if (call.param("items") instanceof List) {
                for (Object o : (List<?>) call.param("items")) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    lines.add(line(m.get("goods_id"), toInt(String.valueOf(m.get("quantity")))));
                }
            }
            if (lines.isEmpty() && call.str("goods_id") != null) {
                lines.add(line(call.str("goods_id"), 1));
            }
            if (lines.isEmpty()) return new BackendServer.Reply(422, BackendServer.error("请选择商品"));
            if (call.str("consignee") == null || call.str("address") == null) {
                return new BackendServer.Reply(422, BackendServer.error("请填写收货地址"));
            }
            BigDecimal total = BigDecimal.ZERO;
            List<Map<String, Object>> orderItems = new ArrayList<>();
            for (Map<String, Object> l : lines) {
                Map<String, Object> goods = store.find("goods", "id", l.get("goods_id"));
                int quantity = (Integer) l.get("quantity");
                if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
                if (quantity <= 0) return new BackendServer.Reply(422, BackendServer.error("购买数量不正确"));
                total = total.add(price(goods.get("base_price")).multiply(BigDecimal.valueOf(quantity)));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("goods_id", goods.get("id"));
                item.put("title", goods.get("title"));
                item.put("quantity", quantity);
                item.put("base_price", goods.get("base_price"));
                orderItems.add(item);
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("state", "initial");
            order.put("type", call.str("type") == null ? "GoodsOrder" : call.str("type"));
            order.put("consignee", call.str("consignee"));
            order.put("cellphone", call.str("cellphone"));
            order.put("address", call.str("address"));
            order.put("note", call.str("note"));
            order.put("total_price", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            order.put("order_items", orderItems);
            order = store.add("orders", order);
            order.put("suc_url", "");
            for (Map<String, Object> item : orderItems) {
                store.remove("cart_items", "goods_id", item.get("goods_id"));
            }
            return one("order", order);
        });

        server.on("GET", "one", "/api/v1/orders.json", call -> {
            String type = call.str("type");
            String state = call.str("state");
            List<Map<String, Object>> out = new ArrayList<>();
            if (toInt(call.str("page")) <= 1) {
                for (Map<String, Object> order : store.list("orders")) {
                    if (type != null && !type.equals(order.get("type"))) continue;
                    if (state != null && !"all".equals(state) && !state.equals(order.get("state"))) continue;
                    out.add(order);
                }
            }
            return one("orders", out);
        });

        server.on("GET", "one", "/api/v1/orders/stats", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            int total = 0;
            for (Map<String, Object> order : store.list("orders")) {
                if (!"GoodsOrder".equals(order.get("type"))) continue;
                String state = String.valueOf(order.get("state"));
                out.put(state, toInt(String.valueOf(out.get(state))) + 1);
                total++;
            }
            out.put("total_count", total);
            int coupons = 0;
            for (Map<String, Object> coupon : store.list("coupons")) {
                if ("initial".equals(coupon.get("state"))) coupons++;
            }
            out.put("coupon_count", coupons);
            return out;
        });

        server.on("GET", "one", "/api/v1/orders/{id}", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            return one("order", order);
        });

        // An order's parcels: the store's "shipments" with its order_id, each with the photos of the goods it holds.
        server.on("GET", "one", "/api/lite/orders/{id}/shipments", call -> {
            if (store.find("orders", "id", call.arg(0)) == null) {
                return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : shipments(store, call.arg(0))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.get("id"));
                m.put("goods_urls", s.get("goods_urls"));
                m.put("shipment_corp", s.get("corp_name"));
                m.put("shipment_corp_text", s.get("corp_name"));
                m.put("shipment_no", s.get("corp_no"));
                m.put("state", s.get("state"));
                m.put("state_text", s.get("state"));
                out.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("data", one("shipments", out));
            reply.put("message", "");
            return reply;
        });

        server.on("GET", "one", "/api/v2/shipments/list", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : shipments(store, call.str("order_id"))) {
                List<?> photos = s.get("goods_urls") instanceof List ? (List<?>) s.get("goods_urls") : new ArrayList<>();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.get("id"));
                m.put("state", s.get("state"));
                m.put("corp_name", s.get("corp_name"));
                m.put("corp_no", s.get("corp_no"));
                m.put("shipped_count", photos.size());
                m.put("corp_url", photos.isEmpty() ? "" : ((Map<?, ?>) photos.get(0)).get("default_photo_url"));
                out.add(m);
            }
            return one("data", out);
        });

        server.on("GET", "one", "/api/v2/orders/{id}/invoice_state", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            // Only a paid order can have an invoice applied for.
            out.put("invoice_state", "initial".equals(order.get("state")) ? -1 : 0);
            out.put("invoice_url", "");
            return out;
        });

        server.on("GET", "one", "/api/v1/regions/more", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            Object stamp = store.get("regions_timestamp");
            out.put("timestamp", stamp == null ? "" : stamp);
            out.put("data", one("provinces", store.list("provinces")));
            return out;
        });

        server.on("GET", "one", "/api/v1/shipment_addresses", call -> one("shipment_addresses", store.list("addresses")));

        server.on("POST", "one", "/api/v1/shipment_addresses", call -> {
            synchronized (store) {
                Map<String, Object> address = store.add("addresses", new LinkedHashMap<>());
                return saveAddress(store, address, call);
            }
        });

        server.on("PUT", "one", "/api/v1/shipment_addresses/{id}", call -> {
            synchronized (store) {
                Map<String, Object> address = store.find("addresses", "id", call.arg(0));
                if (address == null) return new BackendServer.Reply(404, BackendServer.error("地址不存在"));
                return saveAddress(store, address, call);
            }
        });

        server.on("DELETE", "one", "/api/v1/shipment_addresses/{id}", call -> {
            if (store.remove("addresses", "id", call.arg(0)) == 0) {
                return new BackendServer.Reply(404, BackendServer.error("地址不存在"));
            }
            return one("shipment_addresses", store.list("addresses"));
        });

        server.on("GET", "one", "/api/v1/payments/{orderId}/pay/alipay", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            Object refused = unpayable(order);
            if (refused != null) return refused;
            return one("sign", "out_trade_no=" + order.get("id") + "&total_fee=" + order.get("total_price"));
        });

        server.on("GET", "one", "/api/v1/payments/{orderId}/pay/weixinapp", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            Object refused = unpayable(order);
            if (refused != null) return refused;
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("appid", "stand-in");
            req.put("partnerid", "stand-in");
            req.put("prepayid", "order-" + order.get("id"));
            req.put("noncestr", String.valueOf(store.nextId()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            req.put("sign", "total_fee=" + order.get("total_price"));
            return req;
        });
    }

    /** Keeps the fields sent; the one address marked default clears the others' mark. Answers the whole list. */
    private static Object saveAddress(Store store, Map<String, Object> address, BackendServer.Call call) {
        for (String key : new String[] {"real_name", "cellphone", "province", "city", "district", "street", "zipcode"}) {
            if (call.param(key) != null) address.put(key, call.str(key));
        }
        boolean isDefault = Boolean.parseBoolean(call.str("is_default"));
        if (isDefault) {
            for (Map<String, Object> other : store.list("addresses")) other.put("is_default", false);
        }
        address.put("is_default", isDefault);
        return one("shipment_addresses", store.list("addresses"));
    }

    /** No sign for a missing or already paid order. */
    private static Object unpayable(Map<String, Object> order) {
        if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
        if (!"initial".equals(order.get("state"))) {
            return new BackendServer.Reply(422, BackendServer.error("订单已支付"));
        }
        return null;
    }

    private static List<Map<String, Object>> shipments(Store store, String orderId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store.list("shipments")) {
            if (String.valueOf(s.get("order_id")).equals(orderId)) out.add(s);
        }
        return out;
    }

    private static int cartQuantity(Store store) {
        int n = 0;
        for (Map<String, Object> item : store.list("cart_items")) {
            n += toInt(String.valueOf(item.get("quantity")));
        }
        return n;
    }

    private static Map<String, Object> line(Object goodsId, int quantity) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("goods_id", goodsId);
        l.put("quantity", quantity);
        return l;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return out;
    }

    private static BigDecimal price(Object value) {
        try {
            return new BigDecimal(String.valueOf(value));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int toInt(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
