/* Stand-in for the app's backend server: the tools areas' endpoints (water, ...), answering from the store. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Water (healthy /api/v1/water_records*): store list "water_records" holds one record per cup drunk
 * ({record_on, drink_ml, detail_id, drink_at}); values "water_target" (ml) and "water_capacity" (ml of a cup);
 * value "water_notice" the reminder settings ({need_notice, close_notice_after_finish, smart_notice, begin_at,
 * end_at as HH:mm, notice_duration in hours}), replaced by each one the app sends.
 * Weight (record /api/v2/weights): store list "weights" holds one record per person and day ({record_on, weight,
 * source, role_user_key: the family member's, null for the user's own; a scale's bmi, bodyfat, muscle}), a later post
 * for the same day replacing the earlier one; the photos posted with it go to "weight_photos" (BodyRoutes). The weight helper's topic (healthy /api/v1/topic_code) is the one of store list "weight_help_topics"
 * ({scene, is_band_fat_scale, topic_code}) for the scene asked and whether the user has a band fat scale; data is null
 * when there is none.
 * Sleep (record /api/v2/sleeps*): store list "sleeps" ({id, record_on, start_on, end_on, total_duration in
 * minutes, source}); list "sleep_naps" the naps, in the same form.
 * Periods (record /mc/api/v1/*, healthy /api/v2/pre_mother/calendar): value "mc_summary" ({cycle, duration,
 * is_valid}); list "mc_records" ({record_on yyyyMMdd, mc_status "1" came / "2" went}). A period starts on a
 * "came" day and ends on the next "went" day before the next start, else after the summary's duration. The period
 * point (healthy /api/v2/pre_mother/point/calendar) is today's day of the cycle, counted from the latest start up
 * to today, and its phase ("mc" within that period, else "normal"); status false before any period.
 * The pregnancy-preparation home (healthy /api/v2/pre_mother/home, /period_and_log): today's day of the cycle against
 * the summary's cycle, the ovulation day (14 days before the next period) and the next period foretold from the latest
 * start, and the days the next period is late; the log card lists this week's entries of the user's "pregnancy_logs"
 * ({user_key, record_on yyyy-MM-dd, url: the entry's picture}), newest first.
 */
public class ToolsRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "healthy", "/api/v1/water_records/detail", c -> waterDetail(store, c.str("record_on")));
        server.on("POST", "healthy", "/api/v1/water_records", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("record_on", c.str("record_on"));
            r.put("drink_ml", toInt(c.param("total_drink")));
            r.put("detail_id", store.nextId());
            r.put("drink_at", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
            store.add("water_records", r);
            return waterDetail(store, c.str("record_on"));
        });
        server.on("DELETE", "healthy", "/api/v1/water_records/delete", c -> {
            store.remove("water_records", "detail_id", c.param("detail_id"));
            return waterDetail(store, c.str("record_on"));
        });
        server.on("PUT", "healthy", "/api/v1/water_records/set_target", c -> {
            store.put("water_target", toInt(c.param("default_target_drink")));
            return "";
        });
        server.on("PUT", "healthy", "/api/v1/water_records/set_capacity", c -> {
            store.put("water_capacity", toInt(c.param("water_capacity")));
            return "";
        });
        server.on("GET", "healthy", "/api/v1/water_records/water_notice", c -> data(store.get("water_notice")));
        server.on("PUT", "healthy", "/api/v1/water_records/set_water_notice", c -> {
            store.put("water_notice", new LinkedHashMap<>(c.json));
            return data(store.get("water_notice"));
        });
        server.on("POST", "record", "/api/v2/weights", c -> {
            String whose = c.str("role_user_key");
            for (Map<String, Object> w : store.list("weights")) {
                if (String.valueOf(w.get("record_on")).equals(c.str("record_on")) && java.util.Objects.equals(w.get("role_user_key"), whose)) {
                    store.remove("weights", "id", w.get("id"));
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("record_on", c.str("record_on"));
            r.put("weight", c.str("weight"));
            r.put("source", c.param("source"));
            r.put("role_user_key", whose);
            for (String k : new String[]{"bmi", "bodyfat", "muscle"}) if (c.param(k) != null) r.put(k, c.str(k));
            if (c.param("photos") instanceof List) {
                for (Object photo : (List<?>) c.param("photos")) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("record_on", r.get("record_on"));
                    p.put("weight", r.get("weight"));
                    p.put("photo_url", ((Map<?, ?>) photo).get("qiniu_key"));
                    p.put("thumb_photo_url", ((Map<?, ?>) photo).get("qiniu_key"));
                    p.put("role_user_key", whose);
                    store.add("weight_photos", p);
                }
            }
            return store.add("weights", r);
        });
        server.on("POST", "record", "/api/v2/sleeps", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", store.nextId());
            r.put("record_on", c.str("record_on"));
            r.put("start_on", c.str("start_on"));
            r.put("end_on", c.str("end_on"));
            r.put("total_duration", minutes(c.str("start_on"), c.str("end_on")));
            r.put("source", c.str("source"));
            store.add("sleeps", r);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("id", r.get("id"));
            out.put("data", id);
            return out;
        });
        server.on("GET", "record", "/api/v2/sleeps/month", c -> {
            // year_month is yyyyMM; records carry record_on as yyyy-MM-dd.
            String ym = c.str("year_month");
            String month = ym.substring(0, 4) + "-" + ym.substring(4, 6);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("year_month", ym);
            out.put("sleeps", inMonth(store.list("sleeps"), month));
            out.put("sleep_naps", inMonth(store.list("sleep_naps"), month));
            return out;
        });
        server.on("GET", "record", "/mc/api/v1/summaries", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("mc_summary", store.get("mc_summary"));
            return out;
        });
        server.on("POST", "record", "/mc/api/v1/records", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("record_on", c.str("record_on"));
            r.put("mc_status", c.str("mc_status"));
            synchronized (store) { // a day holds one record, however many posts for it come at once
                store.remove("mc_records", "record_on", c.str("record_on"));
                store.add("mc_records", r);
            }
            return new LinkedHashMap<>();
        });
        server.on("POST", "record", "/mc/api/v1/records/delete", c -> {
            store.remove("mc_records", "record_on", c.str("record_on"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/mc/api/v1/mc_periods", c -> {
            // Newest first, dates as yyyy-MM-dd.
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] p : periods(store)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("start_on", dashed(p[0]));
                r.put("end_on", dashed(p[1]));
                r.put("duration", days(p[0], p[1]) + 1);
                list.add(0, r);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("current_page", 1);
            out.put("total_pages", 1);
            out.put("total_count", list.size());
            out.put("has_conflict", WomenRoutes.conflict(store));
            out.put("mc_periods", list);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/latest", c -> {
            Map<?, ?> summary = store.get("mc_summary") instanceof Map ? (Map<?, ?>) store.get("mc_summary") : new LinkedHashMap<>();
            Map<String, Object> latest = new LinkedHashMap<>();
            List<String[]> periods = periods(store);
            if (!periods.isEmpty()) {
                String[] p = periods.get(periods.size() - 1);
                latest.put("start_on", dashed(p[0]));
                latest.put("end_on", dashed(p[1]));
            }
            Map<String, Object> sum = new LinkedHashMap<>();
            sum.put("cycle", toInt(summary.get("cycle")));
            sum.put("duration", toInt(summary.get("duration")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("mc_latest", latest);
            out.put("mc_summary", sum);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/calendar", c -> {
            // year_month is yyyyMM; the month before and after come with it.
            java.util.Calendar m = java.util.Calendar.getInstance();
            m.clear();
            m.set(Integer.parseInt(c.str("year_month").substring(0, 4)), Integer.parseInt(c.str("year_month").substring(4, 6)) - 1, 1);
            List<String[]> periods = periods(store);
            Map<String, Object> out = new LinkedHashMap<>();
            m.add(java.util.Calendar.MONTH, -1);
            out.put("last_month_mc", monthMc(periods, m));
            m.add(java.util.Calendar.MONTH, 1);
            out.put("month_mc", monthMc(periods, m));
            m.add(java.util.Calendar.MONTH, 1);
            out.put("next_month_mc", monthMc(periods, m));
            return out;
        });
        server.on("GET", "healthy", "/api/v1/topic_code", c -> {
            Map<String, Object> topic = null;
            for (Map<String, Object> t : store.list("weight_help_topics")) {
                if (String.valueOf(t.get("scene")).equals(c.str("scene"))
                        && String.valueOf(t.get("is_band_fat_scale")).equals(c.str("is_band_fat_scale"))) topic = t;
            }
            Map<String, Object> data = null;
            if (topic != null) {
                data = new LinkedHashMap<>();
                data.put("topic_code", topic.get("topic_code"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/point/calendar", c -> {
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            String[] current = null;
            for (String[] p : periods(store)) if (p[0].compareTo(today) <= 0) current = p;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("period_day", current == null ? 0 : days(current[0], today) + 1);
            out.put("period_phase", current == null ? "" : today.compareTo(current[1]) <= 0 ? "mc" : "normal");
            out.put("status", current != null);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/home", c -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate start = latestStart(store, today);
            int cycle = cycle(store);
            java.time.format.DateTimeFormatter md = java.time.format.DateTimeFormatter.ofPattern("M月d日");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("current_date_str", today.format(md));
            out.put("status", start != null);
            out.put("show_cycle_schedule", start != null && cycle > 0);
            if (start != null && cycle > 0) {
                out.put("current_num", java.time.temporal.ChronoUnit.DAYS.between(start, today) + 1);
                out.put("set_cycle_num", cycle);
                out.put("doc1", "预计排卵日 ");
                out.put("doc2", start.plusDays(cycle - 14).format(md));
                out.put("docSpecial", java.util.Collections.singletonList(start.plusDays(cycle - 14).format(md)));
                out.put("doc3", "预计下次月经 " + start.plusDays(cycle).format(md));
            }
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/period_and_log", c -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            List<Map<String, Object>> week = new ArrayList<>();
            for (Map<String, Object> l : DietRoutes.mine(store, DietRoutes.user(store, c), "pregnancy_logs")) {
                boolean thisWeek = java.time.LocalDate.parse(String.valueOf(l.get("record_on"))).isAfter(today.minusDays(7));
                if (thisWeek) week.add(DietRoutes.one("url", l.get("url")));
            }
            Map<String, Object> logs = new LinkedHashMap<>();
            logs.put("doc", "本周记录了" + week.size() + "次");
            logs.put("docSpecial", java.util.Collections.singletonList(String.valueOf(week.size())));
            logs.put("more_icon", week.isEmpty());
            logs.put("list", week);
            java.time.LocalDate start = latestStart(store, today);
            int cycle = cycle(store);
            long late = start == null || cycle <= 0 ? 0 : java.time.temporal.ChronoUnit.DAYS.between(start.plusDays(cycle), today);
            Map<String, Object> toast = new LinkedHashMap<>();
            toast.put("num", Math.max(0, late));
            toast.put("finish", false);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("logs", logs);
            out.put("period", null);
            out.put("status", true);
            out.put("log_toast", null);
            out.put("period_toast", toast);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/water_records", c -> {
            // The month (yyyy-MM) of the day asked for: each day of it with a record, reached or not.
            String month = String.valueOf(c.str("record_on")).substring(0, 7);
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> r : store.list("water_records")) {
                String day = String.valueOf(r.get("record_on"));
                if (!day.startsWith(month) || days.containsKey(day)) continue;
                Map<String, Object> detail = waterData(store, day);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("drink_type", detail.get("drink_type"));
                d.put("record_on", day);
                d.put("calendar", day);
                days.put(day, d);
            }
            return data(new ArrayList<>(days.values()));
        });
    }

    private static Map<String, Object> waterDetail(Store store, String recordOn) {
        return data(waterData(store, recordOn));
    }

    static Map<String, Object> waterData(Store store, String recordOn) {
        int target = store.get("water_target") == null ? 0 : (Integer) store.get("water_target");
        int drunk = 0;
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> r : store.list("water_records")) {
            if (!String.valueOf(r.get("record_on")).equals(recordOn)) continue;
            drunk += (Integer) r.get("drink_ml");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("drink_ml", r.get("drink_ml"));
            d.put("detail_id", r.get("detail_id"));
            d.put("drink_at", r.get("drink_at"));
            details.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("default_target_drink", target);
        out.put("drink_ml", drunk);
        out.put("drink_type", target > 0 && drunk >= target ? "finished" : "unfinished");
        out.put("record_on", recordOn);
        out.put("target_ml", target);
        out.put("reco_drink", target);
        out.put("water_capacity", store.get("water_capacity") == null ? 0 : store.get("water_capacity"));
        out.put("details", details);
        return out;
    }

    /** The periods the records make, each {start, end} as yyyyMMdd, in date order. */
    private static List<String[]> periods(Store store) {
        List<Map<String, Object>> records = new ArrayList<>(store.list("mc_records"));
        records.sort((a, b) -> String.valueOf(a.get("record_on")).compareTo(String.valueOf(b.get("record_on"))));
        Object summary = store.get("mc_summary");
        int duration = summary instanceof Map ? toInt(((Map<?, ?>) summary).get("duration")) : 0;
        if (duration <= 0) duration = 5;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            if (!"1".equals(records.get(i).get("mc_status"))) continue;
            String start = String.valueOf(records.get(i).get("record_on"));
            String end = null;
            for (int j = i + 1; j < records.size() && end == null; j++) {
                if ("1".equals(records.get(j).get("mc_status"))) break;
                end = String.valueOf(records.get(j).get("record_on"));
            }
            if (end == null) {
                try {
                    java.util.Calendar e = java.util.Calendar.getInstance();
                    e.setTime(f.parse(start));
                    e.add(java.util.Calendar.DATE, duration - 1);
                    end = f.format(e.getTime());
                } catch (java.text.ParseException ex) {
                    end = start;
                }
            }
            out.add(new String[]{start, end});
        }
        return out;
    }

    /** The summary's cycle in days, 0 when there is none. */
    private static int cycle(Store store) {
        return store.get("mc_summary") instanceof Map ? toInt(((Map<?, ?>) store.get("mc_summary")).get("cycle")) : 0;
    }

    /** The first day of the latest period begun by the day given, or null. */
    private static java.time.LocalDate latestStart(Store store, java.time.LocalDate day) {
        java.time.LocalDate start = null;
        for (String[] p : periods(store)) {
            java.time.LocalDate begun = java.time.LocalDate.parse(dashed(p[0]));
            if (!begun.isAfter(day)) start = begun;
        }
        return start;
    }

    private static String dashed(String yyyyMMdd) {
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6);
    }

    private static int days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            return (int) Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000.0);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** One month of the calendar: the days of each period that fall in it, as "mc" sections. */
    private static Map<String, Object> monthMc(List<String[]> periods, java.util.Calendar month) {
        String ym = new SimpleDateFormat("yyyyMM", Locale.US).format(month.getTime());
        int last = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (String[] p : periods) {
            String first = ym + "01";
            String end = ym + String.format(Locale.US, "%02d", last);
            if (p[1].compareTo(first) < 0 || p[0].compareTo(end) > 0) continue;
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("type", "mc");
            s.put("start", p[0].compareTo(first) < 0 ? 1 : Integer.parseInt(p[0].substring(6)));
            s.put("end", p[1].compareTo(end) > 0 ? last : Integer.parseInt(p[1].substring(6)));
            sections.add(s);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("year_month", ym);
        out.put("sections", sections);
        out.put("oviposit_day_list", new ArrayList<>());
        out.put("log_day_list", new ArrayList<>());
        return out;
    }

    private static List<Map<String, Object>> inMonth(List<Map<String, Object>> records, String month) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (String.valueOf(r.get("record_on")).startsWith(month)) out.add(r);
        }
        return out;
    }

    /** Minutes from one yyyy-MM-dd'T'HH:mm:ss time to another. */
    private static int minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }

    static Map<String, Object> data(Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", value);
        return out;
    }

    static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        return v == null || String.valueOf(v).isEmpty() ? 0 : (int) Double.parseDouble(String.valueOf(v));
    }
}
