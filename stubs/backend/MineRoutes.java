/* Stand-in for the app's backend server: the Mine area's routes (feedback). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.time.LocalDate;
import java.util.Map;

/**
 * The Mine tab's endpoints, answered from {@link Store}. Lists: "feedback_categories" ({key, content}) and
 * "feedback_messages" (the conversation: the user's questions and the answers, {content, is_question, read}).
 */
public class MineRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        // Feedback (MessageApi@messenger)
        server.on("GET", "messenger", "/api/v2/feedbacks/categories", call ->
                map("categories", store.list("feedback_categories")));
        // A question sent joins the conversation ("feedback_messages", served by FeedbackMessagesRoutes) as the
        // user's own message, with its type and photos.
        server.on("POST", "messenger", "/api/v2/feedbacks/send_message", call -> {
            Object feedback = call.param("feedback");
            if (!(feedback instanceof Map) || blank(((Map<?, ?>) feedback).get("content"))) {
                return new BackendServer.Reply(422, BackendServer.error("请填写反馈内容"));
            }
            Map<?, ?> fb = (Map<?, ?>) feedback;
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("content", fb.get("content"));
            message.put("category", fb.get("category"));
            message.put("photos", fb.get("photos") == null ? new ArrayList<>() : fb.get("photos"));
            message.put("is_question", true);
            message.put("date", LocalDate.now().toString());
            message.put("user_key", call.str("user_key"));
            message.put("token", call.str("token"));
            store.add("feedback_messages", message);
            return new LinkedHashMap<String, Object>();
        });
        // Answers in the conversation the user has not read yet.
        server.on("GET", "messenger", "/api/v2/feedbacks/check_unread", call -> {
            int count = 0;
            for (Map<String, Object> m : store.list("feedback_messages")) {
                if (!Boolean.TRUE.equals(m.get("is_question")) && !Boolean.TRUE.equals(m.get("read"))) count++;
            }
            return map("count", count);
        });
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static boolean blank(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }
}
