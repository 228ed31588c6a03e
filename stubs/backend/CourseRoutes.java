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
 * the signed-in user is kept in "knowledge_lesson_checks" until reset, and shows as is_finish. The course home's
 * categories are "knowledge_course_categories" ({name}; a course's category_id), the knowledge articles' categories
 * "knowledge_categories" ({code, name}; an article's category). A course's page says it is paid when the user has a
 * paid order of it, and the courses paid for are listed from the paid orders. The new user's special questions are
 * "special_questions". Videos watched are kept in "video_checks", shares that earn a lottery draw in "lottery_draws".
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
            order.put("user_key", userKey(store, call));
            order.put("pay_type", payType);
            order.put("price", course.get("price"));
            order.put("created_on", java.time.LocalDate.now().toString());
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
        // The courses the signed-in user has paid for (their paid orders), the newest order first.
        server.on("GET", "bingo", "/api/v1/knowledge_course_orders", call -> {
            List<Map<String, Object>> courses = new java.util.ArrayList<>();
            for (Map<String, Object> o : store.list("knowledge_course_orders")) {
                Map<String, Object> c = store.find("knowledge_courses", "id", o.get("course_id"));
                if (c == null || !"payed".equals(o.get("state")) || !MineRoutes.same(o.get("user_key"), userKey(store, call))) continue;
                courses.add(0, m("course_id", c.get("id"), "name", c.get("name"), "paid_amount", "voucher".equals(o.get("pay_type")) ? "0.00"
                        : String.format("%.2f", Double.parseDouble(String.valueOf(o.get("price")))), "paid_with_voucher", "voucher".equals(o.get("pay_type")),
                        "paid_date", text(o.get("created_on")), "course_thumb", text(c.get("thumb"))));
            }
            return m("courses", courses);
        });

        // A video watched ("video_checks": the video's type and id, and who watched).
        server.on("POST", "bingo", "/api/v1/sa_video_check", call -> {
            if (call.str("video_related_type") == null || call.str("video_related_id") == null) {
                return new BackendServer.Reply(422, BackendServer.error("缺少视频"));
            }
            store.add("video_checks", m("video_related_type", call.str("video_related_type"),
                    "video_related_id", call.str("video_related_id"), "user_key", userKey(store, call)));
            return new LinkedHashMap<String, Object>();
        });

        // A share that earns another lottery draw ("lottery_draws": code, channel, who shared); the draws left are
        // the user's shares of that code.
        server.on("POST", "bingo", "/api/v1/lottery/extend_draws", call -> {
            Object user = userKey(store, call);
            if (user == null || MineRoutes.blank(call.str("code"))) return m("success", false, "msg", "分享失败", "data", null);
            store.add("lottery_draws", m("code", call.str("code"), "channel", call.str("channel"), "user_key", user));
            int left = 0;
            for (Map<String, Object> d : store.list("lottery_draws")) {
                if (MineRoutes.same(d.get("user_key"), user) && MineRoutes.same(d.get("code"), call.str("code"))) left++;
            }
            return m("success", true, "msg", "成功", "data", m("remain_times", String.valueOf(left)));
        });
        installCategories(server);
    }

    /** The categories of the course home's tabs, and a category's courses. */
    private static void installCategories(BackendServer server) {
        Store store = server.store;
        server.on("GET", "bingo", "/api/v1/knowledge_course_categories", call -> {
            List<Map<String, Object>> categories = new java.util.ArrayList<>();
            for (Map<String, Object> c : store.list("knowledge_course_categories")) categories.add(m("id", c.get("id"), "name", c.get("name")));
            return m("data", m("categories", categories));
        });

        server.on("GET", "bingo", "/api/v1/knowledge_courses/category/{id}", call -> {
            Map<String, Object> category = store.find("knowledge_course_categories", "id", call.arg(0));
            if (category == null) return new BackendServer.Reply(404, BackendServer.error("分类不存在"));
            List<Map<String, Object>> courses = new java.util.ArrayList<>();
            for (Map<String, Object> c : store.list("knowledge_courses")) {
                if (!MineRoutes.same(c.get("category_id"), category.get("id"))) continue;
                courses.add(m("id", c.get("id"), "title", c.get("name"), "sub_title", text(c.get("sub_title")),
                        "need_purchase", Boolean.TRUE.equals(c.get("need_purchase")), "popularity", learners(store, c.get("id")),
                        "thumb_url", text(c.get("thumb")), "lessons_num", lessons(store, c.get("id")).size(), "price", c.get("price"),
                        "tbc", false, "media_type", text(c.get("media_type")), "badge_text", ""));
            }
            return m("name", category.get("name"), "courses", courses);
        });

        // The knowledge articles' categories ("knowledge_categories": {code, name}) and an article category's
        // articles (the "knowledges" with its code as category), 20 a page.
        server.on("GET", "bingo", "/api/v1/categories", call -> {
            List<Map<String, Object>> categories = new java.util.ArrayList<>();
            for (Map<String, Object> c : store.list("knowledge_categories")) categories.add(m("code", c.get("code"), "name", c.get("name")));
            return m("categories", categories);
        });

        server.on("GET", "bingo", "/api/v1/categories/{code}", call -> {
            List<Map<String, Object>> articles = new java.util.ArrayList<>();
            for (Map<String, Object> k : store.list("knowledges")) {
                if (String.valueOf(k.get("category")).equals(call.arg(0))) articles.add(k);
            }
            return m("articles", MineRoutes.page(articles, call), "total_pages", (articles.size() + 19) / 20);
        });

        // The new user's special questions ("special_questions": {title, name, answer, options [{value, title, name}]}).
        server.on("GET", "bingo", "/api/v1/special_questions", call ->
                m("success", true, "msg", "", "data", store.list("special_questions")));

        // A course's page: the course, whether the user has paid for it, and its lessons with the user's check marks.
        server.on("GET", "bingo", "/api/v1/knowledge_courses/{id}", call -> {
            Map<String, Object> course = store.find("knowledge_courses", "id", call.arg(0));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            boolean paid = false;
            for (Map<String, Object> o : store.list("knowledge_course_orders")) {
                paid |= MineRoutes.same(o.get("course_id"), course.get("id")) && "payed".equals(o.get("state"))
                        && MineRoutes.same(o.get("user_key"), userKey(store, call));
            }
            List<Map<String, Object>> items = new java.util.ArrayList<>();
            Object preview = null;
            for (Map<String, Object> l : lessons(store, course.get("id"))) {
                boolean allow = Boolean.TRUE.equals(l.get("allow_preview"));
                if (preview == null && allow) preview = l.get("id");
                items.add(m("id", l.get("id"), "post_id", 0, "name", l.get("name"), "allow_preview", allow,
                        "thumb_url", text(l.get("thumb_url")), "media_type", text(l.get("media_type")),
                        "is_finish", store.find("knowledge_lesson_checks", "key", userKey(store, call) + "/" + course.get("id") + "/" + l.get("id")) != null));
            }
            Map<String, Object> lessons = m("pic_url", text(course.get("thumb")), "popularity", learners(store, course.get("id")),
                    "intro_page_url", text(course.get("intro_page_url")), "lessons", java.util.Collections.singletonList(m("tab", "目录", "items", items)));
            return m("id", course.get("id"), "title", course.get("name"), "sub_title", text(course.get("sub_title")),
                    "price", course.get("price"), "media_type", text(course.get("media_type")),
                    "need_purchase", Boolean.TRUE.equals(course.get("need_purchase")), "user_paid", paid,
                    "is_easy_vip", store.find("vip_members", "user_key", userKey(store, call)) != null,
                    "preview_lesson_id", preview == null ? 0 : preview, "lessons", lessons);
        });
    }

    private static List<Map<String, Object>> lessons(Store store, Object courseId) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> l : store.list("knowledge_lessons")) {
            if (MineRoutes.same(l.get("course_id"), courseId)) out.add(l);
        }
        return out;
    }

    /** How many users have checked in a lesson of the course. */
    private static int learners(Store store, Object courseId) {
        java.util.Set<Object> users = new java.util.HashSet<>();
        for (Map<String, Object> c : store.list("knowledge_lesson_checks")) {
            if (MineRoutes.same(c.get("course_id"), courseId)) users.add(c.get("user_key"));
        }
        return users.size();
    }

    private static Object userKey(Store store, BackendServer.Call call) {
        Map<String, Object> session = store.find("sessions", "token", call.token());
        return session == null ? null : session.get("user_key");
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put(String.valueOf(kv[i]), kv[i + 1]);
        return out;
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
