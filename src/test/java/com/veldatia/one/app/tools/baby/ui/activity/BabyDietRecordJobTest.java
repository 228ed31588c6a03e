package com.veldatia.one.app.tools.baby.ui.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.chooseBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.common_library.common.UserRepositoryV2;
import com.flyco.tablayout.SlidingTabLayout;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 66: a baby's diet record. A parent opens the diet record of a three-year-old from its link: it shows the baby's
 * lunch already recorded (not the parent's own meal), and the parent adds an egg and some rice to the baby's breakfast
 * (an amount of 0 is refused); the record lists both and the server keeps them as the baby's, and the day's analysis
 * counts them against the standard for the baby's age, whose nutrient sheet the menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyDietRecordJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static List<Map<String, Object>> eaten(BackendServer server, Object roleToken) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : server.store.list("eatings")) if (roleToken.equals(e.get("role_token"))) out.add(e);
        return out;
    }

    @Test
    public void addsBreakfastToTheBabysRecord() {
        BackendServer server = Host.server();
        logIn("tok-bdiet", "uk-bdiet");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        String today = LocalDate.now().toString();
        server.store.add("babies", record("user_key", "uk-bdiet", "token", "role-dou", "name", "豆豆", "sex", "male",
                "birthday", LocalDate.now().minusYears(3).minusDays(20).toString()));
        server.store.add("foods", record("code", "jidan", "name", "鸡蛋", "calory", 144, "food_id", 11, "food_group", "meat_egg",
                "protein", 13.3, "units", Arrays.asList(record("food_unit_id", 7, "unit_name", "个", "eat_weight", "50"))));
        server.store.add("foods", record("code", "mifan", "name", "米饭", "calory", 116, "food_id", 12, "food_group", "starch",
                "protein", 2.6));
        server.store.add("baby_diet_standards", standard(12, 36, "1~3岁：奶量每天400~500毫升"));
        server.store.add("baby_diet_standards", standard(36, 72, "3~6岁：每天一个鸡蛋"));
        server.store.add("eatings", record("user_key", "uk-bdiet", "role_token", "role-dou", "record_on", today,
                "time_type", 2, "code", "nanguazhou", "food_name", "南瓜粥", "amount", 100, "unit_name", "克", "calory", 40));
        server.store.add("eatings", record("user_key", "uk-bdiet", "record_on", today, "time_type", 2,
                "code", "niupai", "food_name", "牛排", "amount", 200, "unit_name", "克", "calory", 500));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "baby_diet_record");
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof BabyDietRecordActivity);
        View record = next.findViewById(R.id.list_record);
        assertTrue(within(5000, () -> Host.findText(record, "南瓜粥") != null));
        assertNull(Host.findText(record, "牛排"));
        assertEquals("豆豆", ((TextView) next.findViewById(R.id.tv_baby_name)).getText().toString());
        // The day's analysis: no kind of food of the standard for a 3-year-old eaten yet (南瓜粥 is of none).
        View progress = next.findViewById(R.id.view_pager); // the progress card's pages
        assertTrue(within(5000, () -> "0/6".equals(text(progress, R.id.tv_type_count))));

        Host.tap(next.findViewById(R.id.ll_nav_breakfast));
        Activity meal = Host.next(3000);
        assertTrue(String.valueOf(meal), meal instanceof AddBabyFoodListActivity);
        assertTrue(within(3000, () -> Host.findText(meal.findViewById(R.id.sliding_tab), "常见") != null));
        add(meal, "蛋", "鸡蛋", "个", "2");
        add(meal, "米", "米饭", "克", "150");

        List<Map<String, Object>> baby = eaten(server, "role-dou");
        assertEquals(3, baby.size());
        assertEquals("鸡蛋", baby.get(1).get("food_name"));
        assertEquals(2.0, ((Number) baby.get(1).get("amount")).doubleValue(), 0.001);
        assertEquals(1.0, ((Number) baby.get(1).get("time_type")).doubleValue(), 0.001);
        assertEquals(today, baby.get(1).get("record_on"));
        assertEquals(174.0, ((Number) baby.get(2).get("calory")).doubleValue(), 0.5);

        pause(700);
        Host.tap(Host.seen(meal.findViewById(R.id.btn_complete)));
        assertTrue(meal.isFinishing());
        assertTrue(within(5000, () -> Host.findText(record, "鸡蛋") != null && Host.findText(record, "米饭") != null));
        assertNull(Host.findText(record, "牛排"));
        // Egg and rice are two kinds (meat and eggs, grains); their protein by the portions eaten (100 g, 150 g).
        assertTrue(within(5000, () -> "2/6".equals(text(progress, R.id.tv_type_count))));
        assertEquals("1", text(progress, R.id.tv_fish_count));
        assertEquals("17/30克", text(progress, R.id.tv_protein));

        // Shared: the picture is drawn from the share view, which holds the cards and both meals.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.menu(next, R.id.action_share);
        DietJobs.shareScreen();
        View shared = next.findViewById(R.id.ll_share);
        for (int id : new int[]{R.id.progress_share, R.id.ll_card_breakfast, R.id.ll_card_lunch}) assertTrue(shared.findViewById(id).getHeight() > 0);

        // The menu's nutrient sheet is the one for the baby's age.
        Host.menu(next, R.id.action_menu);
        Activity sheet = Host.next(3000);
        assertTrue(String.valueOf(sheet), sheet instanceof NutrientSheetActivity);
        assertEquals("3岁儿童饮食营养", sheet.getTitle().toString());
        assertTrue(within(5000, () -> "3~6岁：每天一个鸡蛋".equals(text(sheet.findViewById(android.R.id.content), R.id.tv_head_tip))));
        assertEquals("关键营养素", ((SlidingTabLayout) sheet.findViewById(R.id.common_tab_layout)).getTitleView(0).getText().toString());
    }

    private static String text(View in, int id) {
        TextView t = in.findViewById(id);
        return t == null || !Host.inReach(t) ? null : t.getText().toString();
    }

    /** A diet standard for the ages given (months, the last not included) and its nutrient sheet. */
    private static Map<String, Object> standard(int from, int to, String tip) {
        List<Object> range = Arrays.asList(1, 1000);
        return record("from_month", from, "to_month", to, "budget_calory", 1200, "reco_protein", 30, "reco_fat", 40,
                "reco_carbohydrate", 160, "starch_reco", 2, "veg_fruit_reco", 2, "meat_egg_reco", 1, "milk_nut_reco", 1,
                "vitamin_a", range, "calcium", range, "zinc", range, "thiamine", range, "iron", range, "selenium", range,
                "head_tip", tip, "main_nutrients", record("name", "关键营养素", "items", new ArrayList<>()),
                "three_nutrients", record("name", "三大营养素", "items", new ArrayList<>()),
                "balance_diet", record("name", "平衡膳食", "items", new ArrayList<>()));
    }

    /**
     * The baby's daily nutrition check, from its route: two habits to do and one done already; the parent ticks one off,
     * then takes back the one ticked by mistake; in the settings calcium is no longer watched.
     */
    @Test
    public void ticksOffTheBabysNutritionHabits() {
        BackendServer server = Host.server();
        logIn("tok-bnut", "uk-bnut");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        UserRepositoryV2.hideBbayNutritionGuide();
        server.store.add("babies", record("user_key", "uk-bnut", "token", "role-mi", "name", "米米", "sex", "female",
                "birthday", LocalDate.now().minusYears(2).minusMonths(3).toString()));
        Map<String, Object> egg = server.store.add("user_habits", record("token", "role-mi", "name", "1个鸡蛋"));
        Map<String, Object> fruit = server.store.add("user_habits", record("token", "role-mi", "name", "半个水果"));
        Map<String, Object> milk = server.store.add("user_habits", record("token", "role-mi", "name", "喝奶300毫升"));
        server.store.add("habit_records", record("user_habit_id", milk.get("id"), "token", "role-mi",
                "record_on", LocalDate.now().toString()));
        server.store.add("baby_nutritions", record("code", "calcium", "name", "钙"));
        server.store.add("baby_nutritions", record("code", "iron", "name", "铁"));
        chooseBaby("米米");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/app/baby/nutrition_check").navigation(from);
        Activity check = Host.next(3000);
        assertTrue(String.valueOf(check), check instanceof BabyNutritionCheckActivity);
        RecyclerView undone = check.findViewById(R.id.list_undone);
        RecyclerView done = check.findViewById(R.id.list_completed);
        assertTrue(within(5000, () -> undone.getAdapter().getItemCount() == 2 && done.getAdapter().getItemCount() == 1));
        assertTrue(Host.findText(done, "喝奶300毫升") != null);

        Host.tap(undone.findContainingItemView(Host.findText(undone, "半个水果")).findViewById(R.id.iv_select));
        assertTrue(within(5000, () -> undone.getAdapter().getItemCount() == 1 && Host.findText(done, "半个水果") != null));
        assertTrue(Host.findText(undone, "1个鸡蛋") != null);
        Map<String, Object> ticked = server.store.find("habit_records", "user_habit_id", fruit.get("id"));
        assertEquals("role-mi", ticked.get("token"));
        assertEquals(LocalDate.now().toString(), ticked.get("record_on"));

        // The milk was not drunk today after all: untick it.
        Host.tap(done.findContainingItemView(Host.findText(done, "喝奶300毫升")).findViewById(R.id.iv_select));
        assertTrue(within(5000, () -> Host.findText(undone, "喝奶300毫升") != null && done.getAdapter().getItemCount() == 1));
        assertNull(server.store.find("habit_records", "user_habit_id", milk.get("id")));
        assertNull(server.store.find("habit_records", "user_habit_id", egg.get("id")));

        // Calcium is no longer watched: taken off in the settings, it shows unticked when they are opened again.
        RecyclerView settings = nutrients(check);
        assertEquals(watched(check), Host.findText(settings, "钙").getCurrentTextColor());
        Host.tap(settings.findContainingItemView(Host.findText(settings, "钙")).findViewById(R.id.layout_nutrition));
        Host.tap(Host.seen(((FragmentActivity) check).getSupportFragmentManager().findFragmentByTag("babyNutritionSettingDialogFragment")
                .getView().findViewById(R.id.tv_save)));
        assertTrue(within(5000, () -> Arrays.asList("iron").equals(server.store.find("babies", "token", "role-mi").get("nutritions"))));
        pause(700);
        RecyclerView again = nutrients(check);
        assertTrue(Host.findText(again, "钙").getCurrentTextColor() != watched(check));
        assertEquals(watched(check), Host.findText(again, "铁").getCurrentTextColor());
    }

    /** The list of the nutrient settings, opened from the menu. */
    private static RecyclerView nutrients(Activity check) {
        pause(700);
        Host.menu(check, R.id.action_setting);
        android.support.v4.app.FragmentManager fm = ((FragmentActivity) check).getSupportFragmentManager();
        assertTrue(within(3000, () -> fm.findFragmentByTag("babyNutritionSettingDialogFragment") != null
                && fm.findFragmentByTag("babyNutritionSettingDialogFragment").getView() != null
                && Host.findText(fm.findFragmentByTag("babyNutritionSettingDialogFragment").getView(), "钙") != null));
        return fm.findFragmentByTag("babyNutritionSettingDialogFragment").getView().findViewById(R.id.list_setting);
    }

    private static int watched(Activity screen) {
        return android.support.v4.content.ContextCompat.getColor(screen, R.color.common_color_373D52);
    }

    /** Searches from the meal screen, picks the food, its unit and types the amount; 0 is refused first. */
    private static void add(Activity meal, String query, String name, String unit, String amount) {
        Host.tap(Host.seen(meal.findViewById(R.id.rl_food_search)));
        Activity search = Host.next(3000);
        assertTrue(String.valueOf(search), search instanceof SearchFoodActivity);
        DietJobs.addFoodFromSearch(search, query, name, unit, amount);
    }
}
