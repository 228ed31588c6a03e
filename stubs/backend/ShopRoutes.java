/* Stand-in for the shop part of the app's backend: goods, cart, orders and the pay signs, kept in the store. */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods come from the store's "goods" list (a test puts them there), grouped by "shop_categories" (a goods'
 * category_id) and "shop_labels" (a label's goods_ids); the cart ("cart_items") and the
 * orders ("orders") are what the app posted. An order is created unpaid ("initial") and only a
 * payment marks it otherwise, so a sign is handed out for unpaid orders only.
 */
public class ShopRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        // Search: the goods whose title holds the words, ten a page; when none does, the goods marked "recommend".
        server.on("GET", "one", "/api/v1/goods/search", call -> {
            String q = call.str("q") == null ? "" : call.str("q").trim();
            int page = Math.max(1, toInt(call.str("page")));
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> recommends = new ArrayList<>();
            for (Map<String, Object> goods : store.list("goods")) {
                if (!q.isEmpty() && String.valueOf(goods.get("title")).contains(q)) found.add(goods);
                if (Boolean.TRUE.equals(goods.get("recommend"))) recommends.add(goods);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("goods_list", found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10)));
            out.put("recommends", found.isEmpty() ? recommends : new ArrayList<>());
            return out;
        });

        // The search box's hints: the store's "search_ads" ({title, showcase}), the first of them the main one.
        server.on("GET", "one", "/api/v1/advertisements/search", call -> {
            List<Map<String, Object>> ads = store.list("search_ads");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", ads.isEmpty() ? 0 : 1);
            out.put("ad", ads.isEmpty() ? null : ads.get(0));
            out.put("ads", ads);
            return out;
        });

        server.on("GET", "one", "/api/v1/goods/topsearch", call -> {
            Object keywords = store.get("hot_keywords");
            return one("keywords", keywords == null ? new ArrayList<>() : keywords);
        });

        // The shop's categories ("shop_categories": {id, name, icon_url, description, display_gride_type}) and the
        // goods of one: those whose category_id is its id, in one group "all".
        server.on("GET", "one", "/api/v1/categories", call -> store.list("shop_categories"));

        server.on("GET", "one", "/api/v1/categories/{id}/goods", call -> {
            Map<String, Object> category = store.find("shop_categories", "id", call.arg(0));
            if (category == null) return new BackendServer.Reply(404, BackendServer.error("分类不存在"));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : store.list("goods")) {
                if (MineRoutes.same(g.get("category_id"), call.arg(0))) goods.add(g);
            }
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("name", "all");
            all.put("sub_list", goods);
            Map<String, Object> out = new LinkedHashMap<>();
            Object grid = category.get("display_gride_type");
            out.put("display_gride_type", grid == null ? 0 : grid);
            out.put("tags", new ArrayList<>());
            out.put("list", java.util.Collections.singletonList(all));
            return out;
        });

        // A goods' place in the hot-sale label ("shop_labels" marked hot_sale) that holds it; none when no such label does.
        server.on("GET", "one", "/api/v1/labels/hot_sale_value", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("label_name", null);
            out.put("rank", 0);
            out.put("url", "");
            for (Map<String, Object> label : store.list("shop_labels")) {
                if (!Boolean.TRUE.equals(label.get("hot_sale"))) continue;
                List<String> ids = labelGoodsIds(label);
                if (ids.contains(call.str("goods_id"))) {
                    out.put("label_name", label.get("name"));
                    out.put("rank", ids.indexOf(call.str("goods_id")) + 1);
                    break;
                }
            }
            return out;
        });

        // A label's goods ("shop_labels": {id, name, description, goods_ids}), in its order, 20 a page.
        server.on("GET", "one", "/api/v1/labels/{id}", call -> {
            Map<String, Object> label = store.find("shop_labels", "id", call.arg(0));
            if (label == null) return new BackendServer.Reply(404, BackendServer.error("标签不存在"));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (String id : labelGoodsIds(label)) {
                Map<String, Object> g = store.find("goods", "id", id);
                if (g != null) goods.add(g);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", label.get("id"));
            out.put("name", label.get("name"));
            out.put("description", label.get("description"));
            out.put("goods", MineRoutes.page(goods, call));
            out.put("sub_labels", new ArrayList<>());
            out.put("banner_showcases", new ArrayList<>());
            return out;
        });

        // The goods that carry a corner tag (their flag_name), 20 a page.
        server.on("GET", "one", "/api/v1/picture_flags", call -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : store.list("goods")) {
                if (call.str("name") != null && call.str("name").equals(g.get("flag_name"))) goods.add(g);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("goods", MineRoutes.page(goods, call));
            out.put("total_pages", (goods.size() + 19) / 20);
            return out;
        });

        // The food record's recommended ad: there is none.
        server.on("GET", "one", "/api/v1/recommends", call -> new LinkedHashMap<>());

        server.on("GET", "one", "/api/v1/goods/{id}", call -> {
            Map<String, Object> goods = store.find("goods", "id", call.arg(0));
            if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
            return one("goods", goods);
        });

        // A goods' comments ("goods_comments": {goods_id, nickname, body, score}), 20 a page, with their count.
        server.on("GET", "onepiece", "/api/v1/goods/{id}/comments", call -> {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : store.list("goods_comments")) {
                if (MineRoutes.same(c.get("goods_id"), call.arg(0))) comments.add(c);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("comments", MineRoutes.page(comments, call));
            out.put("total_pages", (comments.size() + 19) / 20);
            out.put("count", one("all", comments.size()));
            return out;
        });

        // A comment on a bought goods, kept in "goods_comments" under the signed-in user's nickname.
        server.on("POST", "one", "/api/v1/goods/comments", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            if (store.find("goods", "id", call.str("goods_id")) == null) {
                return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
            }
            if (MineRoutes.blank(call.str("body"))) return new BackendServer.Reply(422, BackendServer.error("请填写评价内容"));
            Map<String, Object> comment = new LinkedHashMap<>();
            for (String key : new String[] {"goods_id", "goods_order_item_id", "score", "np_score", "body", "images", "sync_to_feed"}) {
                comment.put(key, call.param(key));
            }
            comment.put("nickname", user.get("nickname"));
            comment.put("user_key", user.get("user_key"));
            comment.put("created_at", java.time.LocalDateTime.now().withNano(0).toString());
            return one("comment", store.add("goods_comments", comment));
        });

        // Coupons given out in the shop ("shop_coupons": {id, title, amount, order_amount, quantity}): one for each
        // user, while any is left; the coupon received joins the user's "coupons" unused.
        server.on("POST", "one", "/api/v1/coupons/{id}/receive_coupons", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            synchronized (store) {
                Map<String, Object> offer = store.find("shop_coupons", "id", call.arg(0));
                if (offer == null) return new BackendServer.Reply(404, BackendServer.error("优惠券不存在"));
                for (Map<String, Object> c : store.list("coupons")) {
                    if (MineRoutes.same(c.get("user_key"), user.get("user_key"))
                            && MineRoutes.same(c.get("shop_coupon_id"), offer.get("id"))) {
                        return received(0, "已经领取过了", "received", 1002);
                    }
                }
                if (offer.get("quantity") != null && toInt(String.valueOf(offer.get("quantity"))) <= 0) {
                    return received(0, "本期的优惠券已被领完，下次早点来哦", "finish", 1001);
                }
                if (offer.get("quantity") != null) offer.put("quantity", toInt(String.valueOf(offer.get("quantity"))) - 1);
                Map<String, Object> coupon = new LinkedHashMap<>(offer);
                coupon.remove("id");
                coupon.remove("quantity");
                coupon.put("shop_coupon_id", offer.get("id"));
                coupon.put("user_key", user.get("user_key"));
                coupon.put("state", "initial");
                store.add("coupons", coupon);
            }
            return received(1, "领取成功", "received", 0);
        });

        // A member's gift of the shop page (its member entry's goods id), once for each user ("gift_receipts").
        server.on("POST", "one", "/api/v1/member_gift_promotions/{id}/receive_gift", call -> {
            if (AccountRoutes.user(store, call) == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            return receiveOnce(store, call, "gift_id", call.arg(0)) ? received(1, "领取成功", "received", 0)
                    : received(0, "已经领取过了", "received", 1002);
        });

        // A new user's gift of the shop page (its newbie component), once for each user.
        server.on("POST", "one", "/api/v1/user_get_records", call -> {
            if (AccountRoutes.user(store, call) == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            boolean got = receiveOnce(store, call, "newbie_component_id", call.str("newbie_component_id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", got);
            out.put("message", got ? "领取成功" : "已经领取过了");
            return out;
        });

        // The gifts an order of the price given may take ("gift_member_benefits": {id, title, default_photo_url,
        // base_price, market_price, min_price}) under the title "gift_member_benefits_title".
        server.on("GET", "one", "/api/v1/gift_member_benefits", call -> {
            List<Map<String, Object>> benefits = new ArrayList<>();
            for (Map<String, Object> b : store.list("gift_member_benefits")) {
                if (price(call.str("price")).compareTo(price(b.get("min_price"))) >= 0) benefits.add(b);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("title", store.get("gift_member_benefits_title"));
            out.put("benefits", benefits);
            return out;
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

        server.on("GET", "one", "/api/v2/modular_cart_items", call -> cart(store));

        // The cart's changes answer the cart as it then is: items checked or not (ids), removed (ids), those whose
        // goods is off sale removed, one item's quantity or check changed.
        server.on("POST", "one", "/api/v2/modular_cart_items/alter", call -> {
            for (Map<String, Object> item : cartItems(store, call.param("ids"))) {
                item.put("checked", Boolean.parseBoolean(call.str("checked")));
            }
            return cart(store);
        });

        server.on("POST", "one", "/api/v2/modular_cart_items/ruin", call -> {
            for (Map<String, Object> item : cartItems(store, call.param("ids"))) store.remove("cart_items", "id", item.get("id"));
            return cart(store);
        });

        server.on("POST", "one", "/api/v2/modular_cart_items/ruin_unsale", call -> {
            for (Map<String, Object> item : store.list("cart_items")) {
                if (!onSale(store, item)) store.remove("cart_items", "id", item.get("id"));
            }
            return cart(store);
        });

        server.on("PUT", "one", "/api/v2/modular_cart_items/{id}", call -> {
            Map<String, Object> item = store.find("cart_items", "id", call.arg(0));
            if (item == null) return new BackendServer.Reply(404, BackendServer.error("购物车中没有该商品"));
            if (call.param("quantity") != null) {
                if (toInt(call.str("quantity")) <= 0) return new BackendServer.Reply(422, BackendServer.error("购买数量不正确"));
                item.put("quantity", toInt(call.str("quantity")));
            }
            if (call.param("checked") != null) item.put("checked", Boolean.parseBoolean(call.str("checked")));
            return cart(store);
        });

        // How many of a cart item's goods can be sold: the goods' total_quantity.
        server.on("GET", "one", "/api/v2/modular_cart_items/{id}/can_sale_quantity", call -> {
            Map<String, Object> item = store.find("cart_items", "id", call.arg(0));
            Map<String, Object> goods = item == null ? null : store.find("goods", "id", item.get("goods_id"));
            if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
            return one("quantity", toInt(String.valueOf(goods.get("total_quantity"))));
        });

        // A promotion's trade-up goods ("promotions": {id, title, allow_price, trade_up_goods: [{goods_id, price}],
        // can_check_count}); those marked are checked, and none can be while the cart's price is under allow_price.
        server.on("GET", "one", "/api/v1/promotions/{id}/trade_up_goods", call -> {
            Map<String, Object> promotion = store.find("promotions", "id", call.arg(0));
            if (promotion == null) return new BackendServer.Reply(404, BackendServer.error("活动不存在"));
            boolean reached = price(call.str("price")).compareTo(price(promotion.get("allow_price"))) >= 0;
            List<Map<String, Object>> list = new ArrayList<>();
            int checked = 0;
            for (Map<String, Object> up : tradeUps(promotion)) {
                Map<String, Object> goods = store.find("goods", "id", up.get("goods_id"));
                if (goods == null) continue;
                boolean marked = Boolean.TRUE.equals(up.get("marked"));
                if (marked) checked++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", goods.get("id"));
                m.put("goods_id", goods.get("id"));
                m.put("title", goods.get("title"));
                m.put("thumb_p", goods.get("thumb_photo_url"));
                m.put("base_price", up.get("price"));
                m.put("market_price", goods.get("base_price"));
                m.put("quantity", 1);
                m.put("can_check", reached);
                m.put("is_checked", marked);
                m.put("need_amount_dsec", reached ? ""
                        : "还差" + price(promotion.get("allow_price")).subtract(price(call.str("price"))) + "元");
                list.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("goods_list", list);
            Object count = promotion.get("can_check_count");
            out.put("can_check_count", count == null ? 1 : count);
            out.put("checked_count", checked);
            return out;
        });

        server.on("POST", "one", "/api/v1/promotions/{id}/mark_trade_up_goods", call -> {
            Map<String, Object> promotion = store.find("promotions", "id", call.arg(0));
            if (promotion == null) return new BackendServer.Reply(404, BackendServer.error("活动不存在"));
            if (price(call.str("price")).compareTo(price(promotion.get("allow_price"))) < 0) {
                return new BackendServer.Reply(422, BackendServer.error("未达到换购金额"));
            }
            for (Map<String, Object> up : tradeUps(promotion)) {
                if (MineRoutes.same(up.get("goods_id"), call.str("goods_id"))) {
                    up.put("marked", "mark".equals(call.str("state")));
                    return new LinkedHashMap<>();
                }
            }
            return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
        });

        // An order's sums before it is placed: the goods asked for at their prices, carriage free from 99 yuan.
        server.on("POST", "one", "/api/v3/orders/preview", call -> {
            List<Map<String, Object>> goodsList = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            if (call.param("items") instanceof List) {
                for (Object o : (List<?>) call.param("items")) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    Map<String, Object> goods = store.find("goods", "id", String.valueOf(((Number) m.get("goods_id")).longValue()));
                    if (goods == null) return new BackendServer.Reply(404, BackendServer.error("商品不存在"));
                    int quantity = ((Number) m.get("quantity")).intValue();
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("goods_id", goods.get("id"));
                    line.put("quantity", quantity);
                    line.put("title", goods.get("title"));
                    line.put("base_price", goods.get("base_price"));
                    line.put("thumb_p", goods.get("thumb_photo_url"));
                    goodsList.add(line);
                    total = total.add(price(goods.get("base_price")).multiply(BigDecimal.valueOf(quantity)));
                    count += quantity;
                }
            }
            BigDecimal carriage = carriage(total);
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("w_code", "main");
            group.put("w_name", "商城仓");
            group.put("carriage", carriage);
            group.put("total_count", count);
            group.put("goods_list", goodsList);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("items", goodsList.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(group));
            out.put("goods_price", total);
            out.put("total_count", count);
            out.put("carriage", carriage);
            out.put("order_carriage", carriage);
            out.put("price", total.add(carriage));
            out.put("usable_balance", 0);
            out.put("coupons", new ArrayList<>());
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
                item.put("sum_price", price(goods.get("base_price")).multiply(BigDecimal.valueOf(quantity)).toPlainString());
                item.put("goods", new LinkedHashMap<>(goods));
                orderItems.add(item);
            }
            BigDecimal carriage = carriage(total);
            java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("state", "initial");
            order.put("state_text", "待付款");
            order.put("type", call.str("type") == null ? "GoodsOrder" : call.str("type"));
            order.put("consignee", call.str("consignee"));
            order.put("real_name", call.str("consignee"));
            order.put("cellphone", call.str("cellphone"));
            order.put("address", call.str("address"));
            order.put("address_province", call.str("province"));
            order.put("address_city", call.str("city"));
            order.put("address_district", call.str("district"));
            order.put("address_street", call.str("address"));
            order.put("address_zipcode", call.str("zipcode"));
            order.put("note", call.str("note"));
            order.put("total_price", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            order.put("carriage", carriage);
            order.put("price", total.add(carriage).setScale(2, BigDecimal.ROUND_HALF_UP));
            order.put("created_at", now.toString());
            order.put("order_items", orderItems);
            order = store.add("orders", order);
            // The order's number: the day it was placed and its id.
            order.put("order_no", now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + order.get("id"));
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
                    if (Boolean.TRUE.equals(order.get("hidden"))) continue;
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
                if (!"GoodsOrder".equals(order.get("type")) || Boolean.TRUE.equals(order.get("hidden"))) continue;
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
            Map<String, Object> out = new LinkedHashMap<>(order);
            out.put("can_be_hide", HIDEABLE.contains(order.get("state")));
            return one("order", out);
        });

        // The newer order detail: the order with its goods in one warehouse's group, none of them shipped yet.
        server.on("GET", "one", "/api/v2/orders/{id}", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            List<Map<String, Object>> goods = new ArrayList<>();
            int count = 0;
            for (Map<?, ?> line : orderItems(order)) {
                Map<?, ?> g = line.get("goods") instanceof Map ? (Map<?, ?>) line.get("goods") : line;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", line.get("goods_id"));
                m.put("title", g.get("title"));
                m.put("thumb_p", g.get("thumb_photo_url"));
                m.put("base_price", line.get("base_price"));
                m.put("quantity", line.get("quantity"));
                goods.add(m);
                count += toInt(String.valueOf(line.get("quantity")));
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("w_code", "main");
            group.put("w_name", "商城仓");
            group.put("carriage", order.get("carriage"));
            group.put("goods_list", goods);
            group.put("un_shipped_goods", goods);
            group.put("shipped_items", new ArrayList<>());
            group.put("un_shipped_count", count);
            group.put("shipped_count", 0);
            Map<String, Object> out = new LinkedHashMap<>(order);
            out.put("items", goods.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(group));
            out.put("goods_count", count);
            out.put("can_be_hide", HIDEABLE.contains(order.get("state")));
            Map<String, Object> reply = one("order", out);
            reply.put("no_reason_refund_tips", null);
            return reply;
        });

        // An unpaid order cancelled, a sent one received (finished), a closed one hidden from the list, an order's
        // goods put in the cart again.
        server.on("POST", "one", "/api/v1/orders/{id}/cancel", call -> changeState(store, call.arg(0), "initial", "canceled", "已取消"));

        server.on("POST", "one", "/api/v1/orders/{id}/finish", call -> changeState(store, call.arg(0), "sent", "finished", "已完成"));

        server.on("POST", "one", "/api/v1/orders/{id}/hide", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            boolean hideable = HIDEABLE.contains(order.get("state"));
            if (hideable) order.put("hidden", true);
            out.put("success", hideable ? 1 : 0);
            out.put("message", hideable ? "" : "该订单不能删除");
            return out;
        });

        server.on("POST", "one", "/api/v1/orders/{id}/rebuy", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            boolean added = false;
            synchronized (store) {
                for (Map<?, ?> line : orderItems(order)) {
                    Map<String, Object> goods = store.find("goods", "id", line.get("goods_id"));
                    if (goods == null || !"on_sale".equals(goods.get("state"))) continue;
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
                    item.put("quantity", toInt(String.valueOf(item.get("quantity"))) + toInt(String.valueOf(line.get("quantity"))));
                    added = true;
                }
            }
            if (!added) return new BackendServer.Reply(422, BackendServer.error("商品已下架"));
            return one("success", true);
        });

        // A service order's delivery address changed (the order's address parts).
        server.on("POST", "one", "/api/v1/service_orders/{id}", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            if (!(call.param("address") instanceof Map)) return new BackendServer.Reply(422, BackendServer.error("请填写收货地址"));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) call.param("address")).entrySet()) order.put(String.valueOf(e.getKey()), e.getValue());
            order.put("consignee", order.get("real_name"));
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

        // A parcel's tracking: its courier, number, the courier's status (ship_state) and its traces ({content, time}).
        server.on("GET", "one", "/api/v2/shipments/{id}/native", call -> {
            Map<String, Object> s = store.find("shipments", "id", call.arg(0));
            if (s == null) return new BackendServer.Reply(404, BackendServer.error("包裹不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("ship_state", s.get("ship_state"));
            out.put("corp", s.get("corp_name"));
            out.put("no", s.get("corp_no"));
            out.put("traces", s.get("traces") instanceof List ? s.get("traces") : new ArrayList<>());
            return out;
        });

        // Refunds: a paid order's goods may be refunded; one not yet sent only by refunding the money.
        server.on("GET", "onepiece", "/api/v1/orders/{id}/refunds", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            return ok(refundConfig(store, order));
        });

        // The same kinds of refund and the order's refunds, as the older refund screens ask for them.
        server.on("GET", "one", "/api/v1/orders/{id}/refund_applications/configs", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            return refundConfig(store, order);
        });

        // A refund's progress, its goods and, for a return, where to send the goods ("refund_address": {receiver,
        // address, phone}) and the parcel sent; an unreviewed refund can be cancelled.
        server.on("GET", "onepiece", "/api/v1/refunds/{id}", call -> {
            Map<String, Object> refund = store.find("refunds", "id", call.arg(0));
            if (refund == null) return new BackendServer.Reply(404, BackendServer.error("售后单不存在"));
            Map<String, Object> out = refundView(store, refund);
            out.put("id", refund.get("id"));
            out.put("tip", out.remove("tips"));
            out.put("can_cancel", "initial".equals(refund.get("state")));
            out.put("shipment_corp_options", SHIPMENT_CORPS);
            out.put("images", new ArrayList<>());
            return ok(out);
        });

        server.on("POST", "onepiece", "/api/v1/refunds/{id}/shipment", call -> {
            Object refused = returnShipment(store, call);
            return refused != null ? refused : ok(new LinkedHashMap<>());
        });

        server.on("POST", "one", "/api/v1/refunds/{id}/cancel", call -> {
            Object refused = cancelRefund(store, call.arg(0));
            return refused != null ? refused : ok(new LinkedHashMap<>());
        });

        server.on("GET", "one", "/api/v1/refund_applications/{id}/", call -> {
            Map<String, Object> refund = store.find("refunds", "id", call.arg(0));
            if (refund == null) return new BackendServer.Reply(404, BackendServer.error("售后单不存在"));
            return refundView(store, refund);
        });

        server.on("POST", "one", "/api/v1/refund_applications/{id}/cancel", call -> {
            Object refused = cancelRefund(store, call.arg(0));
            return refused != null ? refused : new LinkedHashMap<>();
        });

        server.on("GET", "one", "/api/v1/refund_applications/{id}/return_goods", call -> {
            Map<String, Object> refund = store.find("refunds", "id", call.arg(0));
            if (refund == null) return new BackendServer.Reply(404, BackendServer.error("售后单不存在"));
            return refundView(store, refund);
        });

        server.on("POST", "one", "/api/v1/refund_applications/{id}/update_return_goods", call -> {
            Object refused = returnShipment(store, call);
            return refused != null ? refused : refundView(store, store.find("refunds", "id", call.arg(0)));
        });

        server.on("POST", "onepiece", "/api/v1/orders/{id}/refunds/preview", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            return ok(refundPreview(order, call));
        });

        server.on("POST", "onepiece", "/api/v1/orders/{id}/refunds", call -> {
            Map<String, Object> order = store.find("orders", "id", call.arg(0));
            if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
            Map<String, Object> preview = refundPreview(order, call);
            List<Object> goodsIds = new ArrayList<>();
            for (Object o : (List<?>) preview.get("items")) {
                Map<?, ?> item = (Map<?, ?>) o;
                if (Boolean.TRUE.equals(item.get("check"))) goodsIds.add(item.get("goods_id"));
            }
            if (goodsIds.isEmpty()) return new BackendServer.Reply(422, BackendServer.error("请选择退款商品"));
            if (call.str("reason_type") == null || call.str("reason_type").isEmpty()) {
                return new BackendServer.Reply(422, BackendServer.error("请选择退款原因"));
            }
            Map<String, Object> refund = new LinkedHashMap<>();
            refund.put("order_id", order.get("id"));
            refund.put("type", call.str("type"));
            refund.put("goods_ids", goodsIds);
            refund.put("reason_type", call.str("reason_type"));
            refund.put("reason", call.str("reason"));
            refund.put("image_list", call.param("image_list"));
            refund.put("refund_amount", preview.get("refund_amount"));
            refund.put("state", "initial");
            refund.put("created_at", java.time.LocalDateTime.now().withNano(0).toString());
            refund = store.add("refunds", refund);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", 1);
            data.put("refund_application_id", refund.get("id"));
            return ok(data);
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

    /** What receiving a coupon or a gift answers. */
    private static Map<String, Object> received(int success, String message, String state, int code) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", state);
        data.put("code", code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", success);
        out.put("message", message);
        out.put("data", data);
        return out;
    }

    /** Records that the signed-in user (there is one) received the thing named ("gift_receipts"); false when they had already. */
    private static boolean receiveOnce(Store store, BackendServer.Call call, String field, String id) {
        Map<String, Object> user = AccountRoutes.user(store, call);
        synchronized (store) {
            for (Map<String, Object> r : store.list("gift_receipts")) {
                if (MineRoutes.same(r.get("user_key"), user.get("user_key")) && MineRoutes.same(r.get(field), id)) return false;
            }
            Map<String, Object> receipt = new LinkedHashMap<>();
            receipt.put("user_key", user.get("user_key"));
            receipt.put(field, id);
            store.add("gift_receipts", receipt);
        }
        return true;
    }

    /** The kinds of refund an order allows (none before it is paid; a return once sent) and its refunds so far. */
    private static Map<String, Object> refundConfig(Store store, Map<String, Object> order) {
        List<Map<String, Object>> options = new ArrayList<>();
        if (!"initial".equals(order.get("state"))) {
            options.add(refundOption("refund", "仅退款", "未收到货，或与商家协商只退款"));
            if (!"payed".equals(order.get("state"))) {
                options.add(refundOption("return", "退货退款", "已收到货，需要退还商品"));
            }
        }
        List<Map<String, Object>> refunds = new ArrayList<>();
        for (Map<String, Object> r : store.list("refunds")) {
            if (!MineRoutes.same(r.get("order_id"), order.get("id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.get("id"));
            m.put("created_at", r.get("created_at"));
            m.put("state", REFUND_STATES.get(String.valueOf(r.get("state"))));
            m.put("refund_amount", r.get("refund_amount"));
            refunds.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("options", options);
        data.put("refund_protocol_url", "");
        data.put("refunds", refunds);
        return data;
    }

    /** The couriers a returned parcel may go by. */
    private static final List<String> SHIPMENT_CORPS =
            java.util.Arrays.asList("顺丰速运", "中通快递", "圆通速递", "韵达快递", "邮政EMS");

    private static final Map<String, String> REFUND_STATES = new LinkedHashMap<>();

    static {
        REFUND_STATES.put("initial", "待审核");
        REFUND_STATES.put("accepted", "审核通过");
        REFUND_STATES.put("canceled", "已撤销");
    }

    /** A refund as its screens show it: the order's number, the goods refunded, the sum, and for a return where to send them. */
    private static Map<String, Object> refundView(Store store, Map<String, Object> refund) {
        Map<String, Object> order = store.find("orders", "id", refund.get("order_id"));
        List<String> ids = new ArrayList<>();
        if (refund.get("goods_ids") instanceof List) {
            for (Object id : (List<?>) refund.get("goods_ids")) ids.add(idText(id));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<?, ?> line : order == null ? new ArrayList<Map<?, ?>>() : orderItems(order)) {
            if (!ids.contains(idText(line.get("goods_id")))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", line.get("title"));
            m.put("quantity", line.get("quantity"));
            m.put("thumb_p", "");
            m.put("base_price", line.get("base_price"));
            items.add(m);
        }
        boolean isReturn = "return".equals(refund.get("type"));
        Object to = store.get("refund_address");
        Map<?, ?> address = isReturn && to instanceof Map ? (Map<?, ?>) to : java.util.Collections.emptyMap();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("order_no", order == null ? null : order.get("order_no"));
        out.put("state", refund.get("state"));
        out.put("state_text", REFUND_STATES.get(String.valueOf(refund.get("state"))));
        out.put("refund_amount", refund.get("refund_amount"));
        out.put("refund_amount_note", "退款将原路退回");
        out.put("reason", refund.get("reason_type"));
        out.put("note", refund.get("reason"));
        out.put("items", items);
        out.put("need_return_goods", isReturn);
        out.put("need_shipment_info", isReturn && refund.get("shipment_no") == null);
        out.put("shipment_no", refund.get("shipment_no"));
        out.put("shipment_corp", refund.get("shipment_corp"));
        out.put("shipment_crop", refund.get("shipment_corp"));
        out.put("boohee_receiver", address.get("receiver"));
        out.put("boohee_address", address.get("address"));
        out.put("boohee_phone", address.get("phone"));
        out.put("started_at", refund.get("created_at"));
        out.put("tips", "");
        return out;
    }

    private static String idText(Object id) {
        return id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id);
    }

    /** An unreviewed refund cancelled; null when done, else the refusal. */
    private static Object cancelRefund(Store store, String id) {
        Map<String, Object> refund = store.find("refunds", "id", id);
        if (refund == null) return new BackendServer.Reply(404, BackendServer.error("售后单不存在"));
        if (!"initial".equals(refund.get("state"))) return new BackendServer.Reply(422, BackendServer.error("售后单已处理"));
        refund.put("state", "canceled");
        return null;
    }

    /** The parcel a return's goods were sent in (courier and number); null when kept, else the refusal. */
    private static Object returnShipment(Store store, BackendServer.Call call) {
        Map<String, Object> refund = store.find("refunds", "id", call.arg(0));
        if (refund == null) return new BackendServer.Reply(404, BackendServer.error("售后单不存在"));
        String corp = call.str("shipment_corp") != null ? call.str("shipment_corp") : call.str("shipment_crop");
        if (!"return".equals(refund.get("type")) || MineRoutes.blank(corp) || MineRoutes.blank(call.str("shipment_no"))) {
            return new BackendServer.Reply(422, BackendServer.error("请填写物流公司和单号"));
        }
        refund.put("shipment_corp", corp);
        refund.put("shipment_no", call.str("shipment_no").trim());
        return null;
    }

    /** The states of an order that may be hidden from the list. */
    private static final List<String> HIDEABLE = java.util.Arrays.asList("finished", "canceled", "expired");

    /** An order in the state given moved to another; refused in any other state. */
    private static Object changeState(Store store, String id, String from, String to, String text) {
        Map<String, Object> order = store.find("orders", "id", id);
        if (order == null) return new BackendServer.Reply(404, BackendServer.error("订单不存在"));
        if (!from.equals(order.get("state")) && !("sent".equals(from) && "part_sent".equals(order.get("state")))) {
            return new BackendServer.Reply(422, BackendServer.error("订单状态已变更"));
        }
        order.put("state", to);
        order.put("state_text", text);
        return one("order", order);
    }

    private static List<Map<?, ?>> orderItems(Map<String, Object> order) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (order.get("order_items") instanceof List) {
            for (Object o : (List<?>) order.get("order_items")) out.add((Map<?, ?>) o);
        }
        return out;
    }

    /** The cart: its items grouped with the store's promotions, those whose goods is off sale apart, the checked ones' sum. */
    private static Map<String, Object> cart(Store store) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> unsale = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> item : store.list("cart_items")) {
            if (!onSale(store, item)) {
                unsale.add(item);
                continue;
            }
            items.add(item);
            if (Boolean.TRUE.equals(item.get("checked"))) {
                total = total.add(price(item.get("base_price"))
                        .multiply(BigDecimal.valueOf(toInt(String.valueOf(item.get("quantity"))))));
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("goods_items", items);
        group.put("promotions", store.list("promotions"));
        Map<String, Object> out = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        if (!items.isEmpty()) list.add(group);
        out.put("list", list);
        out.put("unsale_list", unsale);
        out.put("full_promotion", new ArrayList<>());
        out.put("gift_list", new ArrayList<>());
        out.put("coupons", store.list("coupons"));
        out.put("total_price", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        Object free = store.get("free_shipping_price");
        out.put("free_shipping_price", free == null ? 0 : free);
        return out;
    }

    /** A cart item's goods is on sale unless the store holds it marked not_sale. */
    private static boolean onSale(Store store, Map<String, Object> item) {
        Map<String, Object> goods = store.find("goods", "id", item.get("goods_id"));
        return goods == null || !"not_sale".equals(goods.get("state"));
    }

    /** The cart items whose ids the list given names. */
    private static List<Map<String, Object>> cartItems(Store store, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> item = store.find("cart_items", "id", id);
                if (item != null) out.add(item);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tradeUps(Map<String, Object> promotion) {
        Object goods = promotion.get("trade_up_goods");
        return goods instanceof List ? (List<Map<String, Object>>) goods : new ArrayList<>();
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

    /** The reasons a buyer may give for a refund. */
    private static final List<String> REFUND_REASONS = java.util.Arrays.asList("不想要了", "商品质量问题", "发错货", "其他");

    private static Map<String, Object> refundOption(String type, String title, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("title", title);
        m.put("desc", desc);
        m.put("icon_url", "");
        m.put("enable", true);
        return m;
    }

    /** The order's goods, those whose ids the call names checked, and the sum refunded for them. */
    private static Map<String, Object> refundPreview(Map<String, Object> order, BackendServer.Call call) {
        List<String> chosen = new ArrayList<>();
        if (call.param("goods_ids") instanceof List) {
            for (Object id : (List<?>) call.param("goods_ids")) chosen.add(String.valueOf(((Number) id).longValue()));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        boolean all = true;
        if (order.get("order_items") instanceof List) {
            for (Object o : (List<?>) order.get("order_items")) {
                Map<?, ?> line = (Map<?, ?>) o;
                int quantity = toInt(String.valueOf(line.get("quantity")));
                BigDecimal sum = price(line.get("base_price")).multiply(BigDecimal.valueOf(quantity));
                String goodsId = String.valueOf(line.get("goods_id"));
                boolean check = chosen.contains(goodsId);
                if (check) amount = amount.add(sum);
                else all = false;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("goods_id", line.get("goods_id"));
                item.put("item_id", line.get("goods_id"));
                item.put("title", line.get("title"));
                item.put("quantity", quantity);
                item.put("max_quantity", quantity);
                item.put("refund_sum_price", sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                item.put("thumb_p", "");
                item.put("check", check);
                items.add(item);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("select_all", all && !items.isEmpty());
        out.put("check_all", all && !items.isEmpty());
        out.put("is_refund_all", false);
        out.put("order_no", order.get("order_no"));
        out.put("items", items);
        out.put("refund_amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        out.put("refund_amount_note", "退款将原路退回");
        out.put("reason_options", REFUND_REASONS);
        return out;
    }

    /** The body of an answer the refund service gives: a status and its data. */
    private static Map<String, Object> ok(Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("message", "");
        out.put("data", data);
        return out;
    }

    private static List<Map<String, Object>> shipments(Store store, String orderId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store.list("shipments")) {
            if (String.valueOf(s.get("order_id")).equals(orderId)) out.add(s);
        }
        return out;
    }

    /** Carriage is free from 99 yuan of goods, 10 below. */
    private static BigDecimal carriage(BigDecimal goodsPrice) {
        return goodsPrice.compareTo(BigDecimal.valueOf(99)) >= 0 ? BigDecimal.ZERO : BigDecimal.TEN;
    }

    /** The ids of a label's goods, as text, in the label's order. */
    private static List<String> labelGoodsIds(Map<String, Object> label) {
        List<String> ids = new ArrayList<>();
        if (label.get("goods_ids") instanceof List) {
            for (Object id : (List<?>) label.get("goods_ids")) ids.add(String.valueOf(id));
        }
        return ids;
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
