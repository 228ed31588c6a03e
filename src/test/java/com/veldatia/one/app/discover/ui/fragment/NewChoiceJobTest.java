/*
 * Checks the Discover tab's first page. Featured and non-featured posts and topics are seeded,
 * then the page is opened through FriendTimelineJobTest.discover. The test asserts that each page
 * title reaches a 4.5 contrast ratio against its background, that featured posts show and the
 * other does not, and that the list request asked for page 1; it then returns to the top for the
 * hot topic. contrast blends the text colour over the nearest solid background and compares the
 * WCAG relative luminance that luminance computes for each.
 */
package com.veldatia.one.app.discover.ui.fragment;

import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.discover;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.logIn;
import static host.Host.record;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.scrollTo;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

/** Job 70: the Discover tab opens on the featured posts (精选), the ones the stand-in holds as featured, newest first, under the hot topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewChoiceJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void featuredPostsShowFirst() {
        BackendServer server = Host.server();
        logIn("uk-f1", "小柚");
        server.store.add("users", record("user_key", "uk-f2", "nick_name", "营养师阿澄"));
        // Two featured posts with a non-featured one between them; the non-featured one must never
        // appear.
        server.store.add("posts", record("user_key", "uk-f2", "body", "三餐里的蛋白质怎么分配", "featured", true));
        server.store.add("posts", record("user_key", "uk-f2", "body", "没被选中的日常", "featured", false));
        server.store.add("posts", record("user_key", "uk-f2", "body", "晚饭七分饱的小技巧", "featured", true));
        // Only this topic is marked hot; the other lacks the field and must stay hidden.
        server.store.add("topics", record("title", "#一周控糖#", "hot", true));
        server.store.add("topics", record("title", "#冷门话题#"));

        MainActivity main = discover();
        View page = discover(main);
        // The page titles are where a user sees them, in a colour that stands out from what lies under them.
        com.flyco.tablayout.SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            double contrast = contrast(Host.seen(tabs.getTitleView(i)));
            // 4.5 is the WCAG minimum ratio for normal-size text; the title and ratio form the
            // failure message.
            assertTrue(tabs.getTitleView(i).getText() + ": " + contrast, contrast >= 4.5);
        }
        // The later-added post is searched first; since scrollTo never scrolls back, the earlier
        // featured post must sit at or below it.
        assertTrue(scrollTo(page, "晚饭七分饱的小技巧"));
        assertNotNull(Host.findText(page, "营养师阿澄"));
        assertTrue(scrollTo(page, "三餐里的蛋白质怎么分配"));
        // This fails only after the helper's twenty rounds have found nothing.
        assertFalse(scrollTo(page, "没被选中的日常"));
        // The latest infinite-list request asked for page 1, so the posts shown came from the
        // first page.
        assertEquals("1", server.last("GET", "/api/v2/posts/infinite").query.get("page"));
        // Above the posts, the hot topics, their titles without the '#'.
        ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recyclerView)).scrollToPosition(0);
        // The topics sit above the posts, so the test waits for them to lay out after the jump to
        // the top.
        assertTrue(shows(3000, () -> Host.findText(page, "一周控糖") != null));
        // A single check with no wait, made after the hot topic has shown.
        assertNull(Host.findText(page, "冷门话题"));
    }

    /** The contrast ratio (as WCAG reckons it) of a text's colour with the first background colour under it. */
    private static double contrast(android.widget.TextView text) {
        // The background stays white when no ancestor has a ColorDrawable background, for example
        // when every background is an image or a shape.
        int bg = android.graphics.Color.WHITE;
        // Climbs parents until one is not a View (the window root above the decor view) and stops
        // at the first plain colour.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                bg = ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        int fg = text.getCurrentTextColor();
        // Blends the text over the background by its alpha: black at alpha 128 over white gives
        // round(0 × 0.502 + 255 × 0.498) = 127 per channel.
        float a = android.graphics.Color.alpha(fg) / 255f;
        int shown = android.graphics.Color.rgb(Math.round(android.graphics.Color.red(fg) * a + android.graphics.Color.red(bg) * (1 - a)),
                Math.round(android.graphics.Color.green(fg) * a + android.graphics.Color.green(bg) * (1 - a)),
                Math.round(android.graphics.Color.blue(fg) * a + android.graphics.Color.blue(bg) * (1 - a)));
        double l1 = luminance(shown), l2 = luminance(bg);
        // The ratio ranges from 1 to 21; black on white gives (1 + 0.05) / (0 + 0.05) = 21.
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color) / 255.0, android.graphics.Color.green(color) / 255.0, android.graphics.Color.blue(color) / 255.0};
        // sRGB linearization with the 0.03928 knee: 0.5 becomes (0.555 / 1.055)^2.4 ≈ 0.214, and
        // 0.02 becomes 0.02 / 12.92.
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        // The weights sum to 1, so white gives 1.0 and black gives 0.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

}
