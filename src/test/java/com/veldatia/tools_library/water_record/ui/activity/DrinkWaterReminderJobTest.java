/*
 * Robolectric tests that drive the water reminder settings and the recommended-amount screens
 * against the backend stub reached through Host. Each test logs in, seeds the stub's store, and
 * reaches its screen by an ARouter path, either from a started MainActivity or through
 * Host.openRouteFromMain. It then taps views and dialog fragments found by tag. Results are
 * checked twice: in the text the screen shows and in the store's "water_notice", "water_reco" and
 * "water_target" entries that the screen's requests write. Wheels are moved by synthetic touch
 * gestures, not by setting positions.
 */
package com.veldatia.tools_library.water_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 42: water reminders, from the water screen's settings menu. Smart reminders switch reminders on, they can
 * be switched off again, the reminder hours are changed (an end before the start is refused), and the interval. Then
 * the recommended amount, for a man of 60 kg who walks: it becomes the day's target.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterReminderJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** ARouter keeps the first Application it was given (its init runs once per JVM); each test has its own. */
    @Before
    public void routerOnThisApp() {
        Host.freshRouter();
    }

    /**
     * Read again on every call, so the awaits below poll the notice as the screen's latest PUT
     * left it, not a copy taken earlier.
     */
    private static Map<?, ?> notice() {
        return (Map<?, ?>) Host.server().store.get("water_notice");
    }

    /** A finger dragging a wheel by whole rows (down: earlier rows), then resting before it lets go. */
    private static void drag(WheelView<?> wheel, int rows) {
        // One row is 44 dp in pixels: at density 1.0 that is 44 px, so a drag of 14 rows moves the
        // finger 616 px.
        float row = 44 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The whole distance is covered in one move within 50 ms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + rows * row, 0));
        // Ten more moves at the same point between t+1010 and t+1100 mean the last samples show no
        // motion, so the release carries no fling speed and the wheel stops on the dragged row.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + 10 * i, MotionEvent.ACTION_MOVE, 50, y + rows * row, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1110, MotionEvent.ACTION_UP, 50, y + rows * row, 0));
        // Gives the wheel time to settle on its row before the caller reads or saves it.
        Host.idle(50);
    }

    @Test
    public void remindersAreSetFromTheWaterScreen() throws Exception {
        BackendServer server = Host.server();
        // Sex type "1" is what the recommended-amount form later shows as "男".
        Host.logIn("tok-water-r", "uk-water-r", "喝水", "sex_type", "1");
        // Today's weight of 60 is what the form later shows as "60.0kg".
        server.store.add("weights", record("record_on", java.time.LocalDate.now().toString(), "weight", "60", "source", "manual"));
        // Reminders start off, 08:30 to 21:00, every 2 hours; the screen writes the hours without
        // the leading zero, as "8:30-21:00".
        server.store.put("water_notice", record("need_notice", false, "close_notice_after_finish", false,
                "smart_notice", false, "begin_at", "08:30", "end_at", "21:00", "notice_duration", "2"));
        // The main screen is the activity the ARouter navigation starts from.
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);

        // The home water card's route, then the settings menu's reminder entry.
        ARouter.getInstance().build("/tools_library/drink_water_main").navigation(main);
        Activity water = Host.next(3000);
        assertTrue(String.valueOf(water), water instanceof DrinkWaterMainActivity);
        Host.idle(500);
        Host.menu(water, R.id.action_setting);
        Host.idle(200);
        DialogFragment menu = (DialogFragment) ((DrinkWaterMainActivity) water).getSupportFragmentManager()
                .findFragmentByTag("WaterSettingMenuDialogFragment");
        Host.tap(menu.getView().findViewById(R.id.ll_remind_menu));
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof DrinkWaterReminderActivity);
        DrinkWaterReminderActivity screen = (DrinkWaterReminderActivity) next;
        android.view.View window = screen.getWindow().getDecorView();
        // Awaited because the settings arrive from the server after the screen opens.
        assertTrue(Host.await(5000, () -> Host.findText(window, "8:30-21:00") != null));
        assertNotNull(Host.findText(window, "每隔2h提醒一次"));

        // Smart reminders on: reminders come on with them.
        Host.tap(screen.findViewById(R.id.fl_smart_reminder));
        CompoundButton reminders = screen.findViewById(R.id.switch_interval_reminder);
        // The switch must be both reachable and checked, and the store's smart_notice true, before
        // the next assertions hold.
        assertTrue(Host.await(5000, () -> Boolean.TRUE.equals(notice().get("smart_notice")) && Host.inReach(reminders) && reminders.isChecked()));
        assertEquals(Boolean.TRUE, notice().get("need_notice"));
        assertEquals("tok-water-r", server.last("PUT", "/api/v1/water_records/set_water_notice").token());

        // Reminders off again; smart reminders stay as they are.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.fl_interval_reminder));
        assertTrue(Host.await(5000, () -> Boolean.FALSE.equals(notice().get("need_notice"))));
        assertEquals(Boolean.TRUE, notice().get("smart_notice"));

        // The hours: an end at 7:00, before the 8:30 start, is refused; 22:00 is kept.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.ll_reminder_time));
        DialogFragment time = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DrinkReminderTimeDialog");
        WheelView<?> endHour = time.getView().findViewById(R.id.wheel_end_time_hour);
        // The end hour starts at 21; fourteen rows down gives 21 − 14 = 7, checked on the next
        // line.
        drag(endHour, 14);
        assertEquals(7, endHour.getSelectedItemPosition());
        // Only calls made after this count, so the check below sees just what the refused save
        // sent.
        int asked = server.calls().size();
        Host.tap(time.getView().findViewById(R.id.tv_save));
        assertEquals("结束时间应晚于开始时间", ShadowToast.getTextOfLatestToast());
        Host.idle(300);
        // No set_water_notice request went out, so the stored end stays at 21:00.
        assertTrue(server.calls().subList(asked, server.calls().size()).stream().noneMatch(c -> c.path.endsWith("set_water_notice")));
        assertEquals("21:00", notice().get("end_at"));

        Host.idle(1100);
        // Fifteen rows up from 7 gives 22, saved as "22:00"; the dialog then closes.
        drag(endHour, -15);
        Host.tap(time.getView().findViewById(R.id.tv_save));
        assertTrue(Host.await(5000, () -> Host.findText(window, "8:30-22:00") != null));
        assertEquals("22:00", notice().get("end_at"));
        assertEquals("08:30", notice().get("begin_at"));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DrinkReminderTimeDialog"));

        // The interval: its wheel starts at 2h; one row on is 2.5h.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.ll_interval_time));
        DialogFragment interval = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("IntervalTimeDialog");
        WheelView<?> wheel = interval.getView().findViewById(R.id.wheel_capacity);
        // One row up from "2h" reaches "2.5h", stored as notice_duration "2.5".
        assertEquals("2h", wheel.getSelectedItemData());
        drag(wheel, -1);
        Host.tap(interval.getView().findViewById(R.id.tv_save));
        assertTrue(Host.await(5000, () -> Host.findText(window, "每隔2.5h提醒一次") != null));
        assertEquals("2.5", notice().get("notice_duration"));

        // The recommended amount, from the same menu: the user's sex and weight are filled in, the activity is chosen.
        screen.finish();
        Host.menu(water, R.id.action_setting);
        Host.idle(200);
        menu = (DialogFragment) ((DrinkWaterMainActivity) water).getSupportFragmentManager()
                .findFragmentByTag("WaterSettingMenuDialogFragment");
        Host.tap(menu.getView().findViewById(R.id.ll_recommend_menu));
        Activity amount = Host.next(3000);
        assertTrue(String.valueOf(amount), amount instanceof RecommendAmountWaterActivity);
        android.view.View form = amount.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(form, "60.0kg") != null));
        assertNotNull(Host.findText(form, "男"));
        // Host.seen is wrapped around the view before the tap; the same wrapper is used on the
        // result and save buttons below.
        Host.tap(Host.seen(amount.findViewById(R.id.ll_level)));
        DialogFragment level = (DialogFragment) ((RecommendAmountWaterActivity) amount).getSupportFragmentManager()
                .findFragmentByTag("ActivityLevelDialog");
        // Saved without moving its wheel, the level dialog keeps the level it opened on, which the
        // form shows as the walking and housework option.
        Host.tap(level.getView().findViewById(R.id.tv_save));
        assertNotNull(Host.findText(form, "低强度运动（如散步、家务等）"));
        // The result button is enabled once sex, weight and activity level are all filled in.
        assertTrue(amount.findViewById(R.id.sbt_recommend_result).isEnabled());
        Host.tap(Host.seen(amount.findViewById(R.id.sbt_recommend_result)));
        assertTrue(Host.await(5000, () -> ((RecommendAmountWaterActivity) amount).getSupportFragmentManager()
                .findFragmentByTag("RecommendAmountWaterResultDialog") != null));
        DialogFragment result = (DialogFragment) ((RecommendAmountWaterActivity) amount).getSupportFragmentManager()
                .findFragmentByTag("RecommendAmountWaterResultDialog");
        Host.idle(100);
        // For a man of 60 kg with low activity the result dialog shows 2000ml.
        assertNotNull(Host.findText(result.getView(), "2000ml"));
        // The request behind the result stored the activity strength as "low".
        assertEquals("low", ((Map<?, ?>) server.store.get("water_reco")).get("activity_strength"));
        Host.tap(Host.seen(result.getView().findViewById(R.id.tv_save)));
        // Saving the result writes 2000 as the day's target and finishes the form.
        assertTrue(Host.await(5000, () -> Integer.valueOf(2000).equals(server.store.get("water_target"))));
        assertTrue(amount.isFinishing());
    }

    @Test
    public void aSwitchTappedWithNoSettingsLoadedLeavesNoLoading() {
        BackendServer server = Host.server();
        Host.logIn("tok-water-n", "uk-water-n", "喝水");
        // No notice settings exist, so the screen loads with nothing to fill in.
        server.store.put("water_notice", null);
        int asked = server.calls().size();
        DrinkWaterReminderActivity screen = Host.openRouteFromMain("/tools_library/drink_water_reminder", DrinkWaterReminderActivity.class);
        // Waits until the screen has asked for the notice, so the tap below happens after that
        // answer.
        assertTrue(Host.await(5000, () -> server.calls().subList(asked, server.calls().size()).stream().anyMatch(c -> c.path.endsWith("/water_notice"))));
        Host.idle(500);
        Host.tap(screen.findViewById(R.id.fl_smart_reminder));
        Host.idle(500);
        // A "loading" fragment still present here would mean the tap started a load that never
        // ended.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    @Test
    public void aWeightPickedByAUserOfJinStaysInKilograms() {
        BackendServer server = Host.server();
        Host.logIn("tok-water-j", "uk-water-j", "喝水", "sex_type", "1");
        server.store.add("weights", record("record_on", java.time.LocalDate.now().toString(), "weight", "60", "source", "manual"));
        // The app's weight unit is changed before any screen opens; the form below still shows
        // kilograms.
        com.belnofen.common_library.utils.WeightUnitManager.INSTANCE.changeWeightUnit(Host.app(), true);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);
        ARouter.getInstance().build("/tools_library/drink_water_main").navigation(main);
        Activity water = Host.next(3000);
        Host.idle(500);
        Host.menu(water, R.id.action_setting);
        Host.idle(200);
        DialogFragment menu = (DialogFragment) ((DrinkWaterMainActivity) water).getSupportFragmentManager()
                .findFragmentByTag("WaterSettingMenuDialogFragment");
        Host.tap(menu.getView().findViewById(R.id.ll_recommend_menu));
        RecommendAmountWaterActivity amount = (RecommendAmountWaterActivity) Host.next(3000);
        TextView weight = amount.findViewById(R.id.tv_weight);
        // The weight label reads 60.0kg even with the other unit set.
        assertTrue(Host.await(5000, () -> "60.0kg".equals(weight.getText().toString())));
        // The dialog's ruler, in kilograms like its label, is moved a little; it started at the weight in 斤 (120).
        Host.tap(Host.seen(amount.findViewById(R.id.ll_weight)));
        DialogFragment dialog = (DialogFragment) amount.getSupportFragmentManager().findFragmentByTag("WaterModuleWeightDialog");
        // The ruler is dragged a few marks away from where it opened.
        Host.dragRuler(dialog.getView().findViewById(R.id.rv_weight), 5);
        Host.idle(1100);
        Host.tap(dialog.getView().findViewById(R.id.tv_save));
        assertTrue(Host.await(3000, () -> !"60.0kg".equals(weight.getText().toString())));
        // The new weight must stay within 2 of 60; a value taken from the ruler in 斤 would land
        // near 120 and fail.
        assertEquals(60f, Float.parseFloat(weight.getText().toString().replace("kg", "")), 2f);
    }
}
