/* Stand-in for the app's backend server: the health areas' endpoints (kegel, ...), answering from the store. */
package backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Kegel (healthy /api/v1/kegel/*): store list "kegel_items" holds one record per training ({id, category 0 guided /
 * 1 by hand, duration in seconds, processed_at "yyyy-MM-dd HH:mm:ss", record_status, kegel_course_id, course_text});
 * value "kegel_follow_doc" the text shown under a day. The calendar of a month marks each day with records.
 * Habits (record /api/v2/user_habits*, /api/v2/habit_records*): list "user_habits" the user's habits ({id, token,
 * name, alias_name, habit_type, category_code, category_cover}); list "habit_records" one record per habit and day
 * ({user_habit_id, token, record_on yyyy-MM-dd}). A habit is checked when it has a record today; its total_days
 * counts its records; one record a day. A baby's habits and records hold the baby's role token (role_token sent).
 * The habit catalog: list "habit_categories" ({code, name}), list "habits" the habits offered ({id, name,
 * category_code}), each marked added when the user holds it (user_habits' habit_id); a habit added from it or one
 * the user makes (POST /api/v2/custom_habits, habit_type "custom") becomes a user habit.
 * House game (record /api/v2/user_houses): list "houses" the houses ({id, name, background_url, silhouette_url,
 * quantities, level, diamonds, lock, corpus}); list "user_houses" the houses users build ({id, token, house_id,
 * user_habit_id, habit_name, started_on}), one at a time. A house's schedule counts its habit's records since it
 * started; value "house_rule_img" the rules picture. A finished house's award marks it received (UserHabitRoutes),
 * and another can then be started. The habits list follows the order the user gave them ("sort").
 * Bowel movements (record /api/v1/poos*): list "poos" ({id, token, record_on yyyy-MM-dd, poo_time, score, shape
 * {cn_answer, icon_url}, feeling {cn_answer, icon_url}}); the dates asked for a month (record_on: the 1st of the month
 * after it, yyyyMMdd) are that month's days with records. The analysis of the last days asked for counts the records
 * by their shape, feeling, color, duration, smell and amount answers ({cn_answer, hex} where a record holds them) and
 * by time of day, with the mean hours between them; it is masked without a membership in force (BodyRoutes.member).
 * Chronic diseases (seafarer /api/v1/chronic_diseases_evaluations): list "chronic_diseases" the evaluations offered
 * ({name, desc, icon, need_time, link, re_evaluation_link, diet_taboo_url, diet_advice_url}); list "chronic_results"
 * the evaluations done ({token, name, score, evaluated_on yyyy-MM-dd}). Each evaluation carries how many were done,
 * and for the user the latest score and its age in days.
 * Anti-ageing (seafarer /api/v1/evaluations/anti_aging, healthy /api/v1/anti_aging/record): list
 * "anti_aging_evaluations" the evaluations offered, as chronic_diseases; list "anti_aging_results" those done ({token,
 * name, score, evaluated_on}; name "poop" or "sleep" is that tool's evaluation). The record holds today's energy
 * ("energy_records", value "anti_aging_energy_doc" its text) and the last seven days', the user's poo scores newest first, and the hours of
 * the last seven "sleeps" with their average; values "<tool>_evaluation_url"/"_img" the tools' evaluation entries.
 * Punch groups (status /api/v3/checkin_activities, /api/v2/checkin_records): list "checkin_activities" the groups
 * ({id, title, short_title, icon, activity_type, type, joined_count, post_channel_id, required_checkin_count});
 * list "checkin_users" who joined which ({token, checkin_activity_id, state}); list "checkin_records" one check-in
 * per member and day ({token, checkin_activity_id, record_on}). A member's total counts the check-ins. A group's
 * page (v2 checkin_activities/{id}, gamble_checkin_activities/{id}: state opened/started/finished, started_at) adds
 * its members, whether the user joined and checked in today, the user's run and days; its rank orders the members
 * by check-ins, its rank_desc the rules; its posts are the "posts" whose body holds "#short_title#"; the calendar lists a month's check-ins.
 * An opened group is joined (checkin_user_infos) and left with its check-ins (unjoin); a member's reminder
 * (notify_state, notify_at) is kept on it. A gamble group's join makes an unpaid order of its deposit (list
 * "gamble_orders" {token, checkin_activity_id, title, price, out_trade_no, paid}); the history lists those paid.
 * Pregnancy checklists (healthy /api/v2/pre_mother/checklist/*): list "checklist_categories" ({code, name, desc,
 * context}); list "checklist_items" ({code, title, category, sort, tags, context}); list "checklist_done" the items a
 * user ticked ({token, code, context}). Adding a ticked item unticks it; "show" tells when a category is complete.
 * The postpartum home (healthy /api/v1/health_report/breastfeeding_home): the checklist progress of context 2 (the
 * postpartum plan), and the brief, tip and mc_summary of the user's record in list "postpartum_homes" ({token, brief,
 * tip, mc_summary}; none: no brief, an empty tip).
 * Daily sign-in (status /api/v1/checkin): list "checkins" ({token, record_on yyyy-MM-dd}); checkin_days counts the
 * days in a row up to today (or yesterday while today is not signed); list "checkin_templates" the reminder texts
 * ({templates: [text, ...]}).
 */
public class HealthRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("POST", "healthy", "/api/v1/kegel/create_item", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("category", ToolsRoutes.toInt(c.param("category")));
            r.put("duration", ToolsRoutes.toInt(c.param("duration")));
            r.put("processed_at", c.str("processed_at"));
            r.put("record_status", c.str("record_status"));
            r.put("kegel_course_id", 0);
            r.put("kegel_record_id", 0);
            r.put("course_text", "");
            r = store.add("kegel_items", r);
            return v2(ToolsRoutes.data(r));
        });
        server.on("PUT", "healthy", "/api/v1/kegel/update_item", c -> {
            Map<String, Object> r = store.find("kegel_items", "id", c.param("id"));
            if (r == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            synchronized (store) {
                r.put("duration", ToolsRoutes.toInt(c.param("duration")));
                r.put("processed_at", c.str("processed_at"));
            }
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "healthy", "/api/v1/kegel/delete_item", c -> {
            if (store.remove("kegel_items", "id", c.param("id")) == 0) {
                return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "healthy", "/api/v1/kegel/user_calender", c -> {
            String month = c.str("month").substring(0, 7);
            String day = c.str("record_on");
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : store.list("kegel_items")) {
                String on = String.valueOf(r.get("processed_at")).substring(0, 10);
                if (on.equals(day)) items.add(r);
                if (!on.startsWith(month)) continue;
                Map<String, Object> d = days.computeIfAbsent(on, k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("record_on", k);
                    m.put("follow", false);
                    m.put("manual", false);
                    return m;
                });
                d.put(ToolsRoutes.toInt(r.get("category")) == 1 ? "manual" : "follow", true);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("days", new ArrayList<>(days.values()));
            out.put("follow_doc", store.get("kegel_follow_doc") == null ? "" : store.get("kegel_follow_doc"));
            out.put("items", items);
            out.put("month", month);
            return v2(out);
        });

        server.on("GET", "record", "/api/v2/user_habits/today", c -> {
            List<Map<String, Object>> habits = new ArrayList<>();
            for (Map<String, Object> h : mine(store, "user_habits", c.token())) {
                Map<String, Object> r = new LinkedHashMap<>(h);
                r.remove("token");
                int total = 0;
                for (Map<String, Object> rec : mine(store, "habit_records", c.token())) {
                    if (String.valueOf(h.get("id")).equals(String.valueOf(rec.get("user_habit_id")))) total++;
                }
                r.put("checked", recorded(store, c.token(), h.get("id"), today()));
                r.put("total_days", total);
                habits.add(r);
            }
            habits.sort(java.util.Comparator.comparingDouble((Map<String, Object> h) -> h.get("sort") == null ? Double.MAX_VALUE : DietRoutes.number(h.get("sort"))));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("habits", habits);
            out.put("health_task", false);
            return out;
        });
        server.on("POST", "record", "/api/v2/habit_records", c -> {
            String habit = c.str("user_habit_id");
            if (store.find("user_habits", "id", habit) == null) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            if (recorded(store, owner(c), habit, today())) return new BackendServer.Reply(422, BackendServer.error("今天已经打过卡了"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user_habit_id", Long.parseLong(habit));
            r.put("token", owner(c));
            r.put("record_on", today());
            Map<String, Object> out = new LinkedHashMap<>(store.add("habit_records", r));
            out.putAll(UserHabitRoutes.days(store, owner(c), store.find("user_habits", "id", habit)));
            return out;
        });
        server.on("DELETE", "record", "/api/v2/habit_records/{id}", c -> {
            // The habit's record of today (the app sends the habit's id).
            for (Map<String, Object> r : mine(store, "habit_records", owner(c))) {
                if (c.arg(0).equals(String.valueOf(r.get("user_habit_id"))) && today().equals(r.get("record_on"))) {
                    store.remove("habit_records", "id", r.get("id"));
                    return UserHabitRoutes.days(store, owner(c), store.find("user_habits", "id", c.arg(0)));
                }
            }
            return new BackendServer.Reply(404, BackendServer.error("今天还没有打卡"));
        });
        server.on("GET", "record", "/api/v2/habit_categories", c -> DietRoutes.one("categories", store.list("habit_categories")));
        server.on("GET", "record", "/api/v2/habit_categories/{code}", c -> {
            List<Map<String, Object>> habits = new ArrayList<>();
            for (Map<String, Object> h : store.list("habits")) {
                if (!c.arg(0).equals(h.get("category_code"))) continue;
                Map<String, Object> r = new LinkedHashMap<>(h);
                boolean added = false;
                for (Map<String, Object> u : mine(store, "user_habits", c.token())) added |= String.valueOf(h.get("id")).equals(String.valueOf(u.get("habit_id")));
                r.put("addition", added);
                habits.add(r);
            }
            return DietRoutes.one("habits", habits);
        });
        server.on("POST", "record", "/api/v2/user_habits", c -> {
            Map<String, Object> habit = store.find("habits", "id", c.str("habit_id"));
            if (habit == null) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("token", c.token());
            u.put("habit_id", habit.get("id"));
            u.put("name", habit.get("name"));
            u.put("habit_type", "normal");
            u.put("category_code", habit.get("category_code"));
            store.add("user_habits", u);
            return DietRoutes.one("success", 1);
        });
        server.on("POST", "record", "/api/v2/custom_habits", c -> {
            Object name = c.json.get("habit") instanceof Map ? ((Map<?, ?>) c.json.get("habit")).get("name") : null;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("token", c.token());
            u.put("name", name);
            u.put("habit_type", "custom");
            u.put("category_code", "custom");
            return store.add("user_habits", u);
        });

        server.on("GET", "record", "/api/v2/user_houses", c -> {
            List<Map<String, Object>> houses = new ArrayList<>();
            for (Map<String, Object> h : store.list("houses")) {
                Map<String, Object> r = new LinkedHashMap<>(h);
                r.remove("corpus");
                for (Map<String, Object> u : mine(store, "user_houses", c.token())) {
                    if (String.valueOf(h.get("id")).equals(String.valueOf(u.get("house_id")))) r.put("user_habit_house", building(store, u, h));
                }
                houses.add(r);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("houses", houses);
            out.put("rule_img", store.get("house_rule_img"));
            return out;
        });
        server.on("POST", "record", "/api/v2/user_houses", c -> {
            Map<String, Object> house = store.find("houses", "id", c.str("house_id"));
            Map<String, Object> habit = store.find("user_habits", "id", c.str("user_habit_id"));
            if (house == null || habit == null) return new BackendServer.Reply(404, BackendServer.error("房子或习惯不存在"));
            if (Boolean.TRUE.equals(house.get("lock"))) return new BackendServer.Reply(422, BackendServer.error("房子还未解锁"));
            if (mine(store, "user_houses", c.token()).stream().anyMatch(u -> u.get("received") == null)) return new BackendServer.Reply(422, BackendServer.error("已经在建房子了"));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("token", c.token());
            u.put("house_id", house.get("id"));
            u.put("user_habit_id", habit.get("id"));
            u.put("habit_name", habit.get("name"));
            u.put("started_on", today());
            return building(store, store.add("user_houses", u), house);
        });

        server.on("GET", "record", "/api/v1/poos/analysis", c -> {
            String from = LocalDate.now().minusDays(Integer.parseInt(c.str("days")) - 1).toString();
            List<Map<String, Object>> poos = new ArrayList<>();
            for (Map<String, Object> r : mine(store, "poos", c.token())) {
                if (String.valueOf(r.get("record_on")).compareTo(from) >= 0) poos.add(r);
            }
            poos.sort((a, b) -> (a.get("record_on") + " " + a.get("poo_time")).compareTo(b.get("record_on") + " " + b.get("poo_time")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("show_mask", !BodyRoutes.member(store, DietRoutes.user(store, c)));
            String interval = "";
            if (poos.size() > 1) {
                LocalDateTime first = LocalDateTime.parse(poos.get(0).get("record_on") + "T" + poos.get(0).get("poo_time"));
                LocalDateTime last = LocalDateTime.parse(poos.get(poos.size() - 1).get("record_on") + "T" + poos.get(poos.size() - 1).get("poo_time"));
                interval = String.format(Locale.US, "%.1f小时", java.time.Duration.between(first, last).toMinutes() / 60.0 / (poos.size() - 1));
            }
            Map<String, Object> avg = new LinkedHashMap<>();
            avg.put("value", interval);
            avg.put("tips", store.get("poo_interval_tips") == null ? "" : store.get("poo_interval_tips"));
            data.put("avg_poo_interval", avg);
            for (String field : new String[]{"color", "duration", "feeling", "shape", "smell", "amount"}) {
                Map<String, Map<String, Object>> counts = new LinkedHashMap<>();
                for (Map<String, Object> r : poos) {
                    if (!(r.get(field) instanceof Map)) continue;
                    Map<?, ?> answer = (Map<?, ?>) r.get(field);
                    Map<String, Object> n = counts.computeIfAbsent(String.valueOf(answer.get("cn_answer")), k -> new LinkedHashMap<>());
                    n.put("hex", answer.get("hex") == null ? "" : answer.get("hex"));
                    n.put("name", answer.get("cn_answer"));
                    n.put("value", String.valueOf(ToolsRoutes.toInt(n.get("value")) + 1));
                }
                data.put(field, new ArrayList<>(counts.values()));
            }
            List<Map<String, Object>> times = new ArrayList<>();
            String[][] spans = {{"凌晨", "00:00", "05:00"}, {"早上", "05:00", "11:00"}, {"中午", "11:00", "14:00"}, {"下午", "14:00", "18:00"}, {"晚上", "18:00", "24:00"}};
            for (String[] span : spans) {
                int n = 0;
                for (Map<String, Object> r : poos) {
                    String at = String.valueOf(r.get("poo_time"));
                    if (at.compareTo(span[1]) >= 0 && at.compareTo(span[2]) < 0) n++;
                }
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("hex", "");
                t.put("name", span[0]);
                t.put("value", String.valueOf(n));
                times.add(t);
            }
            data.put("poo_time", times);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", data);
            return out;
        });
        server.on("GET", "record", "/api/v1/poos/dates", c -> {
            Calendar next = Calendar.getInstance();
            next.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(c.str("record_on")));
            next.add(Calendar.MONTH, -1);
            String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(next.getTime());
            Map<String, List<Map<String, Object>>> days = new java.util.TreeMap<>();
            for (Map<String, Object> r : mine(store, "poos", c.token())) {
                String on = String.valueOf(r.get("record_on"));
                if (!on.startsWith(month)) continue;
                Map<String, Object> rec = new LinkedHashMap<>(r);
                rec.remove("token");
                rec.remove("record_on");
                days.computeIfAbsent(on, k -> new ArrayList<>()).add(rec);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> d : days.entrySet()) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("record_on", d.getKey());
                day.put("calendar", "");
                day.put("records", d.getValue());
                data.add(day);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", data);
            return out;
        });
        server.on("DELETE", "record", "/api/v1/poos/{id}", c -> {
            Map<String, Object> r = store.find("poos", "id", c.arg(0));
            Map<String, Object> out = new LinkedHashMap<>();
            boolean mine = r != null && String.valueOf(c.token()).equals(r.get("token"));
            if (mine) store.remove("poos", "id", c.arg(0));
            out.put("success", mine);
            out.put("msg", mine ? "操作成功" : "记录不存在");
            return out;
        });

        server.on("GET", "seafarer", "/api/v1/chronic_diseases_evaluations", c -> {
            List<Map<String, Object>> evaluations = evaluations(store, "chronic_diseases", "chronic_results", c.str("token"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("evaluations", evaluations);
            out.put("status", true);
            return out;
        });

        server.on("GET", "seafarer", "/api/v1/evaluations/anti_aging", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", evaluations(store, "anti_aging_evaluations", "anti_aging_results", c.token()));
            return out;
        });

        server.on("GET", "healthy", "/api/v1/anti_aging/record", c -> {
            Map<String, Object> day = store.find("energy_records", "record_on", today());
            Map<String, Object> energy = new LinkedHashMap<>();
            energy.put("since_morning", day == null ? 0 : ToolsRoutes.toInt(day.get("since_morning")));
            energy.put("since_noon", day == null ? 0 : ToolsRoutes.toInt(day.get("since_noon")));
            energy.put("energy_doc", store.get("anti_aging_energy_doc"));
            List<Map<String, Object>> days = store.list("energy_records");
            days.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            energy.put("latest_energy", days.subList(0, Math.min(7, days.size())));
            List<Map<String, Object>> poos = mine(store, "poos", c.token());
            poos.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            List<Integer> scores = new ArrayList<>();
            for (Map<String, Object> r : poos) scores.add(ToolsRoutes.toInt(r.get("score")));
            List<Map<String, Object>> sleeps = store.list("sleeps");
            sleeps.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            List<String> hours = new ArrayList<>();
            int minutes = 0;
            for (Map<String, Object> r : sleeps.subList(0, Math.min(7, sleeps.size()))) {
                minutes += ToolsRoutes.toInt(r.get("total_duration"));
                hours.add(String.format(Locale.US, "%.1f", ToolsRoutes.toInt(r.get("total_duration")) / 60f));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("energy", energy);
            data.put("pop", tool(store, c.token(), "poop", "scores", scores));
            Map<String, Object> sleep = tool(store, c.token(), "sleep", "duration", hours);
            sleep.put("average_duration", hours.isEmpty() ? "0" : String.format(Locale.US, "%.1f", minutes / 60f / hours.size()));
            data.put("sleep", sleep);
            return v2(data);
        });

        server.on("GET", "status", "/api/v3/checkin_activities", c -> {
            List<Map<String, Object>> joined = new ArrayList<>();
            List<Map<String, Object>> recommends = new ArrayList<>();
            for (Map<String, Object> a : store.list("checkin_activities")) {
                Map<String, Object> item = new LinkedHashMap<>(a);
                Map<String, Object> member = member(store, c.token(), a.get("id"));
                item.put("user_joined", member != null);
                if (member == null) {
                    recommends.add(item);
                    continue;
                }
                item.put("today_checkined", checkins(store, c.token(), a.get("id"), today()) > 0);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", member.get("id"));
                info.put("state", member.get("state"));
                info.put("total_checkin_count", checkins(store, c.token(), a.get("id"), null));
                info.put("can_checkin", true);
                item.put("checkin_user_info", info);
                joined.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("joined", joined);
            out.put("recommends", recommends);
            return out;
        });
        server.on("POST", "status", "/api/v2/checkin_records", c -> {
            Object id = c.str("checkin_activity_id");
            Map<String, Object> a = store.find("checkin_activities", "id", id);
            Map<String, Object> member = member(store, c.token(), id);
            if (a == null || member == null) return new BackendServer.Reply(422, BackendServer.error("还没有加入这个打卡"));
            if (checkins(store, c.token(), id, today()) > 0) return new BackendServer.Reply(422, BackendServer.error("今天已经打过卡了"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("token", c.token());
            r.put("checkin_activity_id", a.get("id"));
            r.put("record_on", today());
            store.add("checkin_records", r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", member.get("id"));
            info.put("state", member.get("state"));
            info.put("total_checkin_count", checkins(store, c.token(), id, null));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("title", a.get("title"));
            out.put("short_title", a.get("short_title"));
            out.put("required_checkin_count", a.get("required_checkin_count"));
            out.put("checkin_user_info", info);
            out.put("show_share", false);
            return out;
        });

        BackendServer.Handler checkinDays = c -> {
            String month = c.str("year_month").substring(0, 4) + "-" + c.str("year_month").substring(4, 6);
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> r : mine(store, "checkin_records", c.token())) {
                if (same(r.get("checkin_activity_id"), c.str("checkin_activity_id")) && String.valueOf(r.get("record_on")).startsWith(month)) {
                    days.add(DietRoutes.one("the_date", r.get("record_on")));
                }
            }
            return days;
        };
        BackendServer.Handler notify = c -> {
            Map<String, Object> m = member(store, c.token(), c.str("checkin_activity_id"));
            if (m == null) return new BackendServer.Reply(422, BackendServer.error("还没有加入这个打卡"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("notify_at", m.get("notify_at"));
            out.put("notify_state", m.get("notify_state") == null ? 0 : ToolsRoutes.toInt(m.get("notify_state")));
            return out;
        };
        BackendServer.Handler setNotify = c -> {
            Map<String, Object> m = member(store, c.token(), c.str("checkin_activity_id"));
            if (m == null) return new BackendServer.Reply(422, BackendServer.error("还没有加入这个打卡"));
            synchronized (store) {
                m.put("notify_state", ToolsRoutes.toInt(c.param("notify_state")));
                m.put("notify_at", c.str("notify_at"));
            }
            return new LinkedHashMap<>();
        };
        server.on("GET", "status", "/api/v2/checkin_user_infos/calendar", checkinDays);
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/calendar", checkinDays);
        server.on("GET", "status", "/api/v2/checkin_user_infos/notify", notify);
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/notify", notify);
        server.on("POST", "status", "/api/v2/checkin_user_infos/set_notify", setNotify);
        server.on("POST", "status", "/api/v2/gamble_checkin_activities/notify", setNotify);
        server.on("GET", "status", "/api/v2/checkin_records", c -> posts(store, c));
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/posts", c -> posts(store, c));
        server.on("POST", "status", "/api/v2/checkin_user_infos", c -> {
            Map<String, Object> a = store.find("checkin_activities", "id", c.str("checkin_activity_id"));
            if (a == null || !"opened".equals(a.get("state"))) return new BackendServer.Reply(422, BackendServer.error("报名已结束"));
            if (member(store, c.token(), a.get("id")) != null) return new BackendServer.Reply(422, BackendServer.error("已经加入了"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", c.token());
            m.put("checkin_activity_id", a.get("id"));
            m.put("state", "initialized");
            store.add("checkin_users", m);
            return new LinkedHashMap<>();
        });
        server.on("POST", "status", "/api/v2/checkin_user_infos/unjoin", c -> {
            Map<String, Object> m = member(store, c.token(), c.str("checkin_activity_id"));
            if (m == null) return new BackendServer.Reply(422, BackendServer.error("还没有加入这个打卡"));
            store.remove("checkin_users", "id", m.get("id"));
            for (Map<String, Object> r : mine(store, "checkin_records", c.token())) {
                if (same(r.get("checkin_activity_id"), m.get("checkin_activity_id"))) store.remove("checkin_records", "id", r.get("id"));
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/history", c -> {
            int deposit = 0;
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map<String, Object> o : mine(store, "gamble_orders", c.token())) {
                if (!Boolean.TRUE.equals(o.get("paid"))) continue;
                deposit += ToolsRoutes.toInt(o.get("price"));
                Map<String, Object> d = new LinkedHashMap<>(o);
                d.remove("token");
                d.put("pay_type", "deposit");
                details.add(0, d);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total_bonus", 0);
            out.put("total_deposit", deposit);
            out.put("success_count", 0);
            out.put("details", details);
            return out;
        });
        server.on("POST", "status", "/api/v2/gamble_checkin_activities/{id}/join", c -> {
            Map<String, Object> a = store.find("checkin_activities", "id", c.arg(0));
            if (a == null || !"opened".equals(a.get("state"))) return new BackendServer.Reply(422, BackendServer.error("报名已结束"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("token", c.token());
            o.put("checkin_activity_id", a.get("id"));
            o.put("title", a.get("title"));
            o.put("price", ToolsRoutes.toInt(a.get("deposit")));
            o.put("out_trade_no", "G" + store.nextId());
            o.put("paid", false);
            o = store.add("gamble_orders", o);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("out_trade_no", o.get("out_trade_no"));
            out.put("url", "out_trade_no=" + o.get("out_trade_no") + "&total_fee=" + o.get("price"));
            out.put("order_id", o.get("id"));
            return out;
        });
        BackendServer.Handler ranking = c -> {
            Map<String, Object> a = store.find("checkin_activities", "id", c.arg(0));
            if (a == null) return new BackendServer.Reply(404, BackendServer.error("打卡不存在"));
            List<Map<String, Object>> rank = new ArrayList<>();
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> m : store.list("checkin_users")) if (same(m.get("checkin_activity_id"), a.get("id"))) members.add(m);
            members.sort((x, y) -> checkins(store, (String) y.get("token"), a.get("id"), null) - checkins(store, (String) x.get("token"), a.get("id"), null));
            for (Map<String, Object> m : members) {
                String token = (String) m.get("token");
                Map<String, Object> session = store.find("sessions", "token", token);
                Map<String, Object> user = session == null ? null : store.find("users", "user_key", session.get("user_key"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", m.get("id"));
                r.put("nickname", user == null ? "" : user.get("nick_name"));
                r.put("avatar_url", user == null ? "" : user.get("avatar_url"));
                r.put("total_checkin_count", checkins(store, token, a.get("id"), null));
                r.put("total_star_count", 0);
                rank.add(r);
                if (token.equals(c.token())) {
                    out.put("mine_rank", rank.size());
                    out.put("mine_total_checkin_count", r.get("total_checkin_count"));
                }
            }
            out.put("mine_total_star_count", 0);
            out.put("desc", a.getOrDefault("rank_desc", ""));
            out.put("rank", rank);
            return out;
        };
        BackendServer.Handler detail = c -> {
            Map<String, Object> a = store.find("checkin_activities", "id", c.arg(0));
            if (a == null) return new BackendServer.Reply(404, BackendServer.error("打卡不存在"));
            Map<String, Object> out = new LinkedHashMap<>(a);
            Map<String, Object> m = member(store, c.token(), a.get("id"));
            int joined = 0, done = 0;
            for (Map<String, Object> u : store.list("checkin_users")) {
                if (!same(u.get("checkin_activity_id"), a.get("id"))) continue;
                joined++;
                if ("success".equals(u.get("state"))) done++;
            }
            out.put("activity_type", c.path.contains("gamble") ? "GambleCheckinActivity" : "CheckinActivity");
            out.put("joined_count", joined);
            out.put("success_count", done);
            out.put("user_joined", m != null);
            out.put("today_checkined", checkins(store, c.token(), a.get("id"), today()) > 0);
            out.put("schedule", checkins(store, c.token(), a.get("id"), null));
            List<Map<String, Object>> calendar = new ArrayList<>();
            int run = 0;
            for (LocalDate d = LocalDate.now(); checkins(store, c.token(), a.get("id"), d.toString()) > 0; d = d.minusDays(1)) run++;
            if (a.get("started_at") != null) {
                for (LocalDate d = LocalDate.parse(String.valueOf(a.get("started_at")).substring(0, 10)); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                    Map<String, Object> day = new LinkedHashMap<>();
                    day.put("date", d.toString());
                    day.put("checked", checkins(store, c.token(), a.get("id"), d.toString()) > 0);
                    calendar.add(day);
                }
            }
            out.put("calendar", calendar);
            if (m != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", m.get("id"));
                info.put("state", m.get("state"));
                info.put("continue_days", run);
                info.put("total_checkin_count", checkins(store, c.token(), a.get("id"), null));
                info.put("can_checkin", true);
                out.put("checkin_user_info", info);
            }
            return out;
        };
        server.on("GET", "status", "/api/v2/checkin_activities/{id}/rank", ranking);
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/{id}/rank", ranking);
        server.on("GET", "status", "/api/v2/checkin_activities/{id}", detail);
        server.on("GET", "status", "/api/v2/gamble_checkin_activities/{id}", detail);

        server.on("GET", "healthy", "/api/v2/pre_mother/checklist/list", c -> {
            String context = c.str("context");
            String category = c.str("category");
            List<Map<String, Object>> codes = new ArrayList<>();
            for (Map<String, Object> k : store.list("checklist_categories")) {
                if (!context.equals(String.valueOf(k.get("context")))) continue;
                Map<String, Object> name = new LinkedHashMap<>();
                name.put("code", k.get("code"));
                name.put("name", k.get("name"));
                codes.add(name);
            }
            List<Map<String, Object>> open = new ArrayList<>();
            List<Map<String, Object>> done = new ArrayList<>();
            for (Map<String, Object> item : store.list("checklist_items")) {
                if (!context.equals(String.valueOf(item.get("context")))) continue;
                if (category != null && !"all".equals(category) && !category.equals(item.get("category"))) continue;
                (ticked(store, c.token(), item.get("code"), context) ? done : open).add(item);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("code_list", codes);
            list.put("unChecklist", open);
            list.put("checklist", done);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/checklist/status", c -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", progress(store, c.token(), c.str("context")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", list);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/health_report/breastfeeding_home", c -> {
            Map<String, Object> home = store.find("postpartum_homes", "token", c.token());
            List<Map<String, Object>> list = progress(store, c.token(), "2");
            int have = 0, want = 0;
            for (Map<String, Object> p : list) {
                have += (Integer) p.get("have");
                want += (Integer) p.get("want");
            }
            Map<String, Object> checks = new LinkedHashMap<>();
            checks.put("list", list);
            checks.put("status", new ArrayList<>());
            checks.put("tip", "");
            checks.put("total", want);
            checks.put("total_answer", have);
            checks.put("url", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("brief", home == null ? null : home.get("brief"));
            data.put("check_list", checks);
            data.put("mc_summary", home == null ? null : home.get("mc_summary"));
            data.put("tip", home == null ? "" : home.get("tip"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("message", "");
            out.put("data", data);
            return out;
        });
        server.on("POST", "healthy", "/api/v2/pre_mother/checklist/add", c -> {
            String context = c.str("context");
            String code = c.str("title");
            Map<String, Object> item = store.find("checklist_items", "code", code);
            if (item == null) return new BackendServer.Reply(404, BackendServer.error("清单项不存在"));
            boolean complete = false;
            if (ticked(store, c.token(), code, context)) {
                for (Map<String, Object> d : mine(store, "checklist_done", c.token())) {
                    if (code.equals(d.get("code")) && context.equals(String.valueOf(d.get("context")))) store.remove("checklist_done", "id", d.get("id"));
                }
            } else {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("token", c.token());
                d.put("code", code);
                d.put("context", context);
                store.add("checklist_done", d);
                for (Map<String, Object> p : progress(store, c.token(), context)) {
                    if (String.valueOf(item.get("category")).equals(p.get("code"))) complete = p.get("have").equals(p.get("want"));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("show", complete);
            out.put("doc1", complete ? String.valueOf(item.get("category")) : "");
            return out;
        });

        server.on("GET", "status", "/api/v1/checkin", c -> checkin(store, c.token()));
        server.on("POST", "status", "/api/v1/checkin", c -> {
            if (!(Boolean) checkin(store, c.token()).get("checked")) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("token", c.token());
                r.put("record_on", today());
                r.put("page_from", c.str("page_from"));
                store.add("checkins", r);
            }
            return checkin(store, c.token());
        });
        server.on("GET", "status", "/api/v1/checkin/notification_template", c -> ToolsRoutes.data(store.list("checkin_templates")));
    }

    /** The evaluations offered, each with how many were done and, for the token's user, the latest. */
    private static List<Map<String, Object>> evaluations(Store store, String offered, String done, String token) throws java.text.ParseException {
        List<Map<String, Object>> evaluations = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Map<String, Object> d : store.list(offered)) {
            Map<String, Object> e = new LinkedHashMap<>(d);
            int count = 0;
            Map<String, Object> latest = null;
            for (Map<String, Object> r : store.list(done)) {
                if (!String.valueOf(d.get("name")).equals(r.get("name"))) continue;
                count++;
                if (String.valueOf(token).equals(r.get("token"))
                        && (latest == null || String.valueOf(r.get("evaluated_on")).compareTo(String.valueOf(latest.get("evaluated_on"))) > 0)) latest = r;
            }
            e.put("evaluation_count", count);
            e.put("has_evaluation", latest != null);
            e.put("score", latest == null ? 0 : ToolsRoutes.toInt(latest.get("score")));
            e.put("latest_evaluation_day", latest == null ? -1
                    : (int) ((f.parse(today()).getTime() - f.parse(String.valueOf(latest.get("evaluated_on"))).getTime()) / 86400000L));
            evaluations.add(e);
        }
        return evaluations;
    }

    /** A tool's card on the anti-ageing page: its records, and its evaluation unless the user did it. */
    private static Map<String, Object> tool(Store store, String token, String tool, String key, Object records) {
        boolean done = false;
        for (Map<String, Object> r : mine(store, "anti_aging_results", token)) done |= tool.equals(r.get("name"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, records);
        out.put("evaluation_status", done);
        out.put("evaluation_url", store.get(tool + "_evaluation_url"));
        out.put("evaluation_img", store.get(tool + "_evaluation_img"));
        return out;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whose habit a check-in is: the family role the request names (a baby's role_token), else the user. */
    static String owner(BackendServer.Call c) {
        return c.str("role_token") != null ? c.str("role_token") : c.token();
    }

    static List<Map<String, Object>> mine(Store store, String list, String token) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.list(list)) if (String.valueOf(token).equals(r.get("token"))) out.add(r);
        return out;
    }

    static boolean recorded(Store store, String token, Object habitId, String day) {
        for (Map<String, Object> r : mine(store, "habit_records", token)) {
            if (String.valueOf(habitId).equals(String.valueOf(r.get("user_habit_id"))) && day.equals(r.get("record_on"))) return true;
        }
        return false;
    }

    private static Map<String, Object> checkin(Store store, String token) {
        java.util.Set<String> days = new java.util.HashSet<>();
        for (Map<String, Object> r : mine(store, "checkins", token)) days.add(String.valueOf(r.get("record_on")));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        boolean checked = days.contains(f.format(day.getTime()));
        if (!checked) day.add(Calendar.DAY_OF_MONTH, -1);
        int run = 0;
        while (days.contains(f.format(day.getTime()))) {
            run++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checked", checked);
        out.put("checkin_days", run);
        return out;
    }

    private static Map<String, Object> member(Store store, String token, Object activity) {
        for (Map<String, Object> m : mine(store, "checkin_users", token)) {
            if (String.valueOf(activity).equals(String.valueOf(m.get("checkin_activity_id")).replace(".0", ""))) return m;
        }
        return null;
    }

    /** A member's check-ins of a group: on the day given, or all when day is null. */
    private static int checkins(Store store, String token, Object activity, String day) {
        int n = 0;
        for (Map<String, Object> r : mine(store, "checkin_records", token)) {
            if (String.valueOf(activity).equals(String.valueOf(r.get("checkin_activity_id")).replace(".0", ""))
                    && (day == null || day.equals(r.get("record_on")))) n++;
        }
        return n;
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).replace(".0", "").equals(String.valueOf(b).replace(".0", ""));
    }

    /** A group's posts: those whose body holds "#short_title#", newest first, ten a page (with photos only if asked). */
    private static Map<String, Object> posts(Store store, BackendServer.Call c) {
        Map<String, Object> a = store.find("checkin_activities", "id", c.str("checkin_activity_id"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : store.list("posts")) {
            if (a != null && String.valueOf(p.get("body")).contains("#" + a.get("short_title") + "#")
                    && (!"true".equals(c.str("need_photo")) || p.get("photos") instanceof List && !((List<?>) p.get("photos")).isEmpty())) {
                all.add(0, CommunityRoutes.shown(store, p));
            }
        }
        int page = Math.max(1, ToolsRoutes.toInt(c.param("page")));
        List<Map<String, Object>> shown = all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("count", shown.size());
        out.put("total_pages", (all.size() + 9) / 10);
        out.put("posts", new ArrayList<>(shown));
        return out;
    }

    private static boolean ticked(Store store, String token, Object code, String context) {
        for (Map<String, Object> d : mine(store, "checklist_done", token)) {
            if (String.valueOf(code).equals(d.get("code")) && context.equals(String.valueOf(d.get("context")))) return true;
        }
        return false;
    }

    /** Each checklist category of the context with how many of its items the user ticked (have) of all (want). */
    private static List<Map<String, Object>> progress(Store store, String token, String context) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : store.list("checklist_categories")) {
            if (!context.equals(String.valueOf(k.get("context")))) continue;
            int have = 0, want = 0;
            for (Map<String, Object> item : store.list("checklist_items")) {
                if (!String.valueOf(k.get("code")).equals(item.get("category")) || !context.equals(String.valueOf(item.get("context")))) continue;
                want++;
                if (ticked(store, token, item.get("code"), context)) have++;
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("code", k.get("code"));
            p.put("name", k.get("name"));
            p.put("desc", k.get("desc"));
            p.put("have", have);
            p.put("want", want);
            out.add(p);
        }
        return out;
    }

    /** A house being built, as the app reads it (HabitHouseGame). */
    static Map<String, Object> building(Store store, Map<String, Object> u, Map<String, Object> house) {
        int schedule = 0;
        for (Map<String, Object> r : mine(store, "habit_records", (String) u.get("token"))) {
            if (String.valueOf(u.get("user_habit_id")).equals(String.valueOf(r.get("user_habit_id")))
                    && String.valueOf(r.get("record_on")).compareTo(String.valueOf(u.get("started_on"))) >= 0) schedule++;
        }
        int quantities = ToolsRoutes.toInt(house.get("quantities"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", u.get("id"));
        out.put("habit_name", u.get("habit_name"));
        out.put("image", house.get("silhouette_url"));
        out.put("corpus", house.get("corpus"));
        out.put("state", u.get("received") != null ? "received" : quantities > 0 && schedule >= quantities ? "completion" : "building");
        out.put("schedule", schedule);
        return out;
    }

    /** The BooheeResponseV2 envelope: status, message, data. */
    static Map<String, Object> v2(Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("message", "");
        out.put("data", data);
        return out;
    }
}
