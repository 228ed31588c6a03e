/*
 * Places each home-screen widget provider through Robolectric's ShadowAppWidgetManager, with
 * LauncherWidgetShadow registered so provider-wide updates reach the placed widget. The test then
 * reads back the rendered views. Each test seeds data in the shared backend store, with sign-in
 * and privacy agreement set through Host and AccountPreference. Redraws are requested through
 * WidgetManager or a broadcast, and since rendering lags the request, checks poll with Host.await
 * first. Taps are checked by clicking a view and reading the next started intent's class and its
 * widget_scheme or widget_type extra.
 */
package com.veldatia.one.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.SplashActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.model.WeightScale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;
import host.Host;

/**
 * Job 102: the home-screen widgets. The water widget: signed out it shows the grey placeholder; signed in it shows
 * the day's water against the target from the server, redraws when the app asks it to after another cup, and a tap
 * on it opens the main screen at the water record. The diet widget shows the day's calories left and the nutrients'
 * state, the tools widget opens each record and names the weighing by the scale bound, the wall widget shows the
 * server's newest cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgetShadow.class)
public class WaterProviderJobTest {

    /**
     * Starts the shared backend once for the class; each test adds its own records to its store.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * One water record as the store holds it: day, amount, a fresh id from the store and a fixed
     * 09:00 time on that day.
     */
    private static Map<String, Object> cup(String day, int ml) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("record_on", day);
        r.put("drink_ml", ml);
        r.put("detail_id", Host.server().store.nextId());
        r.put("drink_at", day + " 09:00");
        return r;
    }

    /**
     * Displayed text of a TextView inside a rendered widget; an id missing from the layout ends in
     * a NullPointerException.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Where a tap on the view leads: the screen and its widget_scheme. */
    private static String tapOn(View view) {
        // Clears earlier starts so the intent read back is the one this click caused.
        shadowOf(Host.app()).clearNextStartedActivities();
        view.performClick();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        // Class name, a space and the extra; string concatenation gives "null" when the intent has
        // no widget_scheme extra.
        return open.getComponent().getClassName() + " " + open.getStringExtra("widget_scheme");
    }

    @Test
    public void showsTheDaysWaterAndOpensTheWaterRecord() throws Exception {
        BackendServer server = Host.server();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The target 2000 becomes the denominator of tv_value; tv_ml is later expected to read
        // 250, matching this capacity.
        server.store.put("water_target", 2000);
        server.store.put("water_capacity", 250);
        server.store.add("water_records", cup(today, 250));
        server.store.add("water_records", cup(today, 300));
        // A cup on another day, which must be excluded: today's total is 250 + 300 = 550, not
        // 1450.
        server.store.add("water_records", cup("2020-01-01", 900));
        // Marks the privacy terms agreed; with an empty version, as the wall test shows, a tap
        // opens the splash screen instead.
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");

        // Placed while signed out: the placeholder, no values.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        // Places one widget of this provider with the layout; the returned id is how getViewFor
        // reads its current views.
        int id = widgets.createWidget(WaterProvider.class, R.layout.widget_water);
        // Gives the first update 300 ms to render before the signed-out checks.
        Host.idle(300);
        assertEquals("- / -", text(widgets.getViewFor(id), R.id.tv_value));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.ll_value).getVisibility());

        Host.logIn("tok-widget", "uk-widget", "喝水的人");

        // Signed in, the app asks the widget to redraw: today's cups only, against the target.
        WidgetManager.refreshWaterWidget(Host.app());
        // Polls for up to 5 s until the total appears; the assert after it still reports a clear
        // failure if it never does.
        Host.await(5000, () -> "550/2000".equals(text(widgets.getViewFor(id), R.id.tv_value)));
        View widget = widgets.getViewFor(id);
        assertEquals("550/2000", text(widget, R.id.tv_value));
        assertEquals("250", text(widget, R.id.tv_ml));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.ll_value).getVisibility());

        // A third 250 ml cup today, so the next refresh gives 550 + 250 = 800.
        server.store.add("water_records", cup(today, 250));
        WidgetManager.refreshWaterWidget(Host.app());
        Host.await(5000, () -> "800/2000".equals(text(widgets.getViewFor(id), R.id.tv_value)));
        assertEquals("800/2000", text(widgets.getViewFor(id), R.id.tv_value));

        // A tap on the widget opens the main screen at the water record; the add button at adding a cup.
        shadowOf(Host.app()).clearNextStartedActivities();
        // widget_root is the whole widget's click target; the destination travels as the
        // widget_scheme extra to MainActivity.
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("boohee://drink_water_record", open.getStringExtra("widget_scheme"));
        // No clear is needed: getNextStartedActivity already took the previous intent off the
        // queue.
        widgets.getViewFor(id).findViewById(R.id.rl_add).performClick();
        Intent add = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("boohee://drink_water_record/add", add.getStringExtra("widget_scheme"));
    }

    @Test
    public void dietShowsTheDaysCaloriesLeftAndOpensTheDietRecord() {
        BackendServer server = Host.server();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Today's two meals for this user add up to 1200 kcal, with carbohydrate 60 + 90 = 150 g,
        // protein 50 g and fat 45 g.
        server.store.add("eatings", Host.record("user_key", "uk-diet", "record_on", today, "food_name", "米饭",
                "calory", 500, "carbohydrate", 60, "protein", 20, "fat", 20));
        server.store.add("eatings", Host.record("user_key", "uk-diet", "record_on", today, "food_name", "鸡腿",
                "calory", 700, "carbohydrate", 90, "protein", 30, "fat", 25));
        // Another day's 900 kcal must not count toward today.
        server.store.add("eatings", Host.record("user_key", "uk-diet", "record_on", "2020-01-01", "calory", 900));
        // Percent split of the calorie target. With 1500 kcal, carbohydrate 50% is 750 kcal, or
        // 187.5 g at 4 kcal/g. Protein 20% is 75 g, and fat 30% is 450 kcal, or 50 g at 9 kcal/g.
        server.store.put("diy_nutritions", Host.record("carbohydrate", 50, "protein", 20, "fat", 30));
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");

        // Placed while signed out: no calories, no nutrients.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        int id = widgets.createWidget(DietProvider.class, R.layout.widget_diet);
        Host.idle(300);
        // "--" is the signed-out placeholder, and the nutrient status views are hidden.
        assertEquals("--", text(widgets.getViewFor(id), R.id.tv_diet_calories));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tv_fat_status).getVisibility());

        // Signed in: 1500 - 1200 kcal left; carbohydrate 150 of 187.5 g, protein 50 of 75 g, fat 45 of 50 g.
        Host.logIn("tok-diet", "uk-diet", "吃饭的人", "target_calory", 1500);
        WidgetManager.refreshDietWidget(Host.app());
        Host.await(5000, () -> "300".equals(text(widgets.getViewFor(id), R.id.tv_diet_calories)));
        View widget = widgets.getViewFor(id);
        assertEquals("300", text(widget, R.id.tv_diet_calories));
        assertEquals("还可以吃", text(widget, R.id.tv_diet_title));
        // 150 of 187.5 g and 50 of 75 g both read as low (偏低), while 45 of 50 g reads as suitable
        // (合适).
        assertEquals("偏低", text(widget, R.id.tv_carbon_water_status));
        assertEquals("偏低", text(widget, R.id.tv_protein_status));
        assertEquals("合适", text(widget, R.id.tv_fat_status));
        assertEquals(MainActivity.class.getName() + " boohee://diet_record",
                tapOn(widget.findViewById(R.id.widget_root)));
    }

    @Test
    public void toolsOpenEachRecordAndWeighWithTheBoundScale() {
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");
        Host.logIn("tok-tools", "uk-tools", "记录的人");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        int id = widgets.createWidget(ToolsProvider.class, R.layout.widget_tools);
        Host.idle(300);
        // With no scale bound, the weight button's label is 记体重.
        assertEquals("记体重", text(widgets.getViewFor(id), R.id.tv_widget));

        // A scale bound: the weight button weighs.
        OnePreference.setWeightScale(new WeightScale("体脂秤", "AA:BB:CC:00:11:22", "ble"));
        WidgetManager.refreshToolsWidget(Host.app());
        Host.idle(300);
        View widget = widgets.getViewFor(id);
        assertEquals("测体重", text(widget, R.id.tv_widget));
        // Buttons and schemes are paired by index, so both arrays must keep the same length and
        // order.
        int[] buttons = {R.id.ll_search, R.id.iv_scan, R.id.tv_diet, R.id.tv_widget, R.id.tv_poop, R.id.tv_sleep};
        String[] schemes = {"food_search", "camera_collection", "diet_record", "weight_record", "poo_record",
                "sleep_list_new"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(MainActivity.class.getName() + " boohee://" + schemes[i],
                    tapOn(widget.findViewById(buttons[i])));
        }
    }

    /**
     * Encodes a blank RGB image of the given size as PNG, so the size of the widget's decoded
     * bitmap identifies which cover is shown.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The bitmap the wall ImageView shows, or null while it holds no drawable or one that is not a
     * BitmapDrawable.
     */
    private static Bitmap wall(ShadowAppWidgetManager widgets, int id) {
        Drawable shown = ((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_widget_wall)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    public void wallShowsTheNewestCover() throws Exception {
        BackendServer server = Host.server();
        server.store.add("wall_covers", Host.record("name", "sea.png", "png", png(40, 20)));
        Host.logIn("tok-wall", "uk-wall", "看壁纸的人");
        // An empty agreement version counts as not agreed, which sends the widget's tap to the
        // splash screen.
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "");

        // Before the privacy terms are agreed a tap opens the splash screen.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        int id = widgets.createWidget(WallProvider.class, R.layout.widget_wall);
        // Waits until a cover has loaded into the widget; 40×20 identifies sea.png.
        Host.await(5000, () -> wall(widgets, id) != null);
        assertEquals(40, wall(widgets, id).getWidth());
        assertEquals(20, wall(widgets, id).getHeight());
        // The splash intent has no widget_scheme extra, hence the " null" suffix from tapOn.
        assertEquals(SplashActivity.class.getName() + " null",
                tapOn(widgets.getViewFor(id).findViewById(R.id.widget_root)));

        // Agreed, and a newer cover: the widget redraws with it and a tap opens the main screen.
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");
        server.store.add("wall_covers", Host.record("name", "forest.png", "png", png(30, 30)));
        // Sends the provider's own UPDATE_WALL_WIDGET action to it directly, with an explicit
        // class, to trigger the redraw.
        Host.app().sendBroadcast(new Intent(WallProvider.UPDATE_WALL_WIDGET).setClass(Host.app(), WallProvider.class));
        // A width of 30 means the newer 30×30 cover replaced sea.png.
        Host.await(5000, () -> wall(widgets, id) != null && wall(widgets, id).getWidth() == 30);
        assertEquals(30, wall(widgets, id).getHeight());
        shadowOf(Host.app()).clearNextStartedActivities();
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The wall widget names its type in widget_type rather than giving a widget_scheme.
        assertEquals("壁纸", open.getStringExtra("widget_type"));
    }
}
