/* Stand-in for the app's backend server: naps and sleep training (record /api/v2/sleep_naps*, healthy /api/v1/training/*). */
package backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Naps (record /api/v2/sleep_naps*): store list "sleep_naps" ({id, user_key, record_on, start_on, end_on as
 * yyyy-MM-dd HH:mm:ss, total_duration in minutes, states, is_alarm}). A nap posted with an id replaces that one; one
 * that ends before it starts is refused. check_cover tells whether a start time falls inside a nap already kept.
 * Sleep training (healthy /api/v1/training/*): store list "trainings" holds the courses ({code, name, brief, cover_url,
 * introduction_detail [{title, content}], durations in minutes, default_duration, training_title,
 * preparation_duration and one_group_duration in seconds, training_content [{code inhale/hold/exhale, title, content,
 * duration}]}); list "training_settings" the length each user chose ({user_key, code, duration}). The detail fits as
 * many rounds as the chosen length holds.
 * A night's daily report (healthy /api/v1/adult_sleep/daily_report): the "sleeps" record (ToolsRoutes) of sleep_id,
 * values "sleep_analysis_doc" and "sleep_note_doc" its texts, list "sleep_note_options" the notes to pick ({kind
 * wake_up_feeling / review_before_sleep, name, normal_icon, selected_icon}), each selected when the night's record of
 * "sleep_notes" ({sleep_id, wake_up_feeling, review_before_sleep [names]}, replaced by each one posted) names it.
 * check_firefly (record /api/v2/sleeps/check_firefly): whether a night of "sleeps" came from a firefly (source).
 * The statistics, from "sleeps" and "sleep_naps" by their record_on: the nights' and naps' minutes a day, newest
 * first (healthy /api/v1/adult_sleep/statistic/duration: a week, or a month, a page; empty before the first record),
 * their times of day (record /api/v2/sleep_naps/time_stats: the days before record_on, today when none, each with
 * the hours from 18:00 the evening before to 18:00 that hold sleep), and the notes of the last 7 or 30 days' nights
 * (healthy /api/v2/adult_sleep/statistic/note: each wake-up feeling, and the reviews before each feeling's nights).
 * The band pages' statistics (record /api/v2/sleeps/daily, statistics, recent): the nights newest first, ten a page;
 * the weeks (Monday on) or months back from end_date, ten a page, each with its nights' minutes and their number of
 * days; the newest night of the source asked (its "segment" of stages, empty for one a user entered). A night is
 * deleted with its notes (DELETE /api/v2/sleeps/{id}). The sleep aid's tools (healthy /api/v1/training/list) are the
 * "trainings"; its music (bingo /api/v1/sleep_musics) the list "sleep_musics" ({id, name, author, img_url, file_url}).
 */
public class SleepRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v2/sleep_naps/check_cover", c -> {
            String at = c.str("start_on");
            boolean covered = false;
            for (Map<String, Object> n : store.list("sleep_naps")) {
                String user = DietRoutes.user(store, c);
                if (String.valueOf(user).equals(n.get("user_key")) && at.compareTo(String.valueOf(n.get("start_on"))) >= 0
                        && at.compareTo(String.valueOf(n.get("end_on"))) < 0) covered = true;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", !covered);
            out.put("msg", covered ? "当前时间已有睡眠记录" : "");
            return out;
        });
        server.on("POST", "record", "/api/v2/sleep_naps", c -> {
            int minutes = minutes(c.str("start_on"), c.str("end_on"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", minutes > 0);
            out.put("msg", minutes > 0 ? "" : "结束时间须晚于开始时间");
            if (minutes <= 0) return out;
            if (c.str("id") != null) store.remove("sleep_naps", "id", c.str("id"));
            Map<String, Object> nap = new LinkedHashMap<>();
            if (c.str("id") != null) nap.put("id", Long.parseLong(c.str("id")));
            nap.put("user_key", DietRoutes.user(store, c));
            for (String k : new String[]{"record_on", "start_on", "end_on", "states", "is_alarm"}) nap.put(k, c.str(k));
            nap.put("total_duration", minutes);
            out.put("data", DietRoutes.one("id", store.add("sleep_naps", nap).get("id")));
            return out;
        });
        server.on("DELETE", "record", "/api/v2/sleep_naps/{id}", c -> {
            store.remove("sleep_naps", "id", c.arg(0));
            return "";
        });
        server.on("GET", "healthy", "/api/v1/adult_sleep/daily_report", c -> {
            Map<String, Object> night = store.find("sleeps", "id", c.str("sleep_id"));
            if (night == null) return new BackendServer.Reply(404, BackendServer.error("睡眠记录不存在"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("start_time", night.get("start_on"));
            info.put("end_time", night.get("end_on"));
            info.put("record_on", night.get("record_on"));
            info.put("total_duration", night.get("total_duration"));
            for (String k : new String[]{"deep_duration", "shallow_duration", "sober_duration"}) info.put(k, (int) DietRoutes.number(night.get(k)));
            info.put("source", night.get("source"));
            Map<String, Object> picked = store.find("sleep_notes", "sleep_id", c.str("sleep_id"));
            Map<String, Object> note = new LinkedHashMap<>();
            for (String kind : new String[]{"review_before_sleep", "wake_up_feeling"}) {
                List<Map<String, Object>> options = new ArrayList<>();
                for (Map<String, Object> o : store.list("sleep_note_options")) {
                    if (!kind.equals(o.get("kind"))) continue;
                    Object chosen = picked == null ? null : picked.get(kind);
                    boolean selected = chosen instanceof List ? ((List<?>) chosen).contains(o.get("name")) : String.valueOf(o.get("name")).equals(chosen);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("normal_icon", o.get("normal_icon"));
                    r.put("selected_icon", o.get("selected_icon"));
                    r.put("name", o.get("name"));
                    r.put("selected", selected ? 1 : 0);
                    options.add(r);
                }
                note.put(kind, options);
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("sleep_analysis_doc", store.get("sleep_analysis_doc") == null ? "" : store.get("sleep_analysis_doc"));
            report.put("sleep_note_doc", store.get("sleep_note_doc") == null ? "" : store.get("sleep_note_doc"));
            report.put("sleep_info", info);
            report.put("sleep_note", note);
            return HealthRoutes.v2(report);
        });
        server.on("POST", "healthy", "/api/v1/adult_sleep/sleep_note", c -> {
            store.remove("sleep_notes", "sleep_id", c.str("sleep_id"));
            Map<String, Object> note = new LinkedHashMap<>();
            note.put("sleep_id", c.str("sleep_id"));
            note.put("wake_up_feeling", c.param("wake_up_feeling"));
            note.put("review_before_sleep", c.param("review_before_sleep"));
            store.add("sleep_notes", note);
            return HealthRoutes.v2(new LinkedHashMap<>());
        });
        server.on("GET", "record", "/api/v2/sleeps/check_firefly", c ->
                DietRoutes.one("has_firefly_record", store.find("sleeps", "source", "firefly") != null));
        server.on("GET", "healthy", "/api/v1/adult_sleep/statistic/duration", c -> {
            boolean week = "week".equals(c.str("time_type"));
            int page = Integer.parseInt(c.str("page"));
            LocalDate end = week ? LocalDate.now().minusWeeks(page - 1) : LocalDate.now().minusMonths(page - 1);
            if (!week && page > 1) end = end.withDayOfMonth(end.lengthOfMonth());
            LocalDate start = week ? end.minusDays(6) : end.withDayOfMonth(1);
            List<Map<String, Object>> days = new ArrayList<>();
            int nights = 0, minutes = 0;
            String first = firstDay(store);
            for (LocalDate d = end; !d.isBefore(start) && first != null && d.toString().compareTo(first) >= 0; d = d.minusDays(1)) {
                int sleep = minutesOn(store, "sleeps", d), nap = minutesOn(store, "sleep_naps", d);
                if (sleep > 0) nights++;
                minutes += sleep;
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("sleep_duration", sleep);
                day.put("nap_duration", nap);
                day.put("date", d.toString());
                day.put("day", d.getMonthValue() + "月" + d.getDayOfMonth() + "日");
                days.add(day);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("average_duration", nights == 0 ? 0 : (float) minutes / nights);
            data.put("time_type", c.str("time_type"));
            data.put("graph", days.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(DietRoutes.one("week", days)));
            return DietRoutes.one("data", data);
        });
        server.on("GET", "record", "/api/v2/sleep_naps/time_stats", c -> {
            String before = c.str("record_on");
            LocalDate end = before == null || before.isEmpty() ? LocalDate.now() : LocalDate.parse(before).minusDays(1);
            int count = Integer.parseInt(c.str("days"));
            List<Map<String, Object>> list = new ArrayList<>();
            int asleep = 0, awake = 0, nights = 0;
            for (LocalDate d = end; d.isAfter(end.minusDays(count)); d = d.minusDays(1)) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("day", d.toString());
                day.put("day_simple", d.getMonthValue() + "/" + d.getDayOfMonth());
                day.put("day_str", d.getMonthValue() + "月" + d.getDayOfMonth() + "日");
                day.put("week_num", d.getDayOfWeek().getValue());
                Map<String, Object> yesterday = new LinkedHashMap<>(), today = new LinkedHashMap<>();
                for (String kind : new String[]{"sleeps", "sleep_naps"}) {
                    yesterday.put(kind, parts(store, kind, d.minusDays(1).atTime(18, 0), d.atStartOfDay()));
                    today.put(kind, parts(store, kind, d.atStartOfDay(), d.atTime(18, 0)));
                    List<Map<String, Object>> held = new ArrayList<>();
                    for (Map<String, Object> r : store.list(kind)) {
                        if (!d.toString().equals(r.get("record_on"))) continue;
                        LocalDateTime from = time(r.get("start_on")), to = time(r.get("end_on"));
                        Map<String, Object> h = new LinkedHashMap<>();
                        h.put("start_on", HH_MM.format(from));
                        h.put("end_on", HH_MM.format(to));
                        held.add(h);
                        if (kind.equals("sleeps")) {
                            nights++;
                            asleep += (from.getHour() < 12 ? 1440 : 0) + from.getHour() * 60 + from.getMinute();
                            awake += to.getHour() * 60 + to.getMinute();
                        }
                    }
                    day.put(kind, held);
                }
                day.put("yesterday", yesterday);
                day.put("today", today);
                list.add(day);
            }
            String first = firstDay(store);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("info", DietRoutes.one("first_date", first != null && first.compareTo(end.minusDays(count - 1).toString()) < 0 ? first : ""));
            data.put("avg_sleep_minutes", nights == 0 ? 0 : (asleep / nights) % 1440);
            data.put("avg_wakeup_minutes", nights == 0 ? 0 : awake / nights);
            return DietRoutes.one("data", data);
        });
        server.on("GET", "healthy", "/api/v2/adult_sleep/statistic/note", c -> {
            String from = LocalDate.now().minusDays("week".equals(c.str("time_type")) ? 6 : 29).toString();
            Map<String, String> kinds = new LinkedHashMap<>();
            kinds.put("轻松", "easy");
            kinds.put("一般", "normal");
            kinds.put("痛苦", "hard");
            Map<String, Map<String, Object>> feelings = new LinkedHashMap<>();
            Map<String, Map<String, Map<String, Object>>> reviews = new LinkedHashMap<>();
            for (String k : new String[]{"all", "easy", "hard", "normal"}) reviews.put(k, new LinkedHashMap<>());
            for (Map<String, Object> night : store.list("sleeps")) {
                Map<String, Object> note = store.find("sleep_notes", "sleep_id", night.get("id"));
                if (note == null || String.valueOf(night.get("record_on")).compareTo(from) < 0) continue;
                String feeling = note.get("wake_up_feeling") == null ? "" : String.valueOf(note.get("wake_up_feeling"));
                if (!feeling.isEmpty()) count(store, feelings, feeling);
                if (!(note.get("review_before_sleep") instanceof List)) continue;
                for (Object review : (List<?>) note.get("review_before_sleep")) {
                    count(store, reviews.get("all"), String.valueOf(review));
                    if (kinds.containsKey(feeling)) count(store, reviews.get(kinds.get(feeling)), String.valueOf(review));
                }
            }
            Map<String, Object> review = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Map<String, Object>>> e : reviews.entrySet()) review.put(e.getKey(), new ArrayList<>(e.getValue().values()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("review_before_sleep", review);
            data.put("wake_up_feeling", new ArrayList<>(feelings.values()));
            return HealthRoutes.v2(data);
        });
        server.on("GET", "healthy", "/api/v1/training/list", c -> {
            List<Map<String, Object>> tools = new ArrayList<>();
            for (Map<String, Object> t : store.list("trainings")) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"code", "name", "brief", "cover_url", "introduction_detail"}) r.put(k, t.get(k));
                tools.add(r);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", tools);
            return out;
        });
        server.on("GET", "bingo", "/api/v1/sleep_musics", c -> DietRoutes.one("sleep_musics", store.list("sleep_musics")));
        server.on("DELETE", "record", "/api/v2/sleeps/{id}", c -> {
            if (store.remove("sleeps", "id", c.arg(0)) == 0) return new BackendServer.Reply(404, BackendServer.error("睡眠记录不存在"));
            store.remove("sleep_notes", "sleep_id", c.arg(0));
            Map<String, Object> out = DietRoutes.one("success", true);
            out.put("msg", "");
            return out;
        });
        server.on("GET", "record", "/api/v2/sleeps/recent", c -> {
            Map<String, Object> last = null;
            for (Map<String, Object> r : store.list("sleeps")) {
                if (String.valueOf(c.str("source")).equals(r.get("source"))
                        && (last == null || String.valueOf(r.get("end_on")).compareTo(String.valueOf(last.get("end_on"))) > 0)) last = r;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            if (last == null) return out;
            out.put("id", last.get("id"));
            out.put("sleep_id", last.get("id"));
            out.put("segment", last.get("segment") == null ? "" : last.get("segment"));
            out.put("start_on", String.valueOf(last.get("start_on")).replace('T', ' '));
            out.put("end_on", String.valueOf(last.get("end_on")).replace('T', ' '));
            for (String k : new String[]{"total_duration", "sober_duration", "shallow_duration", "deep_duration"}) out.put(k, (int) DietRoutes.number(last.get(k)));
            return out;
        });
        server.on("GET", "record", "/api/v2/sleeps/daily", c -> {
            List<Map<String, Object>> nights = new ArrayList<>(store.list("sleeps"));
            nights.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            int page = Math.max(1, ToolsRoutes.toInt(c.param("page")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : nights.subList(Math.min(nights.size(), (page - 1) * 10), Math.min(nights.size(), page * 10))) {
                Map<String, Object> night = new LinkedHashMap<>();
                night.put("record_on", r.get("record_on"));
                for (String k : new String[]{"total_duration", "sober_duration", "shallow_duration", "deep_duration"}) night.put(k, (int) DietRoutes.number(r.get(k)));
                out.add(night);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("total_pages", (nights.size() + 9) / 10);
            answer.put("sleeps", out);
            return answer;
        });
        server.on("GET", "record", "/api/v2/sleeps/statistics", c -> {
            boolean week = "week".equals(c.str("type"));
            LocalDate end = LocalDate.parse(c.str("end_date"));
            LocalDate start = week ? end.minusDays(end.getDayOfWeek().getValue() - 1) : end.withDayOfMonth(1);
            if (ToolsRoutes.toInt(c.param("page")) > 1) {
                end = start.minusDays(1);
                start = week ? end.minusDays(6) : end.withDayOfMonth(1);
            }
            String first = firstDay(store);
            List<Map<String, Object>> periods = new ArrayList<>();
            for (int i = 0; i < 10 && first != null && end.toString().compareTo(first) >= 0; i++) {
                Map<String, Object> period = new LinkedHashMap<>();
                int days = 0;
                Map<String, Integer> sums = new LinkedHashMap<>();
                for (String k : new String[]{"total_duration", "sober_duration", "shallow_duration", "deep_duration"}) sums.put(k, 0);
                for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                    boolean slept = false;
                    for (Map<String, Object> r : store.list("sleeps")) {
                        if (!d.toString().equals(r.get("record_on"))) continue;
                        slept = true;
                        for (String k : sums.keySet()) sums.put(k, sums.get(k) + (int) DietRoutes.number(r.get(k)));
                    }
                    if (slept) days++;
                }
                period.put("record_on", end.toString());
                period.put("days", days);
                period.putAll(sums);
                periods.add(period);
                end = start.minusDays(1);
                start = week ? end.minusDays(6) : end.withDayOfMonth(1);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("total_pages", periods.size() < 10 ? ToolsRoutes.toInt(c.param("page")) : ToolsRoutes.toInt(c.param("page")) + 1);
            answer.put("sleeps", periods);
            return answer;
        });
        server.on("GET", "healthy", "/api/v1/training/detail", c -> {
            Map<String, Object> course = store.find("trainings", "code", c.str("code"));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("训练不存在"));
            Map<String, Object> out = new LinkedHashMap<>(course);
            Map<String, Object> mine = setting(store, DietRoutes.user(store, c), c.str("code"));
            int minutes = (int) DietRoutes.number(mine != null ? mine.get("duration") : course.get("default_duration"));
            int round = Math.max(1, (int) DietRoutes.number(course.get("one_group_duration")));
            int count = Math.max(1, minutes * 60 / round);
            out.put("default_duration", minutes);
            out.put("training_count", count);
            out.put("training_duration", count * round);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", true);
            reply.put("data", out);
            return reply;
        });
        server.on("PUT", "healthy", "/api/v1/training/update_setting", c -> {
            Map<String, Object> course = store.find("trainings", "code", c.str("code"));
            int minutes = (int) DietRoutes.number(c.param("duration"));
            @SuppressWarnings("unchecked")
            List<Object> offered = course == null ? new ArrayList<>() : (List<Object>) course.get("durations");
            boolean ok = false;
            for (Object d : offered) ok |= (int) DietRoutes.number(d) == minutes;
            if (!ok) return new BackendServer.Reply(422, BackendServer.error("不支持的训练时长"));
            String user = DietRoutes.user(store, c);
            Map<String, Object> mine = setting(store, user, c.str("code"));
            if (mine != null) store.remove("training_settings", "id", mine.get("id"));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("user_key", user);
            s.put("code", c.str("code"));
            s.put("duration", minutes);
            store.add("training_settings", s);
            return new LinkedHashMap<>();
        });
    }

    private static Map<String, Object> setting(Store store, String user, String code) {
        for (Map<String, Object> s : store.list("training_settings")) {
            if (String.valueOf(user).equals(s.get("user_key")) && String.valueOf(code).equals(s.get("code"))) return s;
        }
        return null;
    }

    private static final java.time.format.DateTimeFormatter HH_MM = java.time.format.DateTimeFormatter.ofPattern("HH:mm");

    /** A night's (yyyy-MM-dd'T'HH:mm:ss) or a nap's (yyyy-MM-dd HH:mm:ss) time. */
    private static LocalDateTime time(Object at) {
        return LocalDateTime.parse(String.valueOf(at).replace(' ', 'T'));
    }

    /** The minutes of the records of a list (sleeps or naps) kept for the day. */
    private static int minutesOn(Store store, String list, LocalDate day) {
        int total = 0;
        for (Map<String, Object> r : store.list(list)) {
            if (day.toString().equals(r.get("record_on"))) total += (int) DietRoutes.number(r.get("total_duration"));
        }
        return total;
    }

    /** The earliest day with a night or a nap, or null. */
    private static String firstDay(Store store) {
        String first = null;
        for (String list : new String[]{"sleeps", "sleep_naps"}) {
            for (Map<String, Object> r : store.list(list)) {
                String on = String.valueOf(r.get("record_on"));
                if (first == null || on.compareTo(first) < 0) first = on;
            }
        }
        return first;
    }

    /** The parts (HH:mm, an end at midnight as 24:00) of the records of a list that fall between two times. */
    private static List<Map<String, Object>> parts(Store store, String list, LocalDateTime from, LocalDateTime to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.list(list)) {
            LocalDateTime start = time(r.get("start_on")), end = time(r.get("end_on"));
            if (!end.isAfter(from) || !start.isBefore(to)) continue;
            LocalDateTime a = start.isBefore(from) ? from : start, b = end.isAfter(to) ? to : end;
            Map<String, Object> part = new LinkedHashMap<>();
            part.put("start_on", HH_MM.format(a));
            part.put("end_on", b.equals(to) && to.toLocalTime().equals(java.time.LocalTime.MIDNIGHT) ? "24:00" : HH_MM.format(b));
            out.add(part);
        }
        return out;
    }

    /** Counts a note's name once more, with the icon of its option. */
    private static void count(Store store, Map<String, Map<String, Object>> counts, String name) {
        Map<String, Object> n = counts.computeIfAbsent(name, k -> {
            Map<String, Object> option = store.find("sleep_note_options", "name", k);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("icon", option == null ? "" : option.get("selected_icon"));
            r.put("name", k);
            r.put("count", 0);
            r.put("maxCount", 0);
            return r;
        });
        n.put("count", (Integer) n.get("count") + 1);
    }

    private static int minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }
}
