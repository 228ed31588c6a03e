package com.veldatia.one.app.tools.sleep.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/**
 * Job 46: a breathing course, from the sleep page's aid tab, which lists the breathing tools. The guide shows the
 * course's introduction; the user sets the length (the server fits the rounds into it) and starts: the training
 * screen counts down the whole length and goes from the preparation to the first breath in.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepGuideJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        DietJobs.launch();
    }

    @Test
    public void theChosenLengthSetsTheTraining() {
        BackendServer server = Host.server();
        DietJobs.logIn("tok-breath", "uk-breath");
        server.store.add("trainings", Host.record("code", "breath_478", "name", "4-7-8呼吸法", "brief", "助眠呼吸",
                "cover_url", "", "durations", Arrays.asList(1, 2, 3), "default_duration", 1,
                "introduction_detail", Arrays.asList(Host.record("title", "什么是4-7-8", "content", "吸气4秒，屏气7秒，呼气8秒"),
                        Host.record("title", "适合谁", "content", "入睡困难的人")),
                "training_title", "放松身体，准备开始", "preparation_duration", 2, "one_group_duration", 20,
                "training_content", Arrays.asList(Host.record("code", "inhale", "title", "吸气", "content", "用鼻子吸气", "duration", 5),
                        Host.record("code", "hold", "title", "屏气", "content", "屏住呼吸", "duration", 7),
                        Host.record("code", "exhale", "title", "呼气", "content", "用嘴呼气", "duration", 8))));

        // From the sleep page's aid tab, its breathing tools.
        // The aid tab's player binds the app's SleepMusicService, as the system would hand it over.
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(Host.app(), com.veldatia.one.app.tools.sleep.service.SleepMusicService.class),
                org.robolectric.Robolectric.buildService(com.veldatia.one.app.tools.sleep.service.SleepMusicService.class).create().get().onBind(null));
        Activity sleep = DietJobs.follow("sleep_list_new");
        assertTrue(String.valueOf(sleep), sleep instanceof SleepRecordActivityV3);
        Host.tap((View) ((TabLayout) sleep.findViewById(R.id.tab_layout)).getTabAt(3).view);
        View tools = sleep.findViewById(R.id.rv_sleep_help);
        assertTrue(Host.await(5000, () -> Host.findText(tools, "4-7-8呼吸法") != null));
        assertNotNull(Host.findText(tools, "助眠呼吸"));
        DietJobs.tapText(tools, "4-7-8呼吸法");
        Activity guide = Host.next(3000);
        assertTrue(String.valueOf(guide), guide instanceof SleepGuideActivity);
        RecyclerView intro = guide.findViewById(R.id.rv_content);
        assertTrue(Host.await(5000, () -> intro.getAdapter().getItemCount() == 2));
        intro.measure(0, 0);
        intro.layout(0, 0, 1080, 2000);
        assertNotNull(Host.findText(intro, "入睡困难的人"));

        // The length: two minutes instead of one.
        Host.menu(guide, R.id.action_set);
        assertTrue(Host.await(3000, () -> ((AppCompatActivity) guide).getSupportFragmentManager().findFragmentByTag("SleepSetDurationDialog") != null));
        Host.idle(200);
        DialogFragment lengths = (DialogFragment) ((AppCompatActivity) guide).getSupportFragmentManager().findFragmentByTag("SleepSetDurationDialog");
        DietJobs.pick(lengths, R.id.wheel_view_time, "2分钟");
        Host.tap(lengths.getView().findViewById(R.id.tv_save));
        assertTrue(Host.await(5000, () -> !lengths.isAdded()));
        assertEquals("breath_478", server.last("PUT", "/api/v1/training/update_setting").str("code"));
        assertEquals("2", server.last("PUT", "/api/v1/training/update_setting").str("duration"));

        // Six rounds of twenty seconds, after two of preparation.
        Host.idle(1100);
        Host.tap(guide.findViewById(R.id.tv_go));
        Activity train = Host.next(3000);
        assertTrue(String.valueOf(train), train instanceof SleepTrainActivity);
        TextView prepare = train.findViewById(R.id.tv_prepare_title);
        assertTrue(Host.await(5000, () -> "放松身体，准备开始".contentEquals(prepare.getText())));
        TextView left = train.findViewById(R.id.tv_count_down_time);
        assertTrue(Host.await(5000, () -> "02:01".contentEquals(left.getText())));
        TextView step = train.findViewById(R.id.tv_name);
        assertTrue(Host.await(5000, () -> "吸气".contentEquals(step.getText())));
        assertEquals("用鼻子吸气", ((TextView) train.findViewById(R.id.tv_title)).getText().toString());

        // Back pressed by mistake mid-breath: the screen pauses and asks instead of leaving; "continue" goes on.
        train.onBackPressed();
        Host.idle(200);
        DialogFragment ask = (DialogFragment) ((AppCompatActivity) train).getSupportFragmentManager().findFragmentByTag("KegelExitTipDialog");
        assertNotNull(ask);
        assertTrue(!train.isFinishing());
        Host.tap(ask.getView().findViewById(R.id.btn_go));
        assertTrue(Host.await(3000, () -> !ask.isAdded()));
        assertTrue(!train.isFinishing());
        train.finish();
    }

    @Test
    public void theCountdownGoesOnWhenTheScreenIsTurned() {
        BackendServer server = Host.server();
        DietJobs.logIn("tok-breath-turn", "uk-breath-turn");
        server.store.add("trainings", Host.record("code", "breath_box", "name", "箱式呼吸", "brief", "平静下来",
                "cover_url", "", "durations", Arrays.asList(1, 2), "default_duration", 1,
                "introduction_detail", Arrays.asList(Host.record("title", "什么是箱式呼吸", "content", "吸气、屏气、呼气各几秒")),
                "training_title", "坐好，放松肩膀", "preparation_duration", 2, "one_group_duration", 20,
                "training_content", Arrays.asList(Host.record("code", "inhale", "title", "吸气", "content", "慢慢吸气", "duration", 5),
                        Host.record("code", "hold", "title", "屏气", "content", "屏住呼吸", "duration", 7),
                        Host.record("code", "exhale", "title", "呼气", "content", "慢慢呼气", "duration", 8))));

        // The training screen as the guide's start opens it: three rounds of twenty seconds after two of preparation.
        Intent intent = new Intent(Host.app(), SleepTrainActivity.class)
                .putExtra("key_code_sleep_course", "breath_box").putExtra("key_title_sleep_course", "箱式呼吸");
        ActivityController<SleepTrainActivity> screen = Robolectric.buildActivity(SleepTrainActivity.class, intent).setup();
        TextView before = screen.get().findViewById(R.id.tv_count_down_time);
        assertTrue(Host.await(5000, () -> "01:00".contentEquals(before.getText())));

        // Turned sideways: the screen is made again, counts down again, and the one it replaced is left alone.
        screen.recreate();
        String left = before.getText().toString();
        TextView count = screen.get().findViewById(R.id.tv_count_down_time);
        assertTrue(Host.await(10000, () -> "00:55".contentEquals(count.getText())));
        assertEquals(left, before.getText().toString());
        screen.get().finish();
    }
}
