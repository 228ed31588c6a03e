/*
 * Holds two tests of screens opened by scheme links from a bare FragmentActivity. The first opens
 * show_image with no address and then with two addresses that carry a size query. It checks that
 * the fragment in R.id.wrapper gets each address without the query and that a tap on the picture
 * finishes the screen. The second seeds two stories and checks that the tag's list shows only the
 * tagged one and sends the tag.
 */
package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/** Job 78: a picture shown large by the scheme show_image/<url>, closed by a tap on it; the success stories of a tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LargeImageActivityJobTest {

    @BeforeClass
    public static void server() {
        // Started once so the backend exists before any screen opens.
        Host.server();
    }

    /** Opens the scheme; returns the picture screen it started. */
    private static FragmentActivity show(FragmentActivity from, String url) {
        // The address is appended to the scheme as it is, without encoding.
        BooheeScheme.handleUrl(from, "boohee://show_image/" + url);
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof LargeImageActivity);
        return (FragmentActivity) screen;
    }

    @Test
    public void showsEachPictureWithoutItsSizeQuery() {
        FriendTimelineJobTest.logIn("uk-l1", "小满");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        FragmentActivity from = Host.start(FragmentActivity.class, null);

        // No picture address: nothing opens.
        BooheeScheme.handleUrl(from, "boohee://show_image/");
        // Host.next(500) must return null: no screen starts within 500 ms.
        assertNull(Host.next(500));

        // Two file types show the query is cut whatever the extension.
        for (String name : new String[] {"breakfast.jpg", "run.png"}) {
            FragmentActivity screen = show(from, "https://img.example/p/" + name + "?w=120&h=120");
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.wrapper);
            // For example, .../breakfast.jpg?w=120&h=120 must reach the fragment as
            // .../breakfast.jpg.
            assertEquals("https://img.example/p/" + name, shown.getArguments().getString("url"));
            // The fragment's root view is itself the ImageView that is tapped.
            ImageView picture = Host.seen((ImageView) shown.getView());
            Host.tap(picture);
            assertTrue(screen.isFinishing());
        }
    }

    /** The success stories of a tag (scheme story_list/<tag>): those with the tag, not the others. */
    @Test
    public void showsTheStoriesOfATag() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-l2", "阿满");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        server.store.add("stories", Host.record("title", "三个月瘦了二十斤", "tags", Arrays.asList("减脂", "运动")));
        server.store.add("stories", Host.record("title", "产后恢复的日子", "tags", Arrays.asList("产后")));
        FragmentActivity from = Host.start(FragmentActivity.class, null);

        // The tag goes in the path, and the recorded request must carry it as its tag query.
        BooheeScheme.handleUrl(from, "boohee://story_list/减脂");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof SuccessStoryActivity);
        View root = screen.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "三个月瘦了二十斤") != null));
        assertNull(Host.findText(root, "产后恢复的日子"));
        assertEquals("减脂", server.last("GET", "/api/v1/stories").query.get("tag"));
    }
}
