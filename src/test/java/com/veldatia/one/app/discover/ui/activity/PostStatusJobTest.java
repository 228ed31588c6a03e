/*
 * Tests the post composer opened by the post_status scheme link. A @Before step runs the app
 * configuration if it has not run yet, logs in a phone-verified user and marks the protocol as
 * agreed. composer handles a link from a bare FragmentActivity and asserts the composer started,
 * and send presses the send menu item. One test checks that a blank post is refused and that two
 * written posts reach the posts table in order with the session's token and user key. The other
 * checks that a goods label lists its two goods once each after a search is cleared.
 */
package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;


/** Job 72: posting to the community from the scheme post_status (the ＋ menu and the discover post button). */
@RunWith(RobolectricTestRunner.class)
public class PostStatusJobTest {

    @BeforeClass
    public static void server() {
        // Started once so the backend exists before any screen opens.
        Host.server();
    }

    @Before
    public void launched() {
        // Runs the app configuration only while AppBuild has no application set.
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        // A user and session the stand-in holds, and the state the app's login leaves: token, user key and the
        // user, whose phone is verified.
        Host.logIn("tok-post", "uk-post", "青柠", "cellphone_state", true);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    private static Activity composer(String url) {
        // A bare FragmentActivity serves as the context the link is handled from.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, url);
        Activity post = Host.next(3000);
        assertTrue(String.valueOf(post), post instanceof StatusPostTextActivity);
        return post;
    }

    private static void send(Activity post) {
        // Menu item 1 is the send action; the 100 ms idle lets the click be handled.
        Host.menu(post, 1);
        Host.idle(100);
    }

    @Test
    public void writtenPostsReachTheStandIn() {
        BackendServer server = Host.server();
        // Later counts and indexes are taken relative to this size, so rows already in the store
        // do not affect them.
        int before = server.store.list("posts").size();
        Activity post = composer("boohee://post_status");

        // Nothing written: the screen's own answer, and nothing is sent.
        send(post);
        // The blank-text refusal is checked against the app's own string resource.
        assertEquals(post.getString(R.string.cannot_be_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("posts").size());

        Host.type((EditText) post.findViewById(R.id.et_content), "今天走了一万步，晚饭吃了沙拉");
        send(post);
        assertTrue(Host.await(5000, () -> server.store.list("posts").size() == before + 1));
        assertTrue(Host.await(3000, post::isFinishing));
        assertEquals(post.getString(R.string.status_post_success), ShadowToast.getTextOfLatestToast());

        // A second post from a link that starts the text; the user finishes it.
        Activity second = composer("boohee://post_status/早餐打卡：");
        EditText field = second.findViewById(R.id.et_content);
        assertEquals("早餐打卡：", field.getText().toString());
        Host.type(field, field.getText() + "燕麦和一个鸡蛋");
        send(second);
        assertTrue(Host.await(5000, () -> server.store.list("posts").size() == before + 2));
        assertTrue(Host.await(3000, second::isFinishing));

        List<Map<String, Object>> posts = server.store.list("posts");
        // The two new rows sit at before and before + 1, in the order they were sent.
        assertEquals("今天走了一万步，晚饭吃了沙拉", posts.get(before).get("body"));
        assertEquals("早餐打卡：燕麦和一个鸡蛋", posts.get(before + 1).get("body"));
        // The stored row carries the logged-in session's token and user key.
        assertEquals("tok-post", posts.get(before + 1).get("token"));
        assertEquals("uk-post", posts.get(before + 1).get("user_key"));
    }

    /** A label's goods, listed once each, are so again when a search is cleared and the label's list comes back. */
    @Test
    public void labelGoodsListOnceAfterASearch() {
        BackendServer server = Host.server();
        Object oats = server.store.add("goods", Host.record("title", "即食燕麦片")).get("id");
        Object nuts = server.store.add("goods", Host.record("title", "每日坚果")).get("id");
        // The label 早餐 lists the two goods by the ids store.add returned.
        server.store.add("post_goods_labels", Host.record("title", "早餐", "goods_ids", Arrays.asList(oats, nuts)));
        Host.tap(composer("boohee://post_status").findViewById(R.id.tv_add_product));
        Activity choose = Host.next(3000);
        ViewPager pager = choose.findViewById(R.id.viewpager_product);
        // Polls until the product pager has an adapter with at least one page.
        assertTrue(Host.await(5000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));

        EditText field = choose.findViewById(R.id.et_search);
        Host.type(field, "燕麦");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle(300);
        // Clearing the search brings the label's list back; a count of 2 means each good appears
        // once, not twice.
        Host.tap(choose.findViewById(R.id.iv_clear));
        Host.idle(300);
        assertEquals(2, ((RecyclerView) choose.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
