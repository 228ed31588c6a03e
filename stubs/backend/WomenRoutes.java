/* Stand-in for the app's backend server: the women's health endpoints (periods, pregnancy, kegel, water, surveys), answering from the store. */
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Periods (record /mc/api/v1/*, as ToolsRoutes): the summary's cycle and duration set by the user (is_valid while the
 * duration is shorter than the cycle). "mc_records" marked {device: "ios"} came from another device; while records of
 * both kinds are held the periods conflict (mc_periods' has_conflict), until the user keeps one kind ("keep_ios",
 * "keep_android": the other kind is removed; "skip" leaves both).
 * Period calendar (healthy /api/v2/pre_mother/*): a day's log lists the user's "pregnancy_logs" of that day ({user_key,
 * record_on yyyy-MM-dd, url, check, first_class_code}); finish tells whether the user has a pregnancy (below). The
 * period dictionary is list "moon_explains" ({title, small_title, image, content: [text], origin: [text]}). A checklist
 * item's tip is its "checklist_items" record's title, "tips" ([{title, context}]) and "origin" ([{context}]).
 * Pregnancy (healthy /api/v1/health_report/*): list "pregnancies" one a user ({user_key, prenant_date yyyy-MM-dd,
 * baby_name, fetus_size, image, url, tip, before_pregnant_weight, min/max_at_12_week, min/max_at_40_week}); the home's
 * brief counts the weeks and days since prenant_date (the due date 280 days on). List "pregnancy_week_docs" the weeks'
 * texts ({num, icon, title, week_title, background, image, title_color_start, title_color_end, detail, origin}). The
 * weight graph is the user's pregnancy range with the user's own "weights" since prenant_date. The postpartum status
 * and brief status the user sets are kept in list "postpartum_status" ({user_key, mc_status, mc_brief_status}).
 * Kegel (healthy /api/v1/kegel/*): list "kegel_courses" the courses ({id, level, session, durtaion_text, ready,
 * total_duration, chapters: [{model_alias, model_name, squeeze, release, repeat, next_relax_time}]}); list
 * "kegel_notices" each user's settings ({user_key, kegel_course_id, notice_at, switch_level, rest_days}), the first
 * course until the user picks one; no data while there is no course.
 * Fasting (seafarer /api/v1/crd168/help): list "crd168_help_docs" the questions and answers ({id, title, desc}).
 * Water (healthy /api/v1/water_records/*): value "water_reco" the last profile sent for a recommendation ({gender,
 * weight, activity_strength, special_condition}; until then the user's sex and latest own weight); the amount is 30 ml
 * a kg, plus 200/400/600 ml for low/middle/high activity and 300/500 ml while pregnant/nursing. A cup's time changes.
 * Surveys (seafarer /api/v1/surveys/*): list "survey_categories" ({id, name, project_code}); list "surveys" the
 * questions ({id, category_id, title, answers: [text], right_answer, answer_tip}); list "survey_choices" each user's
 * category by project ({user_key, project_code, category_id}), the project's first until one is set; list
 * "survey_answers" ({user_key, survey_id, answer, project_code}). The question asked is the category's first one not
 * answered (another than the one changed); answering gives the next.
 */
public class WomenRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("PUT", "record", "/mc/api/v1/summaries", c -> {
            int cycle = ToolsRoutes.toInt(c.param("cycle")), duration = ToolsRoutes.toInt(c.param("duration"));
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("cycle", String.valueOf(cycle));
            summary.put("duration", String.valueOf(duration));
            summary.put("is_valid", duration > 0 && duration < cycle);
            store.put("mc_summary", summary);
            return DietRoutes.one("mc_summary", summary);
        });
        server.on("POST", "record", "/mc/api/v1/mc_periods/update_conflict", c -> {
            String status = c.str("status");
            if ("keep_ios".equals(status) || "keep_android".equals(status)) {
                for (Map<String, Object> r : store.list("mc_records")) {
                    if ("ios".equals(r.get("device")) != "keep_ios".equals(status)) store.remove("mc_records", "id", r.get("id"));
                }
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/calendar/log", c -> {
            String user = DietRoutes.user(store, c);
            List<Map<String, Object>> logs = new ArrayList<>();
            for (Map<String, Object> l : DietRoutes.mine(store, user, "pregnancy_logs")) {
                if (!String.valueOf(l.get("record_on")).equals(c.str("date"))) continue;
                Map<String, Object> log = new LinkedHashMap<>();
                for (String k : new String[]{"check", "first_class_code", "url"}) log.put(k, l.get(k) == null ? "" : l.get(k));
                logs.add(log);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("finish", pregnancy(store, user) != null);
            out.put("logs", logs);
            out.put("status", true);
            return out;
        });
        server.on("GET", "healthy", "/api/v2/pre_mother/explains", c -> HealthRoutes.v2(store.list("moon_explains")));
        server.on("GET", "healthy", "/api/v2/pre_mother/checklist/toast", c -> {
            Map<String, Object> item = store.find("checklist_items", "code", c.str("title"));
            if (item == null) return new BackendServer.Reply(404, BackendServer.error("清单项不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("category", item.get("category"));
            out.put("title", item.get("title"));
            out.put("context", item.get("tips") == null ? new ArrayList<>() : item.get("tips"));
            out.put("origin", item.get("origin") == null ? new ArrayList<>() : item.get("origin"));
            return out;
        });

        server.on("GET", "healthy", "/api/v1/health_report/pregnant_home", c -> {
            Map<String, Object> p = pregnancy(store, DietRoutes.user(store, c));
            if (p == null) return HealthRoutes.v2(null);
            LocalDate begun = LocalDate.parse(String.valueOf(p.get("prenant_date")));
            int days = (int) ChronoUnit.DAYS.between(begun, LocalDate.now());
            Map<String, Object> brief = new LinkedHashMap<>();
            for (String k : new String[]{"baby_name", "fetus_size", "image", "url"}) brief.put(k, p.get(k) == null ? "" : p.get(k));
            brief.put("prenant_date", begun.toString());
            brief.put("edc_date", begun.plusDays(280).toString());
            brief.put("period", "孕" + days / 7 + "周" + (days % 7 == 0 ? "" : "+" + days % 7 + "天"));
            brief.put("period_process", Math.min(100, days * 100 / 280));
            brief.put("diff_weeks", days / 7 + 1);
            int week = days / 7 + 1;
            brief.put("pregnant_tag", week <= 12 ? "孕早期" : week <= 27 ? "孕中期" : "孕晚期");
            brief.put("pregnant_tag_type", week <= 12 ? "early" : week <= 27 ? "middle" : "late");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("brief", brief);
            out.put("tip", p.get("tip") == null ? "" : p.get("tip"));
            return HealthRoutes.v2(out);
        });
        server.on("GET", "healthy", "/api/v1/health_report/pregnant/weekly_list", c -> {
            Map<Integer, Map<String, Object>> weeks = new java.util.TreeMap<>();
            for (Map<String, Object> d : store.list("pregnancy_week_docs")) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("num", ToolsRoutes.toInt(d.get("num")));
                w.put("icon", d.get("icon") == null ? "" : d.get("icon"));
                weeks.put(ToolsRoutes.toInt(d.get("num")), w);
            }
            return HealthRoutes.v2(new ArrayList<>(weeks.values()));
        });
        server.on("GET", "healthy", "/api/v1/health_report/pregnant/weekly_doc", c -> {
            List<Map<String, Object>> docs = new ArrayList<>();
            for (Map<String, Object> d : store.list("pregnancy_week_docs")) {
                if (ToolsRoutes.toInt(d.get("num")) == ToolsRoutes.toInt(c.param("num"))) docs.add(d);
            }
            return HealthRoutes.v2(docs);
        });
        server.on("GET", "healthy", "/api/v1/health_report/pregnant/weight_range_graph", c -> {
            Map<String, Object> p = pregnancy(store, DietRoutes.user(store, c));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", p != null);
            out.put("result", p == null ? null : weightGraph(store, p));
            return out;
        });
        server.on("PUT", "healthy", "/api/v1/health_report/set_mc_status", c -> postpartum(store, c, "mc_status"));
        server.on("PUT", "healthy", "/api/v1/health_report/set_mc_brief_status", c -> postpartum(store, c, "mc_brief_status"));

        server.on("GET", "healthy", "/api/v1/kegel/notice_info", c -> HealthRoutes.v2(kegelNotice(store, DietRoutes.user(store, c))));
        server.on("PUT", "healthy", "/api/v1/kegel/notice_update", c -> {
            String user = DietRoutes.user(store, c);
            Map<String, Object> notice = kegelSetting(store, user);
            synchronized (store) {
                for (String k : new String[]{"kegel_course_id", "notice_at", "switch_level", "rest_days"}) {
                    if (c.json.containsKey(k)) notice.put(k, c.json.get(k));
                }
                // the settings screen's rest days come as a serialized org.json array
                if (notice.get("rest_days") instanceof Map) {
                    notice.put("rest_days", ((Map<?, ?>) notice.get("rest_days")).get("values"));
                }
            }
            return HealthRoutes.v2(kegelNotice(store, user));
        });
        server.on("GET", "healthy", "/api/v1/kegel/user_detail", c -> {
            Map<String, Object> notice = kegelNotice(store, DietRoutes.user(store, c));
            if (notice == null) return HealthRoutes.v2(null);
            Map<String, List<Map<String, Object>>> levels = new java.util.TreeMap<>();
            for (Map<String, Object> k : store.list("kegel_courses")) {
                levels.computeIfAbsent(String.valueOf(ToolsRoutes.toInt(k.get("level"))), l -> new ArrayList<>()).add(course(k));
            }
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> l : levels.entrySet()) {
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("key1", l.getKey());
                level.put("key2", l.getValue());
                courses.add(level);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("course", notice.get("course"));
            out.put("info", notice.get("info"));
            out.put("courses", courses);
            return HealthRoutes.v2(out);
        });
        server.on("GET", "healthy", "/api/v1/kegel/course_chapter", c -> {
            Map<String, Object> k = store.find("kegel_courses", "id", c.str("id"));
            if (k == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", ToolsRoutes.toInt(k.get("id")));
            out.put("level", ToolsRoutes.toInt(k.get("level")));
            out.put("session", ToolsRoutes.toInt(k.get("session")));
            out.put("ready", k.get("ready") == null ? 0 : k.get("ready"));
            out.put("total_duration", ToolsRoutes.toInt(k.get("total_duration")));
            out.put("courses", k.get("chapters") == null ? new ArrayList<>() : k.get("chapters"));
            return HealthRoutes.v2(out);
        });

        server.on("GET", "healthy", "/api/v1/water_records/reco_detail", c -> ToolsRoutes.data(waterProfile(store, c)));
        server.on("PUT", "healthy", "/api/v1/water_records/reco_ml", c -> {
            Map<String, Object> profile = new LinkedHashMap<>(c.json);
            store.put("water_reco", profile);
            double ml = DietRoutes.number(profile.get("weight")) * 30;
            ml += 200 * java.util.Arrays.asList("low", "middle", "high").indexOf(profile.get("activity_strength")) + 200;
            int condition = ToolsRoutes.toInt(profile.get("special_condition"));
            ml += condition == 2 ? 300 : condition == 3 ? 500 : 0;
            return ToolsRoutes.data((int) Math.round(ml));
        });
        server.on("PUT", "healthy", "/api/v1/water_records/set_drink_at", c -> {
            Map<String, Object> cup = store.find("water_records", "detail_id", c.param("detail_id"));
            if (cup == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            synchronized (store) {
                cup.put("drink_at", c.str("drink_at"));
            }
            return ToolsRoutes.data(ToolsRoutes.waterData(store, String.valueOf(cup.get("record_on"))));
        });

        server.on("GET", "seafarer", "/api/v1/crd168/help", c -> ToolsRoutes.data(DietRoutes.one("help_docs", store.list("crd168_help_docs"))));

        server.on("GET", "seafarer", "/api/v1/surveys/categories", c -> {
            String user = DietRoutes.user(store, c), project = c.str("project_code");
            Object chosen = surveyCategory(store, user, project);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : store.list("survey_categories")) {
                if (!Objects.equals(project, k.get("project_code"))) continue;
                Map<String, Object> r = new LinkedHashMap<>(k);
                List<Map<String, Object>> questions = questions(store, k.get("id"));
                int answered = 0;
                for (Map<String, Object> q : questions) if (answered(store, user, q.get("id"))) answered++;
                r.put("total_count", questions.size());
                r.put("answer_count", answered);
                r.put("is_checked", Objects.equals(String.valueOf(chosen), String.valueOf(k.get("id"))));
                out.add(r);
            }
            return survey("data", out);
        });
        server.on("PUT", "seafarer", "/api/v1/surveys/set_category", c -> {
            String user = DietRoutes.user(store, c), project = c.str("project_code");
            for (Map<String, Object> s : DietRoutes.mine(store, user, "survey_choices")) {
                if (Objects.equals(project, s.get("project_code"))) store.remove("survey_choices", "id", s.get("id"));
            }
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("user_key", user);
            choice.put("project_code", project);
            choice.put("category_id", c.str("category_id"));
            store.add("survey_choices", choice);
            return survey("data", "");
        });
        server.on("GET", "seafarer", "/api/v1/surveys/get_question", c -> {
            String user = DietRoutes.user(store, c), project = c.str("project_code");
            Object category = surveyCategory(store, user, project);
            if ("true".equals(c.str("reanswer"))) {
                for (Map<String, Object> q : questions(store, category)) {
                    for (Map<String, Object> a : DietRoutes.mine(store, user, "survey_answers")) {
                        if (String.valueOf(q.get("id")).equals(String.valueOf(a.get("survey_id")))) store.remove("survey_answers", "id", a.get("id"));
                    }
                }
            }
            return question(store, user, category, c.str("pre_question_id"));
        });
        server.on("POST", "seafarer", "/api/v1/surveys/answer", c -> {
            String user = DietRoutes.user(store, c);
            Map<String, Object> q = store.find("surveys", "id", c.str("survey_id"));
            if (q == null) return new BackendServer.Reply(404, BackendServer.error("题目不存在"));
            if (!answered(store, user, q.get("id"))) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("user_key", user);
                a.put("survey_id", c.str("survey_id"));
                a.put("answer", c.str("answer"));
                a.put("project_code", c.str("project_code"));
                store.add("survey_answers", a);
            }
            return question(store, user, q.get("category_id"), null);
        });
    }

    /** Whether the records hold periods both from this device and from another (marked "ios"). */
    static boolean conflict(Store store) {
        boolean ios = false, here = false;
        for (Map<String, Object> r : store.list("mc_records")) {
            if ("ios".equals(r.get("device"))) ios = true;
            else here = true;
        }
        return ios && here;
    }

    private static Map<String, Object> pregnancy(Store store, String user) {
        List<Map<String, Object>> mine = DietRoutes.mine(store, user, "pregnancies");
        return user == null || mine.isEmpty() ? null : mine.get(0);
    }

    /** The pregnancy's weight range and the user's own weights since it began, by weeks of pregnancy. */
    private static Map<String, Object> weightGraph(Store store, Map<String, Object> p) {
        LocalDate begun = LocalDate.parse(String.valueOf(p.get("prenant_date")));
        Map<String, Object> out = new LinkedHashMap<>();
        double min = DietRoutes.number(p.get("before_pregnant_weight")), max = min;
        for (String k : new String[]{"before_pregnant_weight", "min_at_12_week", "max_at_12_week", "min_at_40_week", "max_at_40_week"}) {
            double v = DietRoutes.number(p.get(k));
            out.put(k, v);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> w : store.list("weights")) {
            LocalDate on = LocalDate.parse(String.valueOf(w.get("record_on")));
            if (w.get("role_user_key") != null || on.isBefore(begun)) continue;
            double kg = DietRoutes.number(w.get("weight"));
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("x", ChronoUnit.DAYS.between(begun, on) / 7.0);
            point.put("y", kg);
            points.add(point);
            min = Math.min(min, kg);
            max = Math.max(max, kg);
        }
        out.put("weight_range_map", points);
        out.put("y_min_weight", min);
        out.put("y_max_weight", max);
        out.put("today_week", ChronoUnit.DAYS.between(begun, LocalDate.now()) / 7.0);
        return out;
    }

    private static Object postpartum(Store store, BackendServer.Call c, String field) {
        String user = DietRoutes.user(store, c);
        List<Map<String, Object>> mine = DietRoutes.mine(store, user, "postpartum_status");
        Map<String, Object> status = mine.isEmpty() ? store.add("postpartum_status", DietRoutes.one("user_key", user)) : mine.get(0);
        synchronized (store) {
            status.put(field, c.str(field));
        }
        return DietRoutes.one("status", true);
    }

    /** The user's kegel settings, made on first use with the first course. */
    private static Map<String, Object> kegelSetting(Store store, String user) {
        List<Map<String, Object>> mine = DietRoutes.mine(store, user, "kegel_notices");
        if (!mine.isEmpty()) return mine.get(0);
        List<Map<String, Object>> courses = store.list("kegel_courses");
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("user_key", user);
        notice.put("kegel_course_id", courses.isEmpty() ? null : courses.get(0).get("id"));
        notice.put("notice_at", "");
        notice.put("switch_level", false);
        notice.put("rest_days", new ArrayList<>());
        return store.add("kegel_notices", notice);
    }

    /** The user's course, settings and rest days, or null while there is no course. */
    private static Map<String, Object> kegelNotice(Store store, String user) {
        Map<String, Object> notice = kegelSetting(store, user);
        Map<String, Object> course = store.find("kegel_courses", "id", notice.get("kegel_course_id"));
        if (course == null) return null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", ToolsRoutes.toInt(notice.get("id")));
        info.put("kegel_course_id", ToolsRoutes.toInt(course.get("id")));
        info.put("notice_at", notice.get("notice_at"));
        info.put("switch_level", notice.get("switch_level"));
        info.put("user_id", 0);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("course", course(course));
        out.put("info", info);
        out.put("rest_days", notice.get("rest_days"));
        return out;
    }

    private static Map<String, Object> course(Map<String, Object> k) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", ToolsRoutes.toInt(k.get("id")));
        out.put("level", ToolsRoutes.toInt(k.get("level")));
        out.put("session", ToolsRoutes.toInt(k.get("session")));
        out.put("durtaion_text", k.get("durtaion_text") == null ? "" : k.get("durtaion_text"));
        return out;
    }

    /** The profile of the last recommendation asked for, else the user's sex and latest own weight. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> waterProfile(Store store, BackendServer.Call c) {
        if (store.get("water_reco") != null) return new LinkedHashMap<>((Map<String, Object>) store.get("water_reco"));
        Map<String, Object> account = AccountRoutes.user(store, c);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("gender", account != null && "1".equals(String.valueOf(account.get("sex_type"))) ? 1 : 0);
        double weight = 0;
        String latest = "";
        for (Map<String, Object> w : store.list("weights")) {
            if (w.get("role_user_key") == null && String.valueOf(w.get("record_on")).compareTo(latest) >= 0) {
                latest = String.valueOf(w.get("record_on"));
                weight = DietRoutes.number(w.get("weight"));
            }
        }
        profile.put("weight", weight);
        profile.put("activity_strength", null);
        profile.put("special_condition", 0);
        return profile;
    }

    private static Map<String, Object> survey(String key, Object value) {
        Map<String, Object> out = DietRoutes.one("status", true);
        out.put(key, value);
        return out;
    }

    /** The category the user chose for the project, else the project's first. */
    private static Object surveyCategory(Store store, String user, String project) {
        for (Map<String, Object> s : DietRoutes.mine(store, user, "survey_choices")) {
            if (Objects.equals(project, s.get("project_code"))) return s.get("category_id");
        }
        for (Map<String, Object> k : store.list("survey_categories")) {
            if (Objects.equals(project, k.get("project_code"))) return k.get("id");
        }
        return null;
    }

    private static List<Map<String, Object>> questions(Store store, Object category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : store.list("surveys")) {
            if (String.valueOf(category).equals(String.valueOf(q.get("category_id")))) out.add(q);
        }
        return out;
    }

    private static boolean answered(Store store, String user, Object survey) {
        for (Map<String, Object> a : DietRoutes.mine(store, user, "survey_answers")) {
            if (String.valueOf(survey).equals(String.valueOf(a.get("survey_id")))) return true;
        }
        return false;
    }

    /** The category's first question the user has not answered, other than the one given. */
    private static Map<String, Object> question(Store store, String user, Object category, String skip) {
        Map<String, Object> next = null;
        boolean open = false;
        for (Map<String, Object> q : questions(store, category)) {
            if (answered(store, user, q.get("id"))) continue;
            open = true;
            if (next == null && !String.valueOf(q.get("id")).equals(skip)) {
                next = new LinkedHashMap<>(q);
                next.put("id", ToolsRoutes.toInt(q.get("id")));
            }
        }
        Map<String, Object> k = store.find("survey_categories", "id", category);
        Map<String, Object> out = survey("data", next);
        out.put("category_name", k == null ? null : k.get("name"));
        out.put("has_completed", !open);
        return out;
    }
}
