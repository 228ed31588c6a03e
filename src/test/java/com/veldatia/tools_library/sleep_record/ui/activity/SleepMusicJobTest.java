package com.veldatia.tools_library.sleep_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.Host;

/**
 * Job 45: the wake-up music of a nap. From the rest record screen the user opens the music list (read from the app's
 * assets), which has the current music ticked; a tap on another plays it and makes it the nap's music, a second tap
 * pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        DietJobs.launch();
        // The phone's player knows every clip it is given: one second long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void aTapPlaysTheMusicAndMakesItTheAlarm() {
        DietJobs.logIn("tok-music", "uk-music");
        Activity rest = DietJobs.follow("rest_record");
        assertTrue(String.valueOf(rest), rest instanceof RestRecordActivity);
        TextView music = rest.findViewById(R.id.tv_music_name);
        assertEquals("林中小溪", music.getText().toString());

        Host.tap(rest.findViewById(R.id.ll_alarm_music));
        Activity list = Host.next(3000);
        assertTrue(String.valueOf(list), list instanceof SleepMusicActivity);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Host.await(5000, () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 2000);
            return Host.findText(rows, "篝火") != null;
        }));
        assertTrue(Host.findText(rows, "海浪") != null && Host.findText(rows, "雨声") != null);
        Host.idle(200);
        // The nap's music is ticked.
        assertEquals("林中小溪", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_sleep_name)).getText().toString());
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        DietJobs.tapText(rows, "雨声");
        SleepMusicActivity screen = (SleepMusicActivity) list;
        MediaPlayer player = screen.getSleepPlay().getMediaPlayer();
        assertNotNull(player);
        assertTrue(Host.await(3000, () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED));
        DataSource playing = shadowOf(player).getDataSource();
        assertNotNull(playing);
        rows.layout(0, 0, 1080, 2000);
        assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals("sleep/music/sleep_3.mp3", AccountPreference.INSTANCE.getValue("alarm_music_url", ""));
        assertEquals("雨声", music.getText().toString());

        // The same row again pauses it.
        Host.idle(1100);
        DietJobs.tapText(rows, "雨声");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
    }
}
