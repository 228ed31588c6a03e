/*
 * Opens a featured video post from the Discover page and follows the video list screen through a
 * turn to landscape and back. The tap only records a started intent, so the test builds
 * VideoListPlayActivity from that intent with a controller, whose configurationChange applies the
 * changed qualifiers as a real turn would. playing checks that a row's player container holds one
 * laid-out child. The full-screen check compares the player moved into listPlayContainer with the
 * decor view's size, then confirms that the player returns to row 0 in portrait.
 */
package com.veldatia.one.app.discover.ui.fragment;

import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.discover;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.logIn;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.scrollTo;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.player.VideoListPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/** A featured video post opens the video list (the post, then the other video posts); the phone turned sideways shows the player full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoListPlayJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void videoTurnedSidewaysFillsTheScreen() {
        BackendServer server = Host.server();
        logIn("uk-v1", "小柚");
        server.store.add("users", record("user_key", "uk-v2", "nick_name", "拉伸教练阿澄"));
        // This post is not featured, so it is absent from the Discover page but expected as the
        // second of the list's two items.
        server.store.add("posts", record("user_key", "uk-v2", "body", "睡前放松五分钟",
                "attachments", record("type", "video", "url", "videos/relax.mp4", "cover", "p/relax.jpg")));
        // The stored record is kept because its id names the recommend_videos request checked
        // later.
        Map<String, Object> post = server.store.add("posts", record("user_key", "uk-v2", "body", "十分钟拉伸跟练", "featured", true,
                "attachments", record("type", "video", "url", "videos/stretch.mp4", "cover", "p/stretch.jpg")));

        MainActivity main = discover();
        View page = discover(main);
        assertTrue(scrollTo(page, "十分钟拉伸跟练"));
        View row = Host.findText(page, "十分钟拉伸跟练");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The tap goes to the parent of the cover image, not the image itself.
        Host.tap((View) row.findViewById(R.id.img_try_cover).getParent());
        // The screen the post opens, with a controller to turn it as the phone does.
        ActivityController<VideoListPlayActivity> opened = Robolectric.buildActivity(VideoListPlayActivity.class,
                shadowOf(Host.app()).getNextStartedActivity()).setup();
        // setup has already taken the activity through create, start and resume, so its list can
        // load.
        VideoListPlayActivity screen = opened.get();
        RecyclerView videos = screen.findViewById(R.id.recyclerView);
        // Two items: the opened post plus the one other video post.
        assertTrue(Host.await(3000, () -> videos.getAdapter().getItemCount() == 2));
        assertNotNull(server.last("GET", "/api/v2/posts/" + post.get("id") + "/recommend_videos"));
        // The first video plays in its row.
        assertTrue(Host.await(3000, () -> playing(videos, 0)));

        // The full screen button turns the screen; the phone turned sideways, the player stands in listPlayContainer, at the window's size.
        Host.tap(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_controller_switch_screen));
        // The tap only requests landscape; the qualifiers and configurationChange below carry out
        // the turn.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        opened.configurationChange();
        FrameLayout full = screen.findViewById(R.id.listPlayContainer);
        // Waits up to 1000 ms for the player to move in and lay out at the container's width.
        assertTrue(Host.await(1000, () -> full.getChildCount() == 1 && full.getChildAt(0).getWidth() == full.getWidth()));
        View player = full.getChildAt(0);
        View window = screen.getWindow().getDecorView();
        // Width and height are compared as one string, so a failure shows both sizes.
        assertEquals(window.getWidth() + "x" + window.getHeight(), player.getWidth() + "x" + player.getHeight());
        assertTrue(player.getWidth() > player.getHeight());
        Host.screenshot(screen, "video_list_full_screen");

        // Turned back, it plays in its row again.
        RuntimeEnvironment.setQualifiers("+port");
        // Turning back follows the same steps with +port.
        opened.configurationChange();
        // In portrait the full-screen container empties and row 0 holds the player again.
        assertTrue(Host.await(3000, () -> full.getChildCount() == 0 && playing(videos, 0)));
    }

    /** Whether the row at the position given holds the player. */
    private static boolean playing(RecyclerView videos, int position) {
        // Only rows currently laid out have a view holder; row 0 is the one checked here.
        ViewGroup box = videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.one_video_intelligent_player);
        // A width above zero means the player has been laid out, not just attached.
        return box.getChildCount() == 1 && box.getChildAt(0).getWidth() > 0;
    }
}
