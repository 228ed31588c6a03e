/*
 * Opens the home screen for a signed-in user against the in-process backend, seeded with three
 * recommended articles: two in health and one in baby. It checks which articles the home list
 * shows and what tapping them opens. The login and wait helpers come from FriendTimelineJobTest.
 * Rows are found by title text and walked up to the view the RecyclerView holds directly, which
 * takes the tap.
 */
package com.veldatia.one.home.ui.activity;

import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.logIn;
import static host.Host.record;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Job 84: the home page's recommended articles, those of the user's role; a web article opens in its reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RecommendArticleActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void articlesOfTheRoleShowAndOpen() {
        BackendServer server = Host.server();
        logIn("uk-ra1", "晚晴");
        server.store.add("recommend_articles", record("category", "health", "type", "article", "cover_line", "早餐吃什么不易胖",
                "sub_title", "三种搭配", "url", "https://www.example.test/articles/breakfast"));
        server.store.add("recommend_articles", record("category", "baby", "type", "article", "cover_line", "宝宝辅食第一口",
                "sub_title", "六个月起", "url", "https://www.example.test/articles/baby"));
        // A health article with an empty url: it is still listed, but tapping it must start
        // nothing.
        server.store.add("recommend_articles", record("category", "health", "type", "article", "cover_line", "还没写完的文章",
                "sub_title", "稍后上线", "url", ""));

        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        View list = main.findViewById(R.id.home_recommend);
        assertTrue(shows(10000, () -> Host.findText(list, "早餐吃什么不易胖") != null));
        assertTrue(shows(3000, () -> Host.findText(list, "还没写完的文章") != null));
        // The baby article stays hidden because the list request asked for the health category
        // only.
        assertNull(Host.findText(list, "宝宝辅食第一口"));
        assertEquals("health", server.last("GET", "/api/v1/recommend_articles").query.get("category"));
        Host.screenshot(main, "home-recommend");

        // An article without its address yet: a tap opens nothing.
        Host.tap(row(list, "还没写完的文章"));
        // No activity started within half a second of tapping the article without an address.
        assertNull(Host.next(500));

        Host.idle(600);
        Host.tap(row(list, "早餐吃什么不易胖"));
        Activity reader = Host.next(3000);
        assertTrue(String.valueOf(reader), reader instanceof RecommendArticleActivity);
        com.tencent.smtt.sdk.WebView page = reader.findViewById(R.id.wv_content);
        // startsWith accepts a loaded address that carries anything after the article's own.
        assertTrue(Host.await(3000, () -> String.valueOf(page.getUrl()).startsWith("https://www.example.test/articles/breakfast")));
        Host.screenshot(reader, "recommend-article");
    }

    /**
     * The title must be on screen: if findText returns null, the first getParent call throws. The
     * climb stops at the view whose parent is the RecyclerView.
     */
    private static View row(View list, String title) {
        View v = Host.findText(list, title);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
