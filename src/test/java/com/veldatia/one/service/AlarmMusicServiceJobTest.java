package com.veldatia.one.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veldatia.core.util.TimeUtils;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.utils.SleepMusicUtils;
import com.veldatia.tools_library.sleep_record.ui.activity.RestRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 103: a nap with a wake-up alarm. The user turns the alarm on, first for a wake time too close (refused), then
 * for an hour later; the nap starts the alarm service, which shows the nap in its notification. An hour on it rings:
 * the music plays, the nap is saved, a notification tells the nap is over and a tap on it shows the rest record; the
 * user turns the alarm off, which stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMusicServiceJobTest {

    private ServiceController<AlarmMusicService> alarm;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The music takes 200 ms to prepare, as on a phone, so the service's player has its listener by then. */
    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 200));
    }

    /** The system ends a service the app leaves running when its process goes. */
    @After
    public void end() {
        if (alarm != null) alarm.destroy();
        TimeUtils.calOffsetServerTimeAndSave(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
    }

    @Test
    public void theAlarmRingsSavesTheNapAndStopsWhenTurnedOff() {
        BackendServer server = DietJobs.launchSignedIn("tok-alarm", "uk-alarm");
        Activity opened = DietJobs.follow("rest_record");
        assertTrue(String.valueOf(opened), opened instanceof RestRecordActivity);
        RestRecordActivity rest = (RestRecordActivity) opened;
        Host.tap(rest.findViewById(R.id.sbt_alarm_switch));

        // Waking in this very minute is refused.
        Host.idle(700);
        Host.tap(rest.findViewById(R.id.iv_rest_switch));
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("小憩时间过短") || ShadowToast.showedToast("唤醒时间必须大于当前时间")));
        assertNull(started());

        // An hour later.
        WheelView<String> hours = rest.findViewById(R.id.wheel_time_hour);
        turn(hours, 1);
        Host.idle(700);
        Host.tap(rest.findViewById(R.id.iv_rest_switch));
        Intent service = null;
        for (long end = System.currentTimeMillis() + 5000; service == null && System.currentTimeMillis() < end; ) {
            Host.idle(50);
            service = started();
        }
        assertNotNull("the nap started no alarm", service);
        String wake = Host.seen((TextView) rest.findViewById(R.id.sbt_alarm_tip)).getText().toString();
        assertTrue(wake, wake.matches("\\d\\d:\\d\\d"));
        alarm = Robolectric.buildService(AlarmMusicService.class, service).create().startCommand(0, 1);
        Notification napping = shadowOf(alarm.get()).getLastForegroundNotification();
        assertEquals("正在小憩中", napping.extras.getString(Notification.EXTRA_TEXT));

        // An hour on, it rings.
        NotificationManager notices = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.await(10000, () -> {
            anHourOn();
            return shadowOf(notices).getNotification(SleepMusicUtils.NOTICE_TYPE) != null;
        }));
        Notification over = shadowOf(notices).getNotification(SleepMusicUtils.NOTICE_TYPE);
        assertEquals("小憩时间结束，点击查看详情", over.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(Host.within(3000, () -> alarm.get().getSleepPlay().getMediaPlayer() != null
                && shadowOf(alarm.get().getSleepPlay().getMediaPlayer()).getState() == ShadowMediaPlayer.State.STARTED));
        assertTrue(Host.await(5000, () -> !naps("uk-alarm").isEmpty()));
        Map<String, Object> nap = naps("uk-alarm").get(0);
        // It ends at the wake time the screen shows; it began in the minute of the tap, which can be a minute after
        // the one the screen opened in (and preselected).
        assertTrue(String.valueOf(nap.get("end_on")), String.valueOf(nap.get("end_on")).endsWith(" " + wake + ":00"));
        int minutes = (Integer) nap.get("total_duration");
        assertTrue(String.valueOf(minutes), minutes == 60 || minutes == 59);
        assertEquals("open", nap.get("is_alarm"));
        assertEquals(LocalDate.now().toString(), nap.get("record_on"));

        // The notification shows the rest record.
        try {
            over.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Activity shown = Host.next(3000);
        assertTrue(String.valueOf(shown), shown instanceof RestRecordActivity);
        shown.finish();

        // Turned off: the service stops.
        TextView status = rest.findViewById(R.id.tv_rest_status);
        assertTrue(Host.await(10000, () -> {
            anHourOn();
            DietJobs.later(250);
            return Host.inReach(status) && "关闭闹钟".contentEquals(status.getText());
        }));
        Host.idle(700);
        Host.tap(rest.findViewById(R.id.iv_rest_switch));
        Intent stopped = shadowOf(Host.app()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(AlarmMusicService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * An hour and a minute on: the phone's clock as a server answer sets it. The stand-in's answers carry its own
     * clock and set it back, so it is set again while the test waits.
     */
    private static void anHourOn() {
        TimeUtils.calOffsetServerTimeAndSave(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(61)));
    }

    /** The alarm service's start that the app asked for last, or null. */
    private static Intent started() {
        Intent intent;
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlarmMusicService.class.getName())) return intent;
        }
        return null;
    }

    /** A finger turns the wheel by the rows given: a tap on the row below the middle, row by row. */
    private static void turn(WheelView<String> wheel, int rows) {
        int target = wheel.getSelectedItemPosition() + rows;
        int rowHeight = (int) (44 * wheel.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 30 && wheel.getSelectedItemPosition() != target; i++) {
            float y = wheel.getHeight() / 2f + Integer.signum(target - wheel.getSelectedItemPosition()) * rowHeight;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            DietJobs.later(300);
            wheel.computeScroll();
            Host.idle(0);
        }
        assertEquals(target, wheel.getSelectedItemPosition());
    }

    private static List<Map<String, Object>> naps(String userKey) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : Host.server().store.list("sleep_naps")) {
            if (userKey.equals(r.get("user_key"))) out.add(r);
        }
        return out;
    }
}
