package com.veldatia.one.app.course.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.sport.SportPlanListActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import host.Host;

/**
 * Job 83: a sport course day's video is downloaded from the day's screen (the stand-in serves the file), and the
 * sport plan list's menu opens the download manager, which lists each video with its size and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static int day(String name, String video) {
        // The URL uses the test server's own port, so the app fetches the file from the backend's
        // /videos route.
        String url = "http://127.0.0.1:" + Host.server().port() + "/videos/" + video;
        return ((Number) Host.server().store.add("sports_days", record("name", name, "description", name + "训练",
                "calory", 60, "duration", 10, "video_url", url)).get("id")).intValue();
    }

    private static String bytes(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append('v');
        return b.toString();
    }

    /** Opens the day by its scheme and taps the download button; returns the day's screen. */
    private static Activity download(Activity from, int dayId, String name) {
        // For day 4 the link is the app scheme followed by "sports_class_detail/4".
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "sports_class_detail/" + dayId);
        Activity detail = Host.next(3000);
        assertTrue("the sport day, got " + detail, detail instanceof SportDetailActivity);
        TextView title = detail.findViewById(R.id.sport_name);
        // Waiting for the title ensures the day's data has loaded before the download label is
        // read and the button tapped.
        assertTrue(Host.await(3000, () -> name.contentEquals(title.getText())));
        TextView msg = detail.findViewById(R.id.tv_video_download_msg);
        assertEquals("下载视频", msg.getText().toString());
        Host.tap(detail.findViewById(R.id.rl_video_download));
        return detail;
    }

    @Test
    public void downloadedVideosAreListedWithTheirSizesAndDeleted() {
        BackendServer server = Host.server();
        Host.logIn("tok-video-1", "uk-video-1", "练习者");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        server.store.add("videos", record("name", "jump.mp4", "content", bytes(3000)));
        server.store.add("videos", record("name", "plank.mp4", "content", bytes(120000)));
        int jump = day("开合跳", "jump.mp4");
        int plank = day("平板支撑", "plank.mp4");
        int squat = day("深蹲", "squat.mp4");
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);

        // Each row is day id, day name and video file name. The squat day is left out here because
        // its file is absent.
        for (Object[] d : new Object[][]{{jump, "开合跳", "jump.mp4"}, {plank, "平板支撑", "plank.mp4"}}) {
            Activity detail = download(main, (Integer) d[0], (String) d[1]);
            TextView msg = detail.findViewById(R.id.tv_video_download_msg);
            assertTrue(Host.await(5000, () -> "已下载".contentEquals(msg.getText())));
            assertNotNull(server.last("GET", "/videos/" + d[2]));
            // The day's screen is closed before the next day is opened from the main activity.
            detail.finish();
        }
        // A day whose video the server no longer has: the download fails, and nothing is kept.
        Activity detail = download(main, squat, "深蹲");
        // squat.mp4 was never added to the store, so the fetch fails and the label falls back to
        // "下载视频".
        assertTrue(Host.await(5000, () -> "视频下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("下载视频", ((TextView) detail.findViewById(R.id.tv_video_download_msg)).getText().toString());
        detail.finish();

        BooheeScheme.handleUrl(main, BooheeScheme.SCHEME + "SPORT_PLAN_LIST");
        Activity plans = Host.next(3000);
        assertTrue("the sport plan list, got " + plans, plans instanceof SportPlanListActivity);
        Host.idle(700);
        Host.menu(plans, R.id.action_download_manager);
        Activity manage = Host.next(3000);
        assertTrue("the download manager, got " + manage, manage instanceof DownloadManageActivity);
        Host.idle(300);
        View root = manage.getWindow().getDecorView();
        assertNotNull(Host.findText(root, "开合跳"));
        assertNotNull(Host.findText(root, "平板支撑"));
        // The failed download left no entry, so only the two completed days are listed.
        assertNull(Host.findText(root, "深蹲"));
        assertNotNull(Host.findText(root, Formatter.formatFileSize(manage, 3000)));
        assertNotNull(Host.findText(root, Formatter.formatFileSize(manage, 120000)));

        // The name view sits two levels inside its row, so its grandparent is the row holding that
        // row's delete button.
        View row = (View) Host.findText(root, "开合跳").getParent().getParent();
        Host.tap(row.findViewById(R.id.tv_delete));
        Host.idle(300);
        assertNull(Host.findText(root, "开合跳"));
        assertNotNull(Host.findText(root, "平板支撑"));
        File folder = new File(manage.getFilesDir(), "sport_videos");
        // Files are named <dayId>-<name>.mp4 under filesDir/sport_videos, so day 3 "开合跳" would be
        // "3-开合跳.mp4".
        assertFalse(new File(folder, jump + "-开合跳.mp4").exists());
        // The other video keeps all 120000 bytes, showing the delete touched only the chosen file.
        assertEquals(120000, new File(folder, plank + "-平板支撑.mp4").length());
    }
}
