/* Stand-in for the course part of the app's backend: knowledge courses and their orders, kept in the store. */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses come from the store's "knowledge_courses" (a test puts them there), the user's unused course cards from
 * "course_cards". An order ("knowledge_course_orders") is created unpaid with a pay sign; only a course card pays it
 * at once, and uses the card up. Searching finds the courses whose name holds the keyword, and the articles
 * ("knowledges", a test puts them there) whose title holds it. The home page's recommended articles are those of
 * "recommend_articles" whose category (health, baby, parent) is the one asked for, a page at a time.
 * A course's lessons are the "knowledge_lessons" with its course_id (a test puts them there); a lesson's check-in by
 * the signed-in user is kept in "knowledge_lesson_checks" until reset, and shows as is_finish.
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

        server.on("GET", "bingo", "/api/v1/knowledge_courses/{c}/lessons/{l}", call -> {
            Map<String, Object> course = store.find("knowledge_courses", "id", call.arg(0));
            Map<String, Object> lesson = lessonOf(store, call);
            if (course == null || lesson == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            Map<String, Object> out = new LinkedHashMap<>(lesson);
            out.put("is_finish", checked(store, call, lesson.get("id")));
            out.put("need_purchase", Boolean.TRUE.equals(course.get("need_purchase")));
            out.put("price", course.get("price"));
            List<Map<String, Object>> lessons = new java.util.ArrayList<>();
            for (Map<String, Object> l : store.list("knowledge_lessons")) {
                if (!String.valueOf(l.get("course_id")).equals(call.arg(0))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", l.get("id"));
                item.put("name", l.get("name"));
                item.put("is_finish", checked(store, call, l.get("id")));
                item.put("duration", l.get("duration"));
                item.put("seq", lessons.size() + 1);
                lessons.add(item);
            }
            out.put("lesson_list", lessons);
            return out;
        });

        server.on("POST", "bingo", "/api/v1/knowledge_courses/{c}/lessons/{l}/check", call -> {
            if (lessonOf(store, call) == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            synchronized (store) {
                if (!checked(store, call, call.arg(1))) {
                    store.add("knowledge_lesson_checks", check(store, call));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            return out;
        });

        server.on("POST", "bingo", "/api/v1/knowledge_courses/{c}/lessons/{l}/reset", call -> {
            if (lessonOf(store, call) == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            store.remove("knowledge_lesson_checks", "key", check(store, call).get("key"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            return out;
        });

        server.on("GET", "bingo", "/api/v1/knowledge_courses/search", call -> {
            String word = call.str("keyword") == null ? "" : call.str("keyword").trim();
            List<Map<String, Object>> found = new java.util.ArrayList<>();
            for (Map<String, Object> c : store.list("knowledge_courses")) {
                if (word.isEmpty() || !String.valueOf(c.get("name")).contains(word)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.get("id"));
                item.put("title", c.get("name"));
                item.put("sub_title", c.get("sub_title"));
                item.put("background_pic_url", c.get("thumb"));
                found.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", page(found, call));
            data.put("pagination", pagination(found, call));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("data", data);
            return out;
        });

        server.on("GET", "bingo", "/api/v1/recommend_articles", call -> {
            List<Map<String, Object>> found = new java.util.ArrayList<>();
            for (Map<String, Object> a : store.list("recommend_articles")) {
                if (String.valueOf(a.get("category")).equals(call.str("category"))) found.add(a);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("data", page(found, call));
            return out;
        });

        server.on("GET", "bingo", "/api/v1/knowledges/search", call -> {
            String word = call.str("title") == null ? "" : call.str("title").trim();
            List<Map<String, Object>> found = new java.util.ArrayList<>();
            for (Map<String, Object> k : store.list("knowledges")) {
                if (!word.isEmpty() && String.valueOf(k.get("title")).contains(word)) found.add(k);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("knowledges", page(found, call));
            out.put("pagination", pagination(found, call));
            return out;
        });
    }

    /** The lesson of the path's course and lesson ids, or null. */
    private static Map<String, Object> lessonOf(Store store, BackendServer.Call call) {
        Map<String, Object> lesson = store.find("knowledge_lessons", "id", call.arg(1));
        return lesson != null && String.valueOf(lesson.get("course_id")).equals(call.arg(0)) ? lesson : null;
    }

    /** The signed-in user's check-in of a lesson of the path's course. */
    private static Map<String, Object> check(Store store, BackendServer.Call call) {
        Map<String, Object> session = store.find("sessions", "token", call.token());
        Object user = session == null ? null : session.get("user_key");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("key", user + "/" + call.arg(0) + "/" + call.arg(1));
        c.put("user_key", user);
        c.put("course_id", call.arg(0));
        c.put("lesson_id", call.arg(1));
        return c;
    }

    private static boolean checked(Store store, BackendServer.Call call, Object lessonId) {
        Map<String, Object> session = store.find("sessions", "token", call.token());
        Object user = session == null ? null : session.get("user_key");
        return store.find("knowledge_lesson_checks", "key", user + "/" + call.arg(0) + "/" + lessonId) != null;
    }

    private static int perPage(BackendServer.Call call) {
        return call.str("per_page") == null ? 15 : Math.max(1, Integer.parseInt(call.str("per_page")));
    }

    /** The records of the page asked for ("page" from 1, "per_page" a page). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, BackendServer.Call call) {
        int page = call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
        int from = Math.min(all.size(), (page - 1) * perPage(call));
        return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage(call))));
    }

    private static Map<String, Object> pagination(List<Map<String, Object>> all, BackendServer.Call call) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("total_count", all.size());
        p.put("total_page", (all.size() + perPage(call) - 1) / perPage(call));
        return p;
    }
}
