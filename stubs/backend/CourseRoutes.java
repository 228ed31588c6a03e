/* Stand-in for the course part of the app's backend: knowledge courses and their orders, kept in the store. */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses come from the store's "knowledge_courses" (a test puts them there), the user's unused course cards from
 * "course_cards". An order ("knowledge_course_orders") is created unpaid with a pay sign; only a course card pays it
 * at once, and uses the card up.
 */
public class CourseRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "bingo", "/api/v1/knowledge_course_orders/preview", call -> {
            Map<String, Object> course = store.find("knowledge_courses", "id", call.str("course_id"));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("course_id", course.get("id"));
            out.put("name", course.get("name"));
            out.put("course_price", course.get("price"));
            out.put("payment_amount", course.get("price"));
            out.put("course_thumb", course.get("thumb"));
            out.put("course_card_available", !store.list("course_cards").isEmpty());
            return out;
        });

        server.on("POST", "bingo", "/api/v1/knowledge_course_orders", call -> {
            Map<String, Object> course = store.find("knowledge_courses", "id", call.str("course_id"));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            String payType = call.str("pay_type");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("course_id", course.get("id"));
            order.put("pay_type", payType);
            order.put("price", course.get("price"));
            synchronized (store) {
                if ("voucher".equals(payType)) {
                    List<Map<String, Object>> cards = store.list("course_cards");
                    if (cards.isEmpty()) return new BackendServer.Reply(422, BackendServer.error("没有可用的课程卡"));
                    store.remove("course_cards", "id", cards.get(0).get("id"));
                    order.put("state", "payed");
                } else {
                    order.put("state", "initial");
                }
                order = store.add("knowledge_course_orders", order);
            }
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("status", "payed".equals(order.get("state")) ? 1 : 0);
            payment.put("url", "payed".equals(order.get("state")) ? ""
                    : "out_trade_no=course-" + order.get("id") + "&total_fee=" + course.get("price"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("order", order);
            out.put("payment", payment);
            return out;
        });
    }
}
