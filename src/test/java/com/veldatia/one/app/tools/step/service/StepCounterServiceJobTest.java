package com.veldatia.one.app.tools.step.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.step.StepPhone;
import com.veldatia.one.app.tools.step.ui.activity.StepRecordActivity;
import com.veldatia.one.app.tools.step.ui.activity.StepSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 104: the step counting service. Each tap on the home step card has it save the day's steps: nothing while the
 * phone has counted none, then 820, then 1100 (the server keeps one record a day). Its notification shows the day's
 * steps against the goal; the step settings turn the notification off, then counting, which ends the service.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCounterServiceJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void savesTheDaysStepsAndEndsWhenCountingIsOff() {
        BackendServer server = DietJobs.launchSignedIn("tok-walk", "uk-walk");
        Sensor counter = StepPhone.counterWithStepsCard("uk-walk");
        View home = DietJobs.main().getWindow().getDecorView();

        // Nothing counted yet: nothing to save.
        DietJobs.tapText(home, "步数");
        ServiceController<StepCounterService> service = run(null);
        assertEquals("今日步数 0", title(service));
        assertNull(server.last("POST", "/api/v2/steps"));
        Host.next(3000).finish();

        StepPhone.walked(counter, 5000);
        StepPhone.walked(counter, 5820);
        Host.idle(700);
        DietJobs.tapText(home, "步数");
        run(service);
        assertEquals("今日步数 820", title(service));
        assertEquals("目标 10000 步", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue(Host.await(5000, () -> today("uk-walk") != null));
        assertEquals(820, today("uk-walk").get("step"));
        assertEquals("pedometer", today("uk-walk").get("source"));
        Host.next(3000).finish();

        StepPhone.walked(counter, 6100);
        Host.idle(700);
        DietJobs.tapText(home, "步数");
        run(service);
        assertEquals("今日步数 1100", title(service));
        assertTrue(Host.await(5000, () -> Integer.valueOf(1100).equals(today("uk-walk").get("step"))));
        assertEquals(1, server.store.list("steps").stream().filter(r -> "uk-walk".equals(r.get("user_key"))).count());

        // The settings: the notification off, then counting off.
        Activity record = Host.next(3000);
        assertTrue(String.valueOf(record), record instanceof StepRecordActivity);
        Host.menu(record, Menu.FIRST + 1);
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof StepSettingActivity);
        toggle(settings.findViewById(R.id.check_box_notification));
        run(service);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        toggle(settings.findViewById(R.id.check_box_step));
        toggle(settings.findViewById(R.id.check_box_notification));
        run(service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Host.seen(home.findViewById(R.id.tv_open_tip));
    }

    /** A tap on a switch: it flips (a switch takes taps without a click listener of the app's). */
    private static void toggle(CompoundButton box) {
        boolean was = box.isChecked();
        Host.seen(box).performClick();
        Host.idle(0);
        assertEquals(!was, box.isChecked());
    }

    /** The system runs the start the app asked for last: on the service given, or on a new one. */
    private static ServiceController<StepCounterService> run(ServiceController<StepCounterService> service) {
        Intent intent = StepPhone.started(StepCounterService.class);
        assertNotNull("the app started no step service", intent);
        if (service == null) service = Robolectric.buildService(StepCounterService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        Host.idle(0);
        return service;
    }

    private static String title(ServiceController<StepCounterService> service) {
        return shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    private static Map<String, Object> today(String userKey) {
        for (Map<String, Object> r : Host.server().store.list("steps")) {
            if (userKey.equals(r.get("user_key")) && LocalDate.now().toString().equals(r.get("record_on"))) return r;
        }
        return null;
    }
}
