package com.veldatia.one.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/** Job 73: a post's comment list, opened by the scheme comments/<post id>; the user comments on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TimelineCommentListJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Waits for a condition, letting the screen's frames run meanwhile (a list lays out its rows on a frame). */
    static boolean shows(long timeoutMillis, java.util.function.BooleanSupplier condition) {
        return Host.within(timeoutMillis, condition);
    }

    /** A user's swipes up the list until the text shows; false if it never does. */
    static boolean scrollTo(Activity screen, String text) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 12; i++) {
            if (shows(300, () -> Host.findText(root, text) != null)) return true;
            list.scrollBy(0, 300);
        }
        return false;
    }

    private static long follows(BackendServer server) {
        return server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v1/friendships")).count();
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Before
    public void loggedIn() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        Host.logIn("tok-c1", "uk-c1", "青禾", "cellphone_state", true);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    @Test
    public void commentsOnAPost() {
        BackendServer server = Host.server();
        server.store.add("users", record("user_key", "uk-c2", "nick_name", "小满"));
        Object postId = server.store.add("posts", record("user_key", "uk-c2", "body", "今天的午餐：糙米饭和清蒸鱼")).get("id");
        server.store.add("comments", record("post_id", postId, "user_key", "uk-c2", "body", "自己先占个沙发"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://comments/" + postId);
        Activity list = Host.next(3000);
        assertTrue(String.valueOf(list), list instanceof TimelineCommentListActivity);
        View root = list.getWindow().getDecorView();
        assertTrue(shows(5000, () -> Host.findText(root, "今天的午餐：糙米饭和清蒸鱼") != null));
        assertTrue(scrollTo(list, "自己先占个沙发"));
        // A like on the comment: its count goes up, and the stand-in holds the like.
        View row = Host.findText(root, "自己先占个沙发");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        android.widget.CheckBox like = row.findViewById(R.id.cb_praise);
        Host.tap(like);
        assertTrue(Host.await(5000, () -> "1".contentEquals(like.getText()) && like.isChecked()));
        assertEquals("uk-c1", last(server.store.list("comment_likes")).get("user_key"));

        // The footer's comment entry, then send with nothing written: the screen's own answer, nothing sent.
        Host.tap(list.findViewById(R.id.ll_comment));
        Host.tap(list.findViewById(R.id.btn_comment));
        assertEquals(list.getString(R.string.cannot_be_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.list("comments").size());

        Host.type((EditText) list.findViewById(R.id.et_comment), "看起来很健康，鱼是怎么蒸的？");
        Host.tap(list.findViewById(R.id.btn_comment));
        assertTrue(Host.await(5000, () -> server.store.list("comments").size() >= 2
                && "看起来很健康，鱼是怎么蒸的？".equals(last(server.store.list("comments")).get("body"))));
        Map<String, Object> sent = last(server.store.list("comments"));
        assertEquals(String.valueOf(postId), String.valueOf(sent.get("post_id")));
        assertEquals("uk-c1", sent.get("user_key"));
        // The list reloads with the new comment, and the post's comment count.
        assertTrue(scrollTo(list, "看起来很健康，鱼是怎么蒸的？"));
        android.widget.TextView count = list.findViewById(R.id.tv_comment);
        assertTrue(Host.await(3000, () -> "2".contentEquals(count.getText())));
    }

    @Test
    public void aFollowTheServerRefusesIsNotShownAsFollowed() {
        BackendServer server = Host.server();
        server.store.add("users", record("user_key", "uk-c3", "nick_name", "阿禾"));
        Object postId = server.store.add("posts", record("user_key", "uk-c3", "body", "晚饭后散步半小时")).get("id");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://comments/" + postId);
        Activity list = Host.next(3000);
        assertTrue(String.valueOf(list), list instanceof TimelineCommentListActivity);
        View root = list.getWindow().getDecorView();
        assertTrue(shows(5000, () -> Host.findText(root, "晚饭后散步半小时") != null));
        android.widget.ToggleButton follow = list.findViewById(R.id.tb_follow);
        assertFalse(follow.isChecked());

        // The author has closed the account meanwhile: the server refuses the follow, and the post's author is
        // shown not followed; a second tap tries the follow again rather than offering to unfollow.
        server.store.remove("users", "user_key", "uk-c3");
        for (int tap = 1; tap <= 2; tap++) {
            long sent = follows(server) + 1;
            Host.tap(follow);
            assertTrue(Host.await(5000, () -> follows(server) == sent));
            assertTrue(Host.await(3000, () -> !follow.isChecked()));
        }
    }
}
