/*
 * Drives the punch-group screens end to end against the in-process backend server. Each test seeds
 * the server's store with activities, memberships and records, logs a token in, and opens the list
 * through the app's scheme router. It then taps through the screens and checks both the text shown
 * and the requests and store rows the server holds afterwards. The helpers share the one server
 * returned by Host.server() and the TOKEN member. List text is looked up through seek, because a
 * RecyclerView does not lay out rows that are off screen.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 55: punch groups. Six joined groups show five and a "more" row, which unfolds the sixth; a group's check-in
 * opens a post for its next day, an emptied post is refused, and the post sent checks the group in for today. A group
 * not yet started is joined from its page; its ranking lists its members and its tip shows its rules, its reminder is
 * set, and leaving it makes it one to join again.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthPunchListActivityJobTest {

    /**
     * Token of the member that group enrolls in each activity it makes; the first test logs in
     * with it, so the list shows those groups as joined.
     */
    private static final String TOKEN = "token-punch";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Adds an activity titled with name plus 挑战, enrolls TOKEN in it, and adds checkins past
     * records for that member, then returns the id the store assigned. With checkins of 4 the
     * member has four days behind it, so the next check-in post is for day 5.
     */
    private static Object group(String name, int checkins) {
        BackendServer server = Host.server();
        Object id = server.store.add("checkin_activities", record("title", name + "挑战", "short_title", name,
                "activity_type", "normal", "type", "normal", "joined_count", 120, "post_channel_id", 7,
                "required_checkin_count", 21)).get("id");
        server.store.add("checkin_users", record("token", TOKEN, "checkin_activity_id", id, "state", "initialized"));
        for (int i = 0; i < checkins; i++) {
            server.store.add("checkin_records", record("token", TOKEN, "checkin_activity_id", id, "record_on", "2026-01-0" + (i + 1)));
        }
        return id;
    }

    /**
     * Returns the rule dialog fragment's view, or null while the fragment is not attached or has
     * no view, so callers can poll it until the tip has opened.
     */
    private static View rules(Activity ranking) {
        android.support.v4.app.Fragment dialog = ((FragmentActivity) ranking).getSupportFragmentManager().findFragmentByTag("PunchRuleDialog");
        return dialog == null ? null : dialog.getView();
    }

    /**
     * Counts every recorded server call to the posts endpoint, whatever its method; comparing the
     * count before and after an action shows whether a send reached the server.
     */
    private static long posts(BackendServer server) {
        return server.calls().stream().filter(c -> c.path.equals("/api/v1/posts.json")).count();
    }

    /** The text shown in the list, scrolled to as a finger would from the top; null when the list has none. */
    private static TextView seek(View root, String text) {
        // Scans from the top and moves half a list height per step, so no row is skipped between
        // looks. The loop gives null after 30 steps or as soon as the list can scroll no further
        // down.
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        Host.idle(20);
        for (int i = 0; i < 30; i++) {
            TextView found = Host.findText(list, text);
            if (found != null) return found;
            if (!list.canScrollVertically(1)) return null;
            list.scrollBy(0, list.getHeight() / 2);
            Host.idle(20);
        }
        return null;
    }

    @Test
    public void aGroupIsCheckedInWithAPost() {
        BackendServer server = Host.server();
        // The walking group has four past check-ins; with the five groups that follow, TOKEN is in
        // six groups, one more than the folded list shows.
        Object walk = group("万步走", 4);
        for (String name : new String[]{"早睡", "喝水", "拉伸", "冥想", "少糖"}) group(name, 1);
        // No membership row is added for this activity, so it is not among the member's groups.
        server.store.add("checkin_activities", record("title", "跳绳挑战", "short_title", "跳绳", "activity_type", "normal",
                "type", "normal", "joined_count", 88));
        Host.logIn(TOKEN, "u-punch", "punch");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

        // A plain activity gives the scheme router a context to start the list from; Host.next
        // then waits up to ten seconds for the screen it opens.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.comeBaby(from, "health_punch_list");
        Activity next = Host.next(10000);
        assertTrue(String.valueOf(next), next instanceof HealthPunchListActivity);
        View root = next.getWindow().getDecorView();
        // The 查看更多 row appears only once the groups have loaded, so waiting for it also waits for
        // the list data.
        assertTrue(Host.await(5000, () -> seek(root, "查看更多") != null));
        assertNotNull(seek(root, "我的打卡"));
        assertNotNull(seek(root, "万步走"));
        // 少糖 is the sixth joined group, hidden until the more row is tapped; after that the row
        // reads 收起.
        assertNull(seek(root, "少糖"));
        Host.tap(seek(root, "查看更多"));
        assertNotNull(seek(root, "少糖"));
        assertNotNull(seek(root, "收起"));

        // The walking group's check-in: a post for its fifth day.
        View walkRow = (View) seek(root, "万步走").getParent();
        // The status label sits in the same row as the title and is reached through the title's
        // parent.
        TextView punch = walkRow.findViewById(R.id.tv_punch_status);
        assertEquals("打卡", punch.getText().toString());
        Host.tap(punch);
        Activity post = Host.next(3000);
        assertTrue(String.valueOf(post), post instanceof StatusPostTextActivity);
        EditText content = post.findViewById(R.id.et_content);
        // Four past records plus this one: the post is prefilled for day 5.
        assertEquals("第5天打卡", content.getText().toString());

        // Emptied, the post is refused and nothing is sent.
        long before = posts(server);
        // Cleared text is refused when the menu item with id 1 is used: the cannot_be_blank toast
        // shows and the post count stays where it was.
        Host.type(content, "");
        Host.menu(post, 1);
        Host.idle(200);
        assertEquals(post.getString(R.string.cannot_be_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(before, posts(server));

        Host.type(content, "第5天打卡，走了一万二千步");
        Host.menu(post, 1);
        assertTrue(Host.await(5000, post::isFinishing));
        // record_on is compared as a yyyy-MM-dd string, so today is formatted the same way, in a
        // fixed locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(1, server.store.list("checkin_records").stream()
                .filter(r -> TOKEN.equals(r.get("token")) && today.equals(r.get("record_on"))).count());
        // The check-in request names the walking group's id in its query; the post body only has
        // to end with the typed text.
        assertEquals(String.valueOf(walk), server.last("POST", "/api/v2/checkin_records").query.get("checkin_activity_id"));
        Map<?, ?> sent = (Map<?, ?>) server.last("POST", "/api/v1/posts.json").param("post");
        assertTrue(String.valueOf(sent.get("body")).endsWith("第5天打卡，走了一万二千步"));

        // Back on the list, the group is checked in for today.
        assertTrue(Host.await(5000, () -> {
            TextView t = seek(root, "万步走");
            return t != null && "已打卡".contentEquals(((TextView) ((View) t.getParent()).findViewById(R.id.tv_punch_status)).getText());
        }));
        TextView done = ((View) seek(root, "万步走").getParent()).findViewById(R.id.tv_punch_status);
        // A checked-in row's status is disabled as well as relabelled.
        assertFalse(done.isEnabled());
    }

    @Test
    public void aGroupIsJoinedRankedAndLeft() {
        BackendServer server = Host.server();
        String token = "token-punch-join";
        // Starting tomorrow means the group is not under way when joined, and the detail screen
        // then shows the start date.
        String starts = java.time.LocalDate.now().plusDays(1).toString();
        // rank_desc is the text that the ranking tip's rule dialog must show.
        Object run = server.store.add("checkin_activities", record("title", "晨跑挑战", "short_title", "晨跑", "activity_type",
                "CheckinActivity", "type", "normal", "state", "opened", "enabled", true, "started_at", starts,
                "required_checkin_count", 21, "rank_desc", "每天打卡一次，星星按连续天数累计")).get("id");
        // A second member, enrolled beforehand, makes the count read 1 before the join and 2
        // after, and gives the ranking a name to show.
        server.store.add("users", record("user_key", "u-punch-mate", "nick_name", "跑友"));
        server.store.add("sessions", record("token", "token-punch-mate", "user_key", "u-punch-mate"));
        server.store.add("checkin_users", record("token", "token-punch-mate", "checkin_activity_id", run, "state", "initialized"));
        Host.logIn(token, "u-punch-join", "晨跑者", "cellphone_state", true);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.comeBaby(from, "health_punch_list");
        Activity list = Host.next(10000);
        View root = list.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> seek(root, "晨跑") != null));
        Host.tap((View) seek(root, "晨跑").getParent());
        Activity page = Host.next(3000);
        assertTrue(String.valueOf(page), page instanceof HealthPunchDetailActivity);
        View detail = page.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(detail, "立即参加") != null));
        assertNotNull(Host.findText(detail, "晨跑挑战"));
        assertNotNull(Host.findText(detail, "1人已参加"));

        // Joined: the group starts tomorrow.
        Host.tap(page.findViewById(R.id.ll_bottom_view));
        // After the join the bottom area shows when check-ins begin, built from the same starts
        // string.
        assertTrue(Host.await(5000, () -> Host.findText(detail, "打卡从" + starts + "开始") != null));
        assertNotNull(Host.findText(detail, "2人正在打卡"));
        assertEquals(String.valueOf(run), server.last("POST", "/api/v2/checkin_user_infos").query.get("checkin_activity_id"));

        // The ranking of its members.
        Host.tap(Host.seen(page.findViewById(R.id.tv_punch_rank)));
        Activity ranking = Host.next(3000);
        assertTrue(String.valueOf(ranking), ranking instanceof HealthPunchRankingNormalActivity);
        assertTrue(Host.await(5000, () -> Host.findText(ranking.getWindow().getDecorView(), "跑友") != null));
        // Its rules, from the tip.
        Host.menu(ranking, R.id.action_tip);
        assertTrue(Host.within(3000, () -> rules(ranking) != null && Host.findText(rules(ranking), "每天打卡一次，星星按连续天数累计") != null));
        ranking.finish();

        // Its reminder, at ten by default; then leaving it.
        Host.tap(Host.seen(page.findViewById(R.id.tv_punch_setting)));
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof HealthPunchSettingActivity);
        Host.idle(600);
        Host.tap(settings.findViewById(R.id.cb_reminder));
        // Switching the reminder on with no time picked stores the 10:00 default and notify_state
        // 1 in the member's row.
        assertTrue(Host.await(5000, () -> Host.findText(settings.getWindow().getDecorView(), "每日10:00") != null));
        Map<String, Object> mine = server.store.find("checkin_users", "token", token);
        assertEquals(1, mine.get("notify_state"));
        assertEquals("10:00", mine.get("notify_at"));
        Host.tap(settings.findViewById(R.id.btn_quit));
        android.app.AlertDialog sure = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // In this dialog the negative button confirms leaving; afterwards the member's row is gone
        // and the detail page offers joining again.
        Host.tap(sure.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Host.await(5000, settings::isFinishing));
        assertNull(server.store.find("checkin_users", "token", token));
        assertTrue(Host.await(5000, () -> Host.findText(detail, "立即参加") != null));
    }
}
