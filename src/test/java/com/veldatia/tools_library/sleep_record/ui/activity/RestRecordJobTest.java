package com.veldatia.tools_library.sleep_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 44: a nap. The user starts one and ends it at once (too short: nothing is kept), starts another and ends it
 * forty minutes later: the nap is saved with its start and end, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RestRecordJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        DietJobs.launch();
    }

    /** The dialog of the screen that shows the text given, or null. */
    static View dialogText(AppCompatActivity screen, String text) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && Host.findText(f.getView(), text) != null) return Host.findText(f.getView(), text);
        }
        return null;
    }

    /** The phone's clock as a server answer sets it: the minutes given from now. */
    static void clockOn(int minutes) {
        TimeUtils.calOffsetServerTimeAndSave(DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(minutes)));
    }

    @Test
    public void aShortNapIsDroppedALongerOneIsSaved() {
        BackendServer server = Host.server();
        DietJobs.logIn("tok-nap", "uk-nap");
        Activity opened = DietJobs.follow("rest_record");
        assertTrue(String.valueOf(opened), opened instanceof RestRecordActivity);
        RestRecordActivity screen = (RestRecordActivity) opened;
        View rest = screen.findViewById(R.id.iv_rest_switch);

        // Started and ended at once: too short.
        Host.tap(rest);
        assertTrue(Host.await(5000, () -> "未开启闹钟".contentEquals(((TextView) screen.findViewById(R.id.sbt_alarm_tip)).getText())));
        assertNotNull(server.last("GET", "/api/v2/sleep_naps/check_cover"));
        Host.idle(1100);
        Host.tap(rest);
        assertTrue(Host.await(3000, () -> dialogText(screen, "本次小憩时间不足3分钟，\n不生成小憩记录") != null));
        assertNull(server.last("POST", "/api/v2/sleep_naps"));

        // Started again; the user wakes forty minutes later.
        Host.idle(1100);
        Host.tap(rest);
        assertTrue(Host.await(5000, () -> server.calls().stream().filter(c -> c.path.equals("/api/v2/sleep_naps/check_cover")).count() == 2));
        Host.idle(300);
        clockOn(40);
        Host.idle(1100);
        Host.tap(rest);
        assertTrue(Host.await(5000, () -> screen.isFinishing()));
        List<Map<String, Object>> naps = server.store.list("sleep_naps");
        assertEquals(1, naps.size());
        assertEquals("uk-nap", naps.get(0).get("user_key"));
        // Start and end are read to the minute: a minute may turn in the second the nap ran beyond its forty.
        assertTrue(String.valueOf(naps.get(0)), java.util.Arrays.asList(40, 41).contains(naps.get(0).get("total_duration")));
        assertEquals("close", naps.get(0).get("is_alarm"));
        assertEquals(java.time.LocalDate.now().toString(), naps.get(0).get("record_on"));
    }
}
