/*
 * Drives the messages flow end to end against the BackendServer that Host provides. The test seeds
 * unread notifications, official-account sessions, their messages and one reward message into the
 * server's store. It then opens Main on Mine and walks screen by screen, checking both what the
 * views show and what the store holds afterwards. Each kind of record is also seeded for a second
 * user key, so every list check also proves the lists filter by the signed-in user. The two
 * helpers at the end find the recycler row around a view and find the level-up dialog by its
 * fragment tag.
 */
package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 13: messages. A reward message the server holds pops up once on Mine. From the message centre the user opens the new fans, sees who followed, and leaving the list
 * marks those notifications read on the server (the other kinds stay unread). Its system notices list the user's
 * conversations with the official accounts: one opened shows its messages, another is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * Starts the server once for the class; the test method calls Host.server() again to get the
     * server whose store it seeds.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void newFansAreShownAndMarkedRead() {
        BackendServer server = Host.server();
        // Records count as this user's only when their user_key is "uk-msg"; any seeded with
        // "uk-other" must never show on screen.
        Mine.login("tok-msg", "uk-msg", "消息用户");
        // Two unread friendship notifications for this user. Their follower nicknames are what the
        // new-fans list must show, and both must read true once the list is left.
        Map<String, Object> fan1 = server.store.add("notifications", record("user_key", "uk-msg", "type", "friendship",
                "read", false, "created_at", "2026-12-14T08:00:00+08:00",
                "follower", record("id", 11, "user_key", "uk-a", "nickname", "阿花")));
        Map<String, Object> fan2 = server.store.add("notifications", record("user_key", "uk-msg", "type", "friendship",
                "read", false, "created_at", "2026-12-15T09:30:00+08:00",
                "follower", record("id", 12, "user_key", "uk-b", "nickname", "大壮")));
        // An unread notification of another type: it must still read false after the fans list is
        // left, so the clear is shown to touch friendship notifications only.
        Map<String, Object> comment = server.store.add("notifications", record("user_key", "uk-msg", "type", "comment",
                "read", false, "created_at", "2026-12-15T11:00:00+08:00"));
        // Another user's new fan: its nickname must not show, not even after scrolling through
        // every row.
        server.store.add("notifications", record("user_key", "uk-other", "type", "friendship",
                "read", false, "created_at", "2026-12-15T10:00:00+08:00",
                "follower", record("id", 13, "user_key", "uk-c", "nickname", "别人的粉丝")));
        // Two sessions for this user: helper must survive to the end, while events is the one
        // deleted by a long press.
        Map<String, Object> helper = server.store.add("system_sessions", record("user_key", "uk-msg", "account_id", "acc-1",
                "account_name", "健康小助手", "account_avatar", "", "is_vip", false));
        Map<String, Object> events = server.store.add("system_sessions", record("user_key", "uk-msg", "account_id", "acc-2",
                "account_name", "活动通知", "account_avatar", "", "is_vip", false));
        // Same account_id as helper but another user's session, so its name proves the session
        // list filters by user and not by account.
        server.store.add("system_sessions", record("user_key", "uk-other", "account_id", "acc-1", "account_name", "别人的助手"));
        // acc-1 gets two messages. The newer text is what the centre row must show as its latest;
        // the older one shows only inside the opened conversation, and opening it must set its
        // read flag.
        Map<String, Object> welcome = server.store.add("system_messages", record("user_key", "uk-msg", "account_id", "acc-1",
                "kind", "text", "content", "欢迎加入", "send_at", "2026-12-10T08:00:00+08:00"));
        server.store.add("system_messages", record("user_key", "uk-msg", "account_id", "acc-1",
                "kind", "text", "content", "本周报告已生成", "send_at", "2026-12-15T09:00:00+08:00"));
        server.store.add("system_messages", record("user_key", "uk-msg", "account_id", "acc-2",
                "kind", "text", "content", "周末活动开始了", "send_at", "2026-12-12T10:00:00+08:00"));
        // The remark holds an x where the score goes: with score 15, "获得x积分" must be shown as
        // "获得15积分" in the dialog.
        Map<String, Object> reward = server.store.add("reward_messages", record("user_key", "uk-msg", "msg_type", "level_up",
                "content", record("name", "坚持达人", "last_level", "LV1", "current_level", "LV2", "remark", "获得x积分", "score", 15)));

        MainActivity main = Mine.open();
        // levelUp stays null until the dialog fragment is attached and has a view, so the wait
        // covers both the fragment appearing and its text being bound.
        assertTrue(Host.await(5000, () -> levelUp(main) != null && Host.findText(levelUp(main), "坚持达人") != null));
        assertNotNull(Host.findText(levelUp(main), "获得15积分"));
        // Showing the dialog must already have flagged the reward read on the server, which is
        // what keeps it from popping up a second time.
        assertEquals(Boolean.TRUE, server.store.find("reward_messages", "id", reward.get("id")).get("read"));
        // The dialog's attachment row opens the attachment page and closes the dialog.
        Host.tap(levelUp(main).findViewById(R.id.ll_attachment_layout));
        // The activity the tap started is picked up here, within 3000 ms.
        Activity attachment = Host.next(3000);
        assertTrue("the attachment page, got " + attachment, attachment instanceof BrowserActivity);
        // The page's content view wraps a platform WebView; the Robolectric shadow of that inner
        // view records the last URL it was asked to load.
        String loaded = org.robolectric.Shadows.shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                attachment.findViewById(R.id.wv_content)).getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(DietitianUrlUtils.account_attachment));
        // The same tap also dismissed the dialog, so its fragment can no longer be found by tag.
        assertNull(levelUp(main));
        attachment.finish();

        // Mine's message button opens the message centre (the route /account/message_category).
        Host.tap(main.findViewById(R.id.fl_msg));
        Activity centre = Host.next(3000);
        assertTrue("the message centre, got " + centre, centre instanceof MsgCategoryActivityV2);
        Host.tap(centre.findViewById(R.id.tv_new_fans));
        Activity fans = Host.next(3000);
        assertTrue("the new fans, got " + fans, fans instanceof NotificationActivity);
        View root = fans.getWindow().getDecorView();
        // Waits for the newer fan's nickname, which confirms the list has loaded from the server.
        assertTrue(Host.await(5000, () -> Host.findText(root, "大壮") != null));
        // A notification row holds its sender and no views of other screens: less than half the page high.
        View row = Host.findText(root, "大壮");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // The loop above climbed to the recycler's direct child, and that child's own nickname
        // view must hold the sender, so the row is the one that holds it.
        assertEquals("大壮", ((android.widget.TextView) row.findViewById(R.id.nickname)).getText().toString());
        // Zero height would mean the row was never laid out; more than half the window would mean
        // the item layout pulled in views from other screens.
        assertTrue(row.getHeight() + " of " + root.getHeight(), row.getHeight() > 0 && row.getHeight() < root.getHeight() / 2);
        // 阿花 may lie below the fold, so scrollTo moves each shown list row by row; if it is not
        // found, the failure message lists every text shown.
        assertNotNull(Mine.texts(root), Mine.scrollTo(fans, "阿花"));
        // Scrolling through every row never reaches the other user's fan.
        assertNull(Mine.scrollTo(fans, "别人的粉丝"));

        // Leaving the list asks the server to mark the friendship notifications read.
        fans.onBackPressed();
        // onBackPressed only finishes the screen; the wait at 108 can hold only if leaving it
        // sends the clear request.
        assertTrue(fans.isFinishing());
        // A finished activity is not destroyed on its own here, so the test drives onDestroy
        // itself through Instrumentation.
        new android.app.Instrumentation().callActivityOnDestroy(fans);
        // Waits on the newer fan only; the older one is then checked at once, since a single clear
        // request must mark both.
        assertTrue(Host.await(5000, () -> Boolean.TRUE.equals(server.store.find("notifications", "id", fan2.get("id")).get("read"))));
        assertEquals(Boolean.TRUE, server.store.find("notifications", "id", fan1.get("id")).get("read"));
        // The clear request arrives as a DELETE on this path.
        assertNotNull(server.last("DELETE", "/api/v1/notifications/clear"));
        // The other notification type keeps its read flag at false.
        assertEquals(Boolean.FALSE, server.store.find("notifications", "id", comment.get("id")).get("read"));

        // 系统通知: each official account's conversation with its newest message; one opened shows its messages,
        // another is deleted with a long press.
        ((android.support.design.widget.TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The tab's list lies inside the centre's window, so searching its decor view reaches the
        // session rows.
        View list = centre.getWindow().getDecorView();
        // The acc-1 row shows its newest message, not the older welcome text.
        assertTrue(Host.await(5000, () -> Host.findText(list, "本周报告已生成") != null));
        assertNotNull(Host.findText(list, "周末活动开始了"));
        // The other user's session, although it uses acc-1, is not listed.
        assertNull(Host.findText(list, "别人的助手"));
        // row() climbs to the recycler child, so the tap lands on the row that carries the click
        // handler rather than on the name's text view.
        Host.tap(row(Host.findText(list, "健康小助手")));
        Activity detail = Host.next(3000);
        assertTrue("a conversation, got " + detail, detail instanceof SystemMsgDetailActivity);
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "欢迎加入") != null));
        assertNotNull(Host.findText(detail.getWindow().getDecorView(), "本周报告已生成"));
        // Opening the conversation flags even its older message as read on the server.
        assertEquals(Boolean.TRUE, server.store.find("system_messages", "id", welcome.get("id")).get("read"));
        detail.finish();

        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(row(Host.findText(list, "活动通知")).performLongClick());
        // The long press opens a confirm dialog; its positive button is the one that deletes.
        View delete = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // The button must come within the user's reach within 3000 ms before it is tapped.
        assertTrue(Host.within(3000, () -> Host.inReach(delete)));
        Host.tap(delete);
        // The session record must leave the server first; the row must then leave the list.
        assertTrue(Host.await(5000, () -> server.store.find("system_sessions", "id", events.get("id")) == null));
        assertTrue(Host.await(3000, () -> Host.findText(list, "活动通知") == null));
        // The other session stays both on screen and in the store.
        assertNotNull(Host.findText(list, "健康小助手"));
        assertNotNull(server.store.find("system_sessions", "id", helper.get("id")));
    }

    /** The list row that holds a view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        // Returns the direct child of the nearest RecyclerView ancestor; v must lie inside one, or
        // the climb fails once it passes the window's root.
        return v;
    }

    /** The level-up dialog's view, or null while none shows. */
    private static View levelUp(MainActivity main) {
        // The dialog is looked up by the tag it is shown with; a missing fragment and a fragment
        // whose view is not yet created both count as no dialog.
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("AchievementRewardDialog");
        return dialog == null ? null : dialog.getView();
    }
}
