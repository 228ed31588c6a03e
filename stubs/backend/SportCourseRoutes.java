/* Stand-in for the app's backend server: sport courses, a course's training days and their video files, kept in the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A training day (bingo /api/v1/sports_days/{id}) is a record of the store's "sports_days" ({id, name, description,
 * calory, duration, tips, video_url, pic_url}); a video file (GET /videos/{name}, on any host) is the "content" of
 * the "videos" record with that name. Tests put both there.
 * Courses (bingo /api/v2/sports_courses/*): store list "sports_courses" ({id, title, name, no, duration, calory,
 * pic_url, category fat/muscle/shape/part}); list "sports_user_courses" the courses users train ({user_key,
 * sports_course_id}); list "sport_desires" each user's evaluation ({user_key, goal, basis}), replaced by each one
 * posted. "mine" holds the user's courses, the evaluation and the courses of its goal the user doesn't train. Sport
 * banners and course ads: there are none.
 */
public class SportCourseRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "bingo", "/api/v1/sports_days/{id}", call -> {
            Map<String, Object> day = store.find("sports_days", "id", call.arg(0));
            if (day == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            return day;
        });

        server.on("GET", "*", "/videos/{name}", call -> {
            Map<String, Object> video = store.find("videos", "name", call.arg(0));
            if (video == null) return new BackendServer.Reply(404, BackendServer.error("视频不存在"));
            return String.valueOf(video.get("content"));
        });

        server.on("GET", "bingo", "/api/v2/sports_courses/mine", c -> {
            String user = DietRoutes.user(store, c);
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> u : store.list("sports_user_courses")) {
                if (!String.valueOf(user).equals(String.valueOf(u.get("user_key")))) continue;
                Map<String, Object> course = store.find("sports_courses", "id", u.get("sports_course_id"));
                if (course != null) mine.add(course);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("latest_courses", mine);
            Map<String, Object> desire = store.find("sport_desires", "user_key", user);
            if (desire != null) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("goal", desire.get("goal"));
                d.put("basis", desire.get("basis"));
                out.put("sport_desire", d);
                List<Object> recommends = new ArrayList<>();
                for (Map<String, Object> course : store.list("sports_courses")) {
                    if (String.valueOf(course.get("category")).equals(desire.get("goal")) && !mine.contains(course)) recommends.add(course);
                }
                out.put("recommends", recommends);
            }
            return out;
        });
        server.on("GET", "bingo", "/api/v2/sports_courses/category", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String category : new String[]{"fat", "muscle", "shape", "part"}) {
                List<Object> courses = new ArrayList<>();
                for (Map<String, Object> course : store.list("sports_courses")) {
                    if (category.equals(course.get("category"))) courses.add(course);
                }
                out.put(category, courses);
            }
            return out;
        });
        server.on("POST", "bingo", "/api/v1/sport_desires", c -> {
            String user = DietRoutes.user(store, c);
            store.remove("sport_desires", "user_key", user);
            Map<String, Object> desire = new LinkedHashMap<>();
            desire.put("user_key", user);
            desire.put("goal", c.str("goal"));
            desire.put("basis", c.str("basis"));
            store.add("sport_desires", desire);
            return DietRoutes.one("success", 1);
        });
        server.on("GET", "bingo", "/api/v2/banners", c -> new ArrayList<>());
        server.on("GET", "bingo", "/api/v2/ad/sports_courses", c -> DietRoutes.one("ads", new ArrayList<>()));
    }
}
