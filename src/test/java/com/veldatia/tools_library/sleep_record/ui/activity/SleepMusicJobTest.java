package com.veldatia.tools_library.sleep_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * Job 45: the wake-up music of a nap. On the rest record screen the user turns the alarm on and opens the music list
 * (read from the app's assets), which has the current music ticked; a tap on another plays it and makes it the nap's
 * music, a second tap pauses it. The sleep page's aid tab lists the server's sleep music.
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

        // The music row shows once the alarm is on.
        Host.tap(rest.findViewById(R.id.sbt_alarm_switch));
        Host.tap(rest.findViewById(R.id.ll_alarm_music));
        Activity list = Host.next(3000);
        assertTrue(String.valueOf(list), list instanceof SleepMusicActivity);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Host.await(5000, () -> Host.findText(rows, "雨声") != null));
        assertNotNull(Host.findText(rows, "海浪"));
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
        assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals("sleep/music/sleep_3.mp3", AccountPreference.INSTANCE.getValue("alarm_music_url", ""));
        assertEquals("雨声", music.getText().toString());

        // The same row again pauses it.
        Host.idle(1100);
        DietJobs.tapText(rows, "雨声");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        // The list's last music, further down.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(Host.within(3000, () -> Host.findText(rows, "篝火") != null));
    }

    @Test
    public void theAidTabListsTheServersMusic() {
        DietJobs.logIn("tok-music-aid", "uk-music-aid");
        Host.server().store.add("sleep_musics", Host.record("name", "山间晚风", "author", "自然之声", "img_url", "",
                "file_url", "https://bingo.api.test/music/wind.mp3"));
        // The aid tab's player binds the app's SleepMusicService, as the system would hand it over.
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(Host.app(), com.veldatia.one.app.tools.sleep.service.SleepMusicService.class),
                org.robolectric.Robolectric.buildService(com.veldatia.one.app.tools.sleep.service.SleepMusicService.class).create().get().onBind(null));
        Activity sleep = DietJobs.follow("sleep_list_new");
        Host.tap((View) ((TabLayout) sleep.findViewById(R.id.tab_layout)).getTabAt(3).view);
        View songs = sleep.findViewById(R.id.rv_music);
        assertTrue(Host.await(5000, () -> Host.findText(songs, "山间晚风") != null));
    }
}
