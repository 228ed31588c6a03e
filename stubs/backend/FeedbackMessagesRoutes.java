/* Stand-in for the app's backend server: the customer-service conversation (messenger /api/v2/feedbacks/messages). */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The conversation held in the store list "feedback_messages", oldest first. A page is the 20 messages just
 * before previous_id (or the newest 20 without it), oldest first, as {"messages": [...]}.
 */
public class FeedbackMessagesRoutes implements BackendServer.Routes {

    static final int PAGE = 20;

    @Override
    public void install(BackendServer server) {
        server.on("GET", "messenger", "/api/v2/feedbacks/messages", call -> {
            String previous = call.str("previous_id");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : server.store.list("feedback_messages")) {
                if (previous == null || id(m) < Long.parseLong(previous)) all.add(m);
            }
            all.sort(Comparator.comparingLong(FeedbackMessagesRoutes::id));
            List<Map<String, Object>> page = all.subList(Math.max(0, all.size() - PAGE), all.size());
            return Collections.singletonMap("messages", new ArrayList<>(page));
        });
    }

    private static long id(Map<String, Object> m) {
        return Long.parseLong(String.valueOf(m.get("id")).replaceAll("\\.0$", ""));
    }
}
