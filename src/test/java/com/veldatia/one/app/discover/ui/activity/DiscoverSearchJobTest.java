/*
 * Holds two tests of the Discover search screen. The first seeds posts, a user and topics, types
 * padded words and submits them with the IME search action. It then checks that each result tab
 * shows only matching rows, and that the recorded request carries the trimmed words under that
 * tab's own parameter (body, q or title). It ends by reopening search to find the words among the
 * hot searches. The second seeds a hot topic whose id is beyond the int range and reads it from
 * the screen's DiscoverSearchViewModel.
 */
package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.helper.DiscoverSearchViewModel;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.ui.fragment.SearchUserFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/** Job 76: searching posts and users from the Discover tab's search entry; the words searched become hot searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DiscoverSearchJobTest {

    @BeforeClass
    public static void server() {
        // Started once so the backend exists before the app runs.
        Host.server();
    }

    @Test
    public void findsPostsByTheirWords() {
        BackendServer server = Host.server();
        // The searcher's nickname does not contain 燕麦, so it must not appear among the user
        // results.
        FriendTimelineJobTest.logIn("uk-s1", "麦穗");
        server.store.add("users", Host.record("user_key", "uk-s2", "nick_name", "燕麦控"));
        server.store.add("posts", Host.record("user_key", "uk-s2", "body", "燕麦粥配蓝莓当早餐"));
        server.store.add("posts", Host.record("user_key", "uk-s2", "body", "晚上跳绳二十分钟"));
        server.store.add("topics", Host.record("title", "燕麦早餐打卡"));
        server.store.add("topics", Host.record("title", "跳绳挑战"));

        MainActivity main = FriendTimelineJobTest.discover();
        Host.tap(main.findViewById(R.id.tv_search));
        Activity search = Host.next(3000);
        assertTrue(String.valueOf(search), search instanceof DiscoverSearchActivity);

        EditText field = search.findViewById(R.id.et_search);
        // The spaces around the words must be gone by the time the request is sent, since the
        // query is asserted to be exactly 燕麦.
        Host.type(field, "  燕麦 ");
        // Submits the same way the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Host.next(3000);
        assertTrue(String.valueOf(results), results instanceof SearchContentActivity);
        View root = results.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "燕麦粥配蓝莓当早餐") != null));
        assertEquals("燕麦", server.last("GET", "/api/v1/posts/search").query.get("body"));
        assertTrue(Host.findText(root, "晚上跳绳二十分钟") == null);

        // The users tab: those whose nickname holds the words.
        DietJobs.tapText(results.findViewById(R.id.sliding_tabs), "用户");
        // The users page is found as the SearchUserFragment among the activity's fragments; get()
        // throws if the tab has not created it.
        View users = ((FragmentActivity) results).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchUserFragment).findFirst().get().getView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(users, "燕麦控") != null));
        assertEquals("燕麦", server.last("GET", "/api/v1/users/search").query.get("q"));
        assertTrue(Host.findText(users, "麦穗") == null);

        // The topics tab: those whose title holds the words.
        DietJobs.tapText(results.findViewById(R.id.sliding_tabs), "话题");
        // The whole decor view is searched, and the assertion after this one checks that the
        // non-matching topic is absent.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "燕麦早餐打卡") != null));
        assertEquals("燕麦", server.last("GET", "/api/v1/topics/search").query.get("title"));
        assertTrue(Host.findText(root, "跳绳挑战") == null);

        // Searched once, the words are among the hot searches the next time.
        Host.tap(main.findViewById(R.id.tv_search));
        Activity again = Host.next(3000);
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(again.findViewById(R.id.rv_hot), "燕麦") != null));
    }

    /** A hot topic whose id is past the 32-bit range, as the server's ids are, still reaches the discussions. */
    @Test
    public void hotTopicsWithLongIdsShow() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-s3", "青禾");
        // 2425707702 is above Integer.MAX_VALUE (2147483647), so the topic matches only if its id
        // is kept as a long all the way through; the L suffix keeps it a long in the store.
        server.store.add("topics", Host.record("id", 2425707702L, "title", "#大学生影像计划#", "hot", true));
        server.store.add("posts", Host.record("user_key", "uk-s3", "body", "毕业照 #大学生影像计划#", "photos", Arrays.asList(
                Host.record("big_url", "https://img.example.test/1.jpg", "origin_width", 300, "origin_height", 300),
                Host.record("big_url", "https://img.example.test/2.jpg", "origin_width", 300, "origin_height", 300),
                Host.record("big_url", "https://img.example.test/3.jpg", "origin_width", 300, "origin_height", 300))));

        MainActivity main = FriendTimelineJobTest.discover();
        Host.tap(main.findViewById(R.id.tv_search));
        Activity search = Host.next(3000);
        // Reads the screen's own view model. The hot-topic value stays null until loaded, so the
        // check is polled.
        DiscoverSearchViewModel vm = ViewModelProviders.of((FragmentActivity) search).get(DiscoverSearchViewModel.class);
        assertTrue(FriendTimelineJobTest.shows(5000, () -> vm.getMHotListTopics().getValue() != null && vm.getMHotListTopics().getValue()
                .stream().anyMatch(t -> t.id == 2425707702L && "#大学生影像计划#".equals(t.title))));
    }
}
