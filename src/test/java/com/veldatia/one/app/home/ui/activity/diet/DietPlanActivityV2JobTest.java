/*
 * Drives the diet plan screen end to end against the BackendServer that DietJobs.launchSignedIn
 * hands back. The first test fills the store with three free menus and one offer, then checks the
 * free plan's menu, its week strip, the reset to another menu and the copy into the diary. The
 * second fills the store with a paid service that has not begun and follows it through the
 * confirmation screen to activation. In each test the store is filled before the screen opens and
 * read afterwards to see what the app sent. The texts and expected helpers flatten the plan list
 * and a seeded menu into strings, so the two can be compared with containsAll.
 */
package com.veldatia.one.app.home.ui.activity.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 34: the free diet plan. Without a paid service the plan shows the offers and today's menu with its meals and
 * day total, and the week's days to pick another; asking for another menu replaces today's, and copying puts that
 * day's foods into the diary. A paid plan shows the service's days instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanActivityV2JobTest {

    /**
     * Three menus, each a list of meals. A meal is its set_type, its name and then any number of
     * foods written name:calories. The store receives them in this order, and the test takes the
     * menu for weekday index w to be MENUS[w % 3].
     */
    private static final String[][][] MENUS = {
            {{"1", "早餐", "燕麦粥:150"}, {"2", "午餐", "米饭:174", "西兰花:36"}},
            {{"1", "早餐", "全麦面包:160"}, {"2", "午餐", "荞麦面:280"}},
            {{"1", "早餐", "鸡蛋:72", "牛奶:135"}, {"3", "晚餐", "清蒸鱼:210"}},
    };

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void showsTodaysMenuReplacesItAndCopiesIt() {
        // Each test signs in with its own token and user key, and later filters the store by that
        // key so rows from the other test are not counted.
        BackendServer server = DietJobs.launchSignedIn("tok-dp", "uk-dp");
        server.store.add("diet_service_skus", Host.record("title", "21天饮食计划", "url", "https://example.com/sku/21"));
        for (String[][] menu : MENUS) {
            List<Map<String, Object>> meals = new ArrayList<>();
            for (String[] meal : menu) {
                List<Map<String, Object>> foods = new ArrayList<>();
                // Foods start at index 2 because a meal's first two cells are its set_type and
                // name. Each food splits on ':' into a name and integer calories, so 米饭:174 gives
                // name 米饭, calory 174 and code c-米饭.
                for (int i = 2; i < meal.length; i++) {
                    String[] f = meal[i].split(":");
                    foods.add(Host.record("name", f[0], "amount", 1, "unit", "份", "image_url", "", "code", "c-" + f[0],
                            "calory", Integer.parseInt(f[1]), "unit_id", 1));
                }
                meals.add(Host.record("name", meal[1], "set_type", meal[0], "detail", foods));
            }
            // One stored menu for each MENUS entry, in array order.
            server.store.add("diet_plan_menus", Host.record("meals", meals));
        }
        // Calendar numbers Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for
        // Saturday. That index picks the menu and is also the child of the week strip marked as
        // today. The reset is expected to bring the next menu: on a Saturday (6), today is
        // MENUS[0] and the other is MENUS[1].
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String[][] today = MENUS[weekday % 3], other = MENUS[(weekday + 1) % 3];

        MainActivity main = DietJobs.main();
        ARouter.getInstance().build("/home/diet_plan_v2").navigation(main);
        Activity plan = Host.next(3000);
        // The activity that follows the route must be the plan screen; its string form becomes the
        // failure message.
        assertTrue(String.valueOf(plan), plan instanceof DietPlanActivityV2);
        // The title with the basic-edition wording identifies the free plan rather than a paid
        // one.
        assertTrue(Host.await(5000, () -> Host.inReach(plan.findViewById(R.id.tv_title)) && "饮食计划 （基础版）".contentEquals(((TextView) plan.findViewById(R.id.tv_title)).getText())));
        assertTrue(Host.await(3000, () -> texts(plan.findViewById(R.id.rv_service_info)).containsAll(Arrays.asList("为你推荐：", "21天饮食计划"))));
        RecyclerView rows = plan.findViewById(R.id.rv_plan);
        // The plan list must hold every string that expected(today) builds: each meal name, its
        // foods, its calorie line and the day total. containsAll ignores any other text in the
        // rows.
        assertTrue(texts(rows).toString(), Host.await(3000, () -> texts(rows).containsAll(expected(today))));

        // The week's days: today marked; another day's cell shows that day's menu, today's brings today's back.
        ViewGroup week = plan.findViewById(R.id.ll_week);
        Host.seen(week);
        // The paid plan's strip of service days stays hidden on the free plan.
        assertEquals(View.GONE, plan.findViewById(R.id.charge_date).getVisibility());
        // The week strip's children follow the weekday index, so today's cell is child weekday.
        assertEquals("今天", ((TextView) Host.seen(week.getChildAt(weekday))).getText().toString());
        // Picks a day whose menu differs from today's. When weekday % 3 is 0 it picks day 1,
        // otherwise day 0, whose MENUS[0] cannot then be today's menu. On a Wednesday (3) the
        // Monday cell is tapped and MENUS[1] is expected.
        int day = weekday % 3 == 0 ? 1 : 0;
        Host.tap(week.getChildAt(day));
        assertTrue(texts(rows).toString(), Host.await(3000, () -> texts(rows).containsAll(expected(MENUS[day % 3]))));
        // Tapping today's cell again must restore today's menu before the reset below, so the
        // reset starts from today.
        Host.tap(week.getChildAt(weekday));
        assertTrue(texts(rows).toString(), Host.await(3000, () -> texts(rows).containsAll(expected(today))));

        // The left button asks for another menu. The rows must then hold the next menu, and the
        // reset request must carry today's date as yyyy-MM-dd.
        Host.tap(plan.findViewById(R.id.ll_left));
        assertTrue(texts(rows).toString(), Host.await(5000, () -> texts(rows).containsAll(expected(other))));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                server.last("POST", "/api/v2/tools/diet_plans/reset").str("date"));

        // The right button copies the shown menu; the check holds once the latest dialog contains
        // 复制完成.
        Host.tap(plan.findViewById(R.id.ll_right));
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() != null
                && Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制完成") != null));
        // Keeps only this user's diary entries, each as time_type and food name, in the order the
        // store lists them.
        List<String> eaten = new ArrayList<>();
        for (Map<String, Object> e : server.store.list("eatings")) {
            if ("uk-dp".equals(e.get("user_key"))) eaten.add(e.get("time_type") + " " + e.get("food_name"));
        }
        List<String> want = new ArrayList<>();
        // Built from the menu that replaced today's, with each meal's set_type as the time_type,
        // so the copy must have taken the new menu. For MENUS[1] this gives 1 全麦面包 and 2 荞麦面.
        for (String[] meal : other) for (int i = 2; i < meal.length; i++) want.add(meal[0] + " " + meal[i].split(":")[0]);
        assertEquals(want, eaten);
    }

    @Test
    public void aPaidPlanNotStartedChoosesItsServiceTime() {
        BackendServer server = DietJobs.launchSignedIn("tok-cs", "uk-cs");
        // A service still in initial status, with empty begin and end times and seven service
        // days. The screen must ask for a start, and the confirm screen works out a seven-day
        // range from it.
        server.store.add("diet_services", Host.record("user_key", "uk-cs", "status", "initial", "name", "21天减脂营", "days", 1,
                "begin_time", "", "end_time", "", "service_days", 7));
        // The only food of the only recipe day, placed under a breakfast meal type.
        Map<String, Object> oats = Host.record("food_id", 1, "amount", "1", "food_unit_id", 1, "calory", 150, "weight", "100",
                "id", 1, "food_name", "燕麦粥", "food_unit_name", "份", "photo_url", "", "code", "c-oats", "food_calory", "150");
        server.store.add("diet_weekly_recipes", Host.record("day_index", 1, "diet_items_count", 1, "refer_count", 0,
                "meal_type_items", Arrays.asList(Host.record("meal_type", 1, "meal_type_text", "早餐", "diet_items", Arrays.asList(oats)))));

        ARouter.getInstance().build("/home/diet_plan_v2").navigation(DietJobs.main());
        Activity plan = Host.next(3000);
        // Waiting for the select button ensures the service version of the screen has loaded
        // before its texts are read.
        assertTrue(Host.await(5000, () -> Host.inReach(plan.findViewById(R.id.bt_select))));
        assertTrue(texts(plan.findViewById(R.id.rv_service_info)).contains("服务期：尚未开始，请选择服务时间"));
        // The service's days instead of the week: its first day chosen.
        View days = plan.findViewById(R.id.charge_date);
        Host.seen(days);
        // The reverse of the free plan: here the week strip is hidden, and the service strip shows
        // 第一天 and 七, matching service_days 7.
        assertEquals(View.GONE, plan.findViewById(R.id.free_date).getVisibility());
        assertTrue(Host.findText(days, "第一天") != null && Host.findText(days, "七") != null);
        Host.tap(plan.findViewById(R.id.bt_select));
        Activity confirm = Host.next(3000);
        assertTrue(String.valueOf(confirm), confirm instanceof com.veldatia.one.ui.ConfirmServiceInfoActivity);
        assertEquals("21天减脂营", ((TextView) Host.seen(confirm.findViewById(R.id.tv_title))).getText().toString());

        // A ten-digit phone number is typed first, and the submit below refuses it.
        Host.type(confirm.findViewById(R.id.et_phone), "1380013800");
        Host.type(confirm.findViewById(R.id.et_wechar), "mili-wx");
        Host.tap(confirm.findViewById(R.id.tv_begin_date_hint));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start is set two days from today, and the picker is confirmed with its positive
        // button.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 2);
        picker.getDatePicker().updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        assertTrue(Host.within(3000, () -> Host.inReach(picker.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.idle(100);
        // Seven service days cover the start plus six more, so a start on the 10th ends on the
        // 16th. The shown range is the start with its year, a tilde, then the end without its
        // year.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 6);
        assertEquals(new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(start.getTime()) + "~"
                        + new SimpleDateFormat("M月d日", Locale.CHINA).format(end.getTime()),
                ((TextView) Host.seen(confirm.findViewById(R.id.tv_service_date))).getText().toString());
        // Submitting with the short number shows the fill-in toast, and no activation request
        // reaches the server.
        Host.tap(confirm.findViewById(R.id.bt_commit));
        assertEquals("请完善信息后再提交", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("PUT", "/api/v1/pmr/contracts/activate"));

        Host.idle(700);
        // The corrected eleven-digit number is accepted. The closing screen and success toast
        // follow, and the server then holds the service as ongoing.
        Host.type(confirm.findViewById(R.id.et_phone), "13800138000");
        Host.tap(confirm.findViewById(R.id.bt_commit));
        assertTrue(Host.await(5000, confirm::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Call sent = server.last("PUT", "/api/v1/pmr/contracts/activate");
        // Phone, the et_wechar text as wechat_no, and the begin date as yyyy-MM-dd must all be
        // sent.
        assertEquals(Arrays.asList("13800138000", "mili-wx", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime())),
                Arrays.asList(sent.str("cellphone"), sent.str("wechat_no"), sent.str("begin_time")));
        assertEquals("ongoing", server.store.find("diet_services", "user_key", "uk-cs").get("status"));
    }

    /** Each meal's name and its calories summed, its foods, and the day's total. */
    private static List<String> expected(String[][] menu) {
        // For MENUS[0] this gives 早餐, 燕麦粥, Diet plan calorie 150, 午餐, 米饭, 西兰花, Diet plan calorie
        // 210 (174 + 36), then Diet plan total calorie 360.
        List<String> out = new ArrayList<>();
        int total = 0;
        for (String[] meal : menu) {
            int sum = 0;
            out.add(meal[1]);
            for (int i = 2; i < meal.length; i++) {
                out.add(meal[i].split(":")[0]);
                sum += Integer.parseInt(meal[i].split(":")[1]);
            }
            out.add("Diet plan calorie " + sum);
            total += sum;
        }
        out.add("Diet plan total calorie " + total);
        return out;
    }

    /** The texts shown under a list, rows scrolled into view one by one. */
    private static List<String> texts(View list) {
        // Rows are scrolled to one at a time because a RecyclerView binds only rows near its
        // viewport. A row whose holder is still missing after the pause is skipped. A list with no
        // adapter yet gives an empty result, which fails any containsAll check.
        List<String> out = new ArrayList<>();
        // The argument must be a RecyclerView; any other view makes this cast throw
        // ClassCastException.
        RecyclerView rv = (RecyclerView) list;
        if (rv.getAdapter() == null) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            DietJobs.later(20);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) collect(holder.itemView, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Walks the row depth-first, keeping each TextView's non-empty text in layout order; empty
        // texts add nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
