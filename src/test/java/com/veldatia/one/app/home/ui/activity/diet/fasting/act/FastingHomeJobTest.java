/*
 * Drives the fasting screen through one day. It seeds an eating window around the current time,
 * checks the countdown, ends eating early after first declining and then accepting the prompt,
 * moves the window with the time wheels and opens the help list. The window is stored under crd168
 * as begin and end HH:mm strings. The test reads back the PUT requests the BackendServer records
 * to check what was sent. The picker helper waits for the dialog fragment tagged
 * DatePickerV3Dialog.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 36: intermittent fasting. In the eating window the screen counts down to its end; ending it early asks first
 * (cancel keeps it) and then turns to fasting; a new window start is picked on the wheels, and a start later than
 * 16:00 is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FastingHomeJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void endsEatingEarlyAndMovesTheWindow() {
        BackendServer server = DietJobs.launchSignedIn("tok-fa", "uk-fa");
        // An eight-hour window that began an hour ago: the user is eating now.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        // Begin one hour back and end seven hours ahead: at 10:20 the window is 09:20 ~ 17:20.
        String begin = hm.format(new Date(now - 3600_000L)), end = hm.format(new Date(now + 7 * 3600_000L));
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("begin_time", begin);
        plan.put("end_time", end);
        server.store.put("crd168", plan);
        server.store.add("crd168_help_docs", Host.record("id", "1", "title", "禁食时可以喝水吗", "desc", "可以喝白水和无糖茶"));

        Activity screen = DietJobs.follow("fasting_home");
        assertTrue(screen instanceof FastingHomeActivity);
        View window = screen.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(window, "进食时间段 " + begin + " ~ " + end) != null));
        assertNotNull(Host.findText(window, "进食中"));
        assertEquals(View.GONE, screen.findViewById(R.id.cl_fasting).getVisibility());
        // The countdown: about seven hours of eating left.
        TextView remain = screen.findViewById(R.id.tv_remain_time);
        // With about seven hours left, the remaining time reads 06 or 07 hours in HH:mm:ss,
        // depending on how much time has passed since seeding.
        assertTrue(Host.await(3000, () -> Host.inReach(remain) && remain.getText().toString().matches("0[67]:\\d\\d:\\d\\d")));

        // Ending eating early asks first; cancel sends nothing.
        Host.tap(screen.findViewById(R.id.btn_tip));
        // The prompt is the latest AlertDialog. Cancelling it must leave no finish_eating request
        // on the server.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否提前结束今天的进食阶段，开始禁食？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        assertTrue(Host.within(3000, () -> Host.inReach(ask.getButton(DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        Host.idle(300);
        assertNull(server.last("PUT", "/api/v1/crd168/finish_eating"));

        Host.idle(1100);
        // After a pause, the same prompt is accepted. The screen must switch to the fasting state
        // and show the first hour.
        Host.tap(screen.findViewById(R.id.btn_tip));
        View finish = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(finish)));
        Host.tap(finish);
        assertTrue(Host.await(5000, () -> Host.findText(window, "禁食中") != null));
        Host.seen(screen.findViewById(R.id.cl_fasting));
        assertNotNull(Host.findText(window, "当前阶段：禁食第1小时"));

        // A new window: 16:30 is refused, 09:30 is kept with its end eight hours later.
        Host.idle(1100);
        // The edit icon opens the time picker, which is set to 16:30 first. Saving is refused with
        // a toast, and no update request is sent.
        Host.tap(screen.findViewById(R.id.img_edit));
        DialogFragment picker = picker(screen);
        DietJobs.pick(picker, R.id.hour, "16时");
        DietJobs.pick(picker, R.id.minute, "30分");
        Host.tap(picker.getView().findViewById(R.id.tv_save));
        assertEquals("最晚支持16:00", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("PUT", "/api/v1/crd168/update"));

        // Only the hour changes, so the minute stays at 30 and the start becomes 09:30. The
        // picker's preview shows the end eight hours later, 17:30, before saving.
        DietJobs.pick(picker, R.id.hour, "09时");
        assertNotNull(Host.findText(picker.getView(), "进食将于今日17:30结束，开始禁食"));
        Host.idle(1100);
        Host.tap(picker.getView().findViewById(R.id.tv_save));
        // Saving shows the new window, sends begin and end as HH:mm and removes the picker.
        assertTrue(Host.await(5000, () -> Host.findText(window, "进食时间段 09:30 ~ 17:30") != null));
        BackendServer.Call update = server.last("PUT", "/api/v1/crd168/update");
        assertEquals("09:30", update.str("begin_time"));
        assertEquals("17:30", update.str("end_time"));
        assertFalse(picker.isAdded());

        // The questions and answers, from the menu: the server's help list.
        Host.menu(screen, R.id.menu_fasting_home_tip);
        // The help screen must list the question seeded in crd168_help_docs.
        Activity help = Host.next(FastingQActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(help.findViewById(R.id.rv_q), "禁食时可以喝水吗") != null));
    }

    private static DialogFragment picker(Activity screen) {
        // Waits until the fragment is registered under its tag, then pauses briefly before
        // returning it; callers reach into its view.
        assertTrue(Host.await(3000, () -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("DatePickerV3Dialog") != null));
        Host.idle(200);
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("DatePickerV3Dialog");
    }
}
