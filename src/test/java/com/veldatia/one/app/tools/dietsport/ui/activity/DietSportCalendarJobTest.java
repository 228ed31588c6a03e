/*
 * Exercises the diet diary reached from the menu of the main screen's third tab. The first test
 * adds two searched library foods to breakfast through add and DietJobs.addFoodFromSearch, then
 * checks the meal's running total and the eatings the store keeps. The second test seeds today's
 * meals, a fasting-day budget, older days and a weight-loss profile. It then checks the diary's
 * cards and totals, the share view, the loss tips, an edit and a delete, and the copy-history rows
 * built from those seeds. The helpers text, sheet and row read the views the tests assert on.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.food.diet_record.HistoryRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 26: log food to the diet diary. From the diary's breakfast button the user searches two foods and adds each
 * with the amount typed on the keypad (an amount of 0 is refused); the meal's calories add up, the server keeps
 * both eatings. The diary shows the day's meals stored, each in its card, and the day's eaten calories; a user
 * losing weight sees the tips for it until closing them; a meal changed or deleted there is changed or gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DietSportCalendarJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void twoFoodsAddUpInBreakfast() {
        BackendServer server = DietJobs.launchSignedIn("tok-dr", "uk-dr");
        // The totals asserted below fit calory per 100 of weight. The egg's 个 unit weighs 50, so 2
        // 个 is 100 and gives 144. The rice has no units and is added in 克, so 150 gives 116 × 1.5
        // = 174.
        server.store.add("foods", Host.record("code", "jidan", "name", "鸡蛋", "calory", 144, "food_id", 11,
                "units", Arrays.asList(Host.record("food_unit_id", 7, "unit_name", "个", "eat_weight", "50"))));
        server.store.add("foods", Host.record("code", "mifan", "name", "米饭", "calory", 116, "food_id", 12));
        // The date is formatted as yyyy-MM-dd, so it can be compared with the record_on string
        // that the store keeps.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // The "+" tab's menu: 记饮食.
        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // The custom view's parent is the tab view that receives the tap.
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(500);
        DietJobs.tapText(main.getWindow().getDecorView(), "记饮食");
        Activity diary = Host.next(3000);
        assertTrue(String.valueOf(diary), diary instanceof DietSportCalendarActivity);
        Host.idle(1500);
        // The breakfast button makes the eatings carry time_type 1, which is asserted below.
        Host.tap(diary.findViewById(R.id.ll_nav_breakfast));
        Activity meal = Host.next(3000);
        assertTrue(String.valueOf(meal), meal instanceof AddFoodListActivity);

        add(meal, "蛋", "鸡蛋", "个", "2");
        assertTrue(Host.await(5000, () -> Host.findText(meal.getWindow().getDecorView(), "144千卡") != null));
        add(meal, "米", "米饭", "克", "150");
        // The second food raises the total to 144 + 174 = 318.
        assertTrue(Host.await(5000, () -> Host.findText(meal.getWindow().getDecorView(), "318千卡") != null));

        List<Map<String, Object>> eaten = new java.util.ArrayList<>();
        // Only this user's rows are counted, so eatings under other keys cannot change the count.
        for (Map<String, Object> e : server.store.list("eatings")) if ("uk-dr".equals(e.get("user_key"))) eaten.add(e);
        assertEquals(2, eaten.size());
        assertEquals("鸡蛋", eaten.get(0).get("food_name"));
        assertEquals("个", eaten.get(0).get("unit_name"));
        // The amount is kept in the chosen unit (2 个), not in grams.
        assertEquals(2.0, ((Number) eaten.get(0).get("amount")).doubleValue(), 0.001);
        assertEquals(today, eaten.get(0).get("record_on"));
        assertEquals(1.0, ((Number) eaten.get(0).get("time_type")).doubleValue(), 0.001);
        assertEquals("uk-dr", eaten.get(1).get("user_key"));
        // The rice eating holds the 174 traced above, within half a calorie.
        assertEquals(174.0, ((Number) eaten.get(1).get("calory")).doubleValue(), 0.5);

        Host.tap(meal.findViewById(R.id.btn_complete));
        // btn_complete only finishes the meal screen; both eatings are already on the server.
        assertTrue(meal.isFinishing());
    }

    @Test
    public void theDiaryShowsChangesAndDeletesTodaysMealsAndListsTheDaysToCopy() {
        BackendServer server = DietJobs.launchSignedIn("tok-hr", "uk-hr");
        LocalDate today = LocalDate.now();
        String yesterday = today.minusDays(1).toString(), earlier = today.minusDays(3).toString();
        server.store.add("foods", Host.record("code", "doujiang", "name", "豆浆", "calory", 31, "food_id", 13, "is_liquid", true,
                "units", Arrays.asList(Host.record("food_unit_id", 8, "unit_name", "克", "eat_weight", "1"),
                        Host.record("food_unit_id", 9, "unit_name", "杯", "eat_weight", "250"))));
        // Soy milk, 200 at breakfast (time_type 1), costs 31 × 200 / 100 = 62.
        server.store.add("eatings", Host.record("user_key", "uk-hr", "record_on", today.toString(), "code", "doujiang", "food_name", "豆浆",
                "calory", 62, "time_type", 1, "amount", 200, "unit_name", "毫升", "food_unit_id", 8));
        // The noodles are seeded with no code or food_id. They are later opened through the
        // addCustomDietFragment sheet, while the coded soy milk uses editDietFragment.
        server.store.add("eatings", Host.record("user_key", "uk-hr", "record_on", today.toString(), "food_name", "牛肉面", "calory", 480,
                "time_type", 2, "amount", 1, "unit_name", "碗"));
        // This fasting-day row supplies the 600 shown as the day's budget.
        server.store.add("fasting_days", Host.record("user_key", "uk-hr", "date", today.toString(), "standary_calory", 600));
        // Yesterday's two rows add up to 300 + 200 = 500. The 999 under another user key must not
        // be counted in that day's row.
        server.store.add("eatings", Host.record("user_key", "uk-hr", "record_on", yesterday, "food_name", "米饭", "calory", 300));
        server.store.add("eatings", Host.record("user_key", "uk-hr", "record_on", yesterday, "food_name", "鸡蛋", "calory", 200));
        server.store.add("eatings", Host.record("user_key", "uk-hr", "record_on", earlier, "food_name", "面条", "calory", 450));
        server.store.add("eatings", Host.record("user_key", "uk-other", "record_on", yesterday, "food_name", "蛋糕", "calory", 999));
        // The activity's 120.5 is expected to show as 120 in yesterday's history row.
        server.store.add("activities", Host.record("record_on", yesterday, "activity_name", "跑步", "calory", 120.5));
        // A loss target is what the test expects to bring up the weight-loss tips.
        server.store.add("health_profiles", Host.record("user_key", "uk-hr", "target_type_text", "loss"));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(500);
        DietJobs.tapText(main.getWindow().getDecorView(), "记饮食");
        DietSportCalendarActivity diary = Host.next(DietSportCalendarActivity.class, 3000);
        // Today's meals, each in its card with its calories, and the day's eaten calories against the fasting day's budget.
        View cards = diary.findViewById(R.id.record_list_view);
        View breakfast = cards.findViewById(R.id.ll_card_breakfast), lunch = cards.findViewById(R.id.ll_card_lunch);
        assertTrue(Host.await(5000, () -> breakfast.isShown() && Host.findText(breakfast, "豆浆") != null));
        assertTrue(lunch.isShown() && Host.findText(lunch, "牛肉面") != null);
        assertEquals(Arrays.asList("早餐", "62", "午餐", "480"), Arrays.asList(text(breakfast, R.id.tv_meal), text(breakfast, R.id.tv_calory),
                text(lunch, R.id.tv_meal), text(lunch, R.id.tv_calory)));
        // No dinner eatings were seeded, so the dinner card is GONE.
        assertEquals(View.GONE, cards.findViewById(R.id.ll_card_dinner).getVisibility());
        // 62 + 480 = 542, today's eaten calories.
        assertEquals("542", text(diary.getWindow().getDecorView(), R.id.tv_input_calories));
        assertEquals("推荐预算 600", text(diary.getWindow().getDecorView(), R.id.tv_target_calories));
        // Shared: the picture is drawn from the share view, where both meals and the QR code have their room.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.menu(diary, R.id.action_share);
        DietJobs.shareScreen();
        View shared = diary.findViewById(R.id.fl_share_content);
        // A height above zero shows that each section was laid out in the share view.
        for (int id : new int[]{R.id.ll_breakfast_share, R.id.ll_launch_share, R.id.iv_qr_code}) assertTrue(shared.findViewById(id).getHeight() > 0);
        // The diary's most recent eatings request asked for today's date.
        assertEquals(today.toString(), server.last("GET", "/api/v2/eatings").str("record_on"));
        // Losing weight, the user sees the tips on eating while losing weight, and closes them for good.
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v1/user_profiles/detail") != null));
        Host.idle(300);
        Host.seen(diary.findViewById(R.id.fl_loss_tips));
        Host.tap(diary.findViewById(R.id.iv_close_loss_tips));
        Map<String, Object> profile = server.store.find("health_profiles", "user_key", "uk-hr");
        // Closing the tips writes eating_lose_weight false into the server's profile.
        assertTrue(Host.await(5000, () -> Boolean.FALSE.equals(profile.get("eating_lose_weight"))));
        assertEquals(View.GONE, diary.findViewById(R.id.fl_loss_tips).getVisibility());
        // The soy milk (a food of the library) doubled: its card shows the calories of the new amount, the server holds
        // them; the noodles deleted.
        DietJobs.tapText(breakfast, "豆浆");
        View sheet = sheet(diary, "editDietFragment");
        View keyboard = sheet.findViewById(R.id.keyboard);
        // Four DEL taps clear the three digits of 200, with one to spare. Typing 400 then gives 31
        // × 400 / 100 = 124.
        for (int i = 0; i < 4; i++) Host.tap(keyboard.findViewWithTag("DEL"));
        for (char c : "400".toCharArray()) Host.tap(keyboard.findViewWithTag(String.valueOf(c)));
        Host.tap(sheet.findViewById(R.id.txt_commit));
        assertTrue(Host.await(5000, () -> Host.findText(breakfast, "124千卡") != null));
        assertEquals("124", text(breakfast, R.id.tv_calory));
        Map<String, Object> soy = server.store.find("eatings", "food_name", "豆浆");
        assertEquals(400.0, ((Number) soy.get("amount")).doubleValue(), 0.001);
        assertEquals(124.0, ((Number) soy.get("calory")).doubleValue(), 0.5);
        DietJobs.tapText(lunch, "牛肉面");
        Host.tap(sheet(diary, "addCustomDietFragment").findViewById(R.id.tv_delete));
        View delete = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(delete)));
        Host.tap(delete);
        // Once its only eating is deleted, the lunch card is no longer shown.
        assertTrue(Host.await(5000, () -> !lunch.isShown()));
        assertNull(server.store.find("eatings", "food_name", "牛肉面"));
        // The day's total drops to 124: 542, minus the noodles' 480, plus the soy milk's rise from
        // 62 to 124.
        assertTrue(Host.await(5000, () -> "124".equals(text(diary.getWindow().getDecorView(), R.id.tv_input_calories))));
        Host.idle(1500);
        Host.menu(diary, R.id.action_menu);
        Host.idle(300);
        // The action_menu item shows a dialog fragment with this tag, and its copy button opens
        // the history screen.
        DialogFragment menu = (DialogFragment) diary.getSupportFragmentManager().findFragmentByTag("DietSportDialogFragment");
        Host.tap(menu.getDialog().findViewById(R.id.ll_btn_copy));
        Activity history = Host.next(3000);
        assertTrue(String.valueOf(history), history instanceof HistoryRecordActivity);
        assertEquals("复制记录", history.getTitle().toString());

        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Three days have eatings: today, yesterday and three days ago. Two days ago had none and
        // gets no row.
        assertTrue(Host.await(5000, () -> rows.getAdapter().getItemCount() == 3));
        Host.idle(100);
        // Rows run newest first with M-d dates. Today shows 124 with no exercise, yesterday 500
        // with 120, and three days ago 450.
        assertEquals(Arrays.asList(today.format(DateTimeFormatter.ofPattern("M-d")) + " 摄入：124千卡 / 运动：0千卡",
                        today.minusDays(1).format(DateTimeFormatter.ofPattern("M-d")) + " 摄入：500千卡 / 运动：120千卡",
                        today.minusDays(3).format(DateTimeFormatter.ofPattern("M-d")) + " 摄入：450千卡 / 运动：0千卡"),
                Arrays.asList(row(rows, 0), row(rows, 1), row(rows, 2)));
        BackendServer.Call asked = server.last("GET", "/api/v2/can_records");
        // The list asks for the first page, 30 days per page.
        assertEquals("1 30", asked.str("page") + " " + asked.str("per_page"));
    }

    private static String text(View root, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) Host.seen(root.findViewById(id))).getText().toString();
    }

    /** The food sheet the diary opened for a recorded food: the food's (editDietFragment) or a food of one's own. */
    private static View sheet(DietSportCalendarActivity diary, String tag) {
        // The sheet waits until the dialog is showing, so the decor view it returns already holds
        // the keypad, commit and delete views.
        DialogFragment edit = (DialogFragment) diary.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(Host.await(5000, () -> edit.getDialog().isShowing()));
        DietJobs.later(600);
        return edit.getDialog().getWindow().getDecorView();
    }

    private static String row(RecyclerView rows, int i) {
        // Only bound positions have a view holder, so the caller waits for the item count and
        // idles before reading rows.
        View v = rows.findViewHolderForAdapterPosition(i).itemView;
        return ((TextView) Host.seen(v.findViewById(R.id.tv_date))).getText() + " " + ((TextView) Host.seen(v.findViewById(R.id.tv_des))).getText();
    }

    /**
     * Searches from the meal screen, picks the food shown, picks its unit and types the amount; the first try with 0 is
     * refused.
     */
    private static void add(Activity meal, String query, String name, String unit, String amount) {
        Host.tap(meal.findViewById(R.id.rl_food_search));
        Activity search = Host.next(3000);
        assertTrue(String.valueOf(search), search instanceof SearchFoodActivity);
        Host.tap(search.findViewById(R.id.tv_search));
        // Searching with the box empty is refused with a toast before the real search runs.
        assertEquals("请输入食物名称", ShadowToast.getTextOfLatestToast());
        DietJobs.addFoodFromSearch(search, query, name, unit, amount);
    }
}
