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
 * banners and course ads: there are none. A course's days (bingo /api/v1/sports_courses/{id}/sports_days) are the
 * "sports_days" of its sports_course_id ({no, name, is_rest, url}), by no; choosing a course (sports_user_records/{id}/
 * choose) makes it the user's; a day is checked in and taken back (POST, DELETE sports_user_records/{day id}, list
 * "sports_user_records" {user_key, sports_day_id, record_on}), and the day and the course's days show is_finish.
 */
public class SportCourseRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "bingo", "/api/v1/sports_days/{id}", call -> {
            Map<String, Object> day = store.find("sports_days", "id", call.arg(0));
            if (day == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            Map<String, Object> out = new LinkedHashMap<>(day);
            out.put("is_finish", done(store, DietRoutes.user(store, call), day.get("id")) != null);
            return out;
        });
        server.on("GET", "bingo", "/api/v1/sports_courses/{id}/sports_days", c -> {
            Map<String, Object> course = store.find("sports_courses", "id", c.arg(0));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> d : store.list("sports_days")) {
                if (!c.arg(0).equals(String.valueOf(d.get("sports_course_id")).replace(".0", ""))) continue;
                Map<String, Object> day = new LinkedHashMap<>();
                for (String k : new String[]{"id", "no", "name", "url"}) day.put(k, d.get(k));
                day.put("is_rest", Boolean.TRUE.equals(d.get("is_rest")));
                day.put("is_finish", done(store, DietRoutes.user(store, c), d.get("id")) != null);
                days.add(day);
            }
            days.sort((a, b) -> (int) (DietRoutes.number(a.get("no")) - DietRoutes.number(b.get("no"))));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("course", course);
            out.put("sports_days", days);
            return out;
        });
        server.on("POST", "bingo", "/api/v1/sports_user_records/{id}/choose", c -> {
            String user = DietRoutes.user(store, c);
            if (store.find("sports_courses", "id", c.arg(0)) == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            for (Map<String, Object> u : store.list("sports_user_courses")) {
                if (String.valueOf(user).equals(u.get("user_key")) && c.arg(0).equals(String.valueOf(u.get("sports_course_id")).replace(".0", ""))) {
                    return DietRoutes.one("success", 1);
                }
            }
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("user_key", user);
            mine.put("sports_course_id", Long.parseLong(c.arg(0)));
            store.add("sports_user_courses", mine);
            return DietRoutes.one("success", 1);
        });
        server.on("POST", "bingo", "/api/v1/sports_user_records/{id}", c -> {
            String user = DietRoutes.user(store, c);
            if (store.find("sports_days", "id", c.arg(0)) == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            if (done(store, user, c.arg(0)) != null) return new BackendServer.Reply(422, BackendServer.error("已经打过卡了"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_key", user);
            record.put("sports_day_id", Long.parseLong(c.arg(0)));
            record.put("record_on", java.time.LocalDate.now().toString());
            return store.add("sports_user_records", record);
        });
        server.on("DELETE", "bingo", "/api/v1/sports_user_records/{id}", c -> {
            Map<String, Object> record = done(store, DietRoutes.user(store, c), c.arg(0));
            if (record == null) return new BackendServer.Reply(404, BackendServer.error("还没有打卡"));
            store.remove("sports_user_records", "id", record.get("id"));
            return new LinkedHashMap<>();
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

    /** The user's check-in of a training day, or null. */
    private static Map<String, Object> done(Store store, String user, Object day) {
        for (Map<String, Object> r : store.list("sports_user_records")) {
            if (String.valueOf(user).equals(r.get("user_key")) && String.valueOf(day).replace(".0", "").equals(String.valueOf(r.get("sports_day_id")))) return r;
        }
        return null;
    }
}
