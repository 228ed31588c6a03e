package com.veldatia.one.app.live.ui;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.R;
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

/**
 * Job 85: a live session, opened by the scheme new_live: the viewer sees the room and its comments, follows it,
 * comments (an empty comment is not sent), looks at its goods and leaves; once the session is over, the live entry
 * leads to the replays and the shows to come, one of which the viewer books into the phone's calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LivePlayerMainJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void loggedIn() {
        Host.configuredAndSignedIn("tok-lv1", "uk-lv1", "橙子", "cellphone_state", true);
    }

    /** The dialog the screen shows, of the type given, once it is on screen. */
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
        }
        return null;
    }

    /** The button of the list's row that shows the title. */
    private static TextView review(View list, String title) {
        View row = Host.findText(list, title);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.btnReview);
    }

    /** The replay list, opened from the live entry. */
    private static Activity replays(FragmentActivity from) {
        ARouter.getInstance().build("/live_av/live_turning_activity").withString("room_type", "store").navigation(from);
        Activity turning = Host.next(3000);
        assertTrue(String.valueOf(turning), turning instanceof LiveTurningActivity);
        Activity replays = Host.next(5000);
        assertTrue(String.valueOf(replays), replays instanceof LiveReplayListActivity);
        assertTrue(turning.isFinishing());
        // The list fills on the pull-to-refresh the screen starts itself, which runs on animation frames.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(replays.getWindow().getDecorView(), "轻食厨房第31期") != null));
        return replays;
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void watchesCommentsAndFindsTheReplaysAfterwards() {
        BackendServer server = Host.server();
        Map<String, Object> room = server.store.add("live_rooms", record("room_type", "store", "room_name", "轻食厨房直播间",
                "status", "living", "enable_live", true, "room_session_id", 31, "group_id", "grp-31",
                "play_uri", "/live/31.flv", "room_post", "欢迎来到直播间，下单请点购物袋"));
        Object roomId = room.get("id");
        server.store.add("live_viewers", record("room_id", roomId, "room_session_id", 31, "user_key", "uk-lv2"));
        server.store.add("live_messages", record("room_id", roomId, "room_session_id", 31, "user_key", "uk-lv2",
                "user_name", "小满", "content", "今天有什么优惠？"));
        server.store.add("live_messages", record("room_id", roomId, "room_session_id", 30, "user_key", "uk-lv2",
                "user_name", "小满", "content", "上一场的留言"));
        server.store.add("live_goods", record("room_id", roomId, "id", 501, "title", "低脂鸡胸肉", "base_price", "29.9"));
        server.store.add("live_goods", record("room_id", roomId, "id", 502, "title", "全麦面包", "base_price", "19.9"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://new_live/store");
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof LivePlayerMainActivity);
        LivePlayerMainActivity live = (LivePlayerMainActivity) next;
        View root = live.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "轻食厨房直播间") != null));
        TextView goodsNum = live.findViewById(R.id.tvShopNumber);
        assertEquals("2", goodsNum.getText().toString());
        // Entering the room (after the chat login) counts the viewer; the session's comments show, not the last one's.
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/live_rooms/" + roomId + "/enter") != null));
        assertTrue(Host.await(3000, () -> server.store.list("live_viewers").stream().anyMatch(v -> "uk-lv1".equals(v.get("user_key")))));
        // The room's message of the entry: two in the room now.
        assertTrue(Host.await(3000, () -> "2人观看".contentEquals(((TextView) Host.seen(live.findViewById(R.id.tv_number))).getText())));
        assertTrue(Host.await(3000, () -> Host.findText(root, "欢迎来到直播间，下单请点购物袋") != null));
        assertNotNull(Host.findText(root, "小满:今天有什么优惠？"));
        assertTrue(Host.findText(root, "小满:上一场的留言") == null);

        // Follow the room.
        TextView follow = live.findViewById(R.id.btnFollow);
        assertEquals("关注", follow.getText().toString());
        Host.tap(follow);
        assertTrue(Host.await(5000, () -> "已关注".contentEquals(follow.getText())));
        assertEquals(1, server.store.list("live_follows").stream().filter(f -> "uk-lv1".equals(f.get("user_key"))
                && String.valueOf(roomId).equals(String.valueOf(f.get("room_id")))).count());

        // A comment: sending with nothing written sends nothing and keeps the box open; then one is sent.
        Host.tap(live.findViewById(R.id.tvMessage));
        assertTrue(Host.await(3000, () -> dialog(live, com.veldatia.one.app.live.ui.dialog.SendMsgDialogFragment.class) != null));
        View box = dialog(live, com.veldatia.one.app.live.ui.dialog.SendMsgDialogFragment.class).getDialog().getWindow().getDecorView();
        Host.tap(box.findViewById(R.id.btnSend));
        Host.idle(300);
        assertTrue(dialog(live, com.veldatia.one.app.live.ui.dialog.SendMsgDialogFragment.class) != null);
        assertEquals(2, server.store.list("live_messages").size());
        Host.idle(700);
        Host.type((EditText) box.findViewById(R.id.etMessage), "鸡胸肉能做几种吃法？");
        Host.tap(box.findViewById(R.id.btnSend));
        assertTrue(Host.await(5000, () -> server.store.list("live_messages").size() == 3));
        Map<String, Object> said = last(server.store.list("live_messages"));
        assertEquals("鸡胸肉能做几种吃法？", said.get("content"));
        assertEquals("uk-lv1", said.get("user_key"));
        assertEquals("31", String.valueOf(said.get("room_session_id")).replace(".0", ""));
        // The room's message goes to those in it: the comment shows in the chat.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "橙子:鸡胸肉能做几种吃法？") != null));

        // The goods of the session.
        Host.tap(live.findViewById(R.id.ivShopDialog));
        assertTrue(Host.await(5000, () -> dialog(live, com.veldatia.one.app.live.ui.dialog.LiveShopCartDialogFragment.class) != null));
        View cart = dialog(live, com.veldatia.one.app.live.ui.dialog.LiveShopCartDialogFragment.class).getDialog().getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(cart, "低脂鸡胸肉") != null));
        assertNotNull(Host.findText(cart, "全麦面包"));
        dialog(live, com.veldatia.one.app.live.ui.dialog.LiveShopCartDialogFragment.class).dismiss();
        Host.idle(100);

        // Leave: the viewer is no longer counted.
        Host.tap(live.findViewById(R.id.ivClose));
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/live_rooms/" + roomId + "/leave") != null));
        assertTrue(Host.await(3000, () -> server.store.list("live_viewers").stream().noneMatch(v -> "uk-lv1".equals(v.get("user_key")))));
        assertTrue(live.isFinishing());

        // The session ends; the live entry now leads to the replays, newest first.
        room = server.store.find("live_rooms", "id", roomId);
        room.put("status", "finish");
        server.store.add("live_replays", record("room_type", "store", "room_session_id", 30, "video_id", "v-30",
                "detail", "减脂早餐怎么搭", "live_streamer", "营养师阿宁", "status", "finish", "begin_unix", 0));
        server.store.add("live_replays", record("room_type", "store", "room_session_id", 31, "video_id", "v-31",
                "detail", "轻食厨房第31期", "live_streamer", "营养师阿宁", "status", "finish", "begin_unix", 0));
        long saturday = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        server.store.add("live_replays", record("room_type", "store", "room_session_id", 32, "detail", "轻食厨房第32期",
                "live_streamer", "营养师阿宁", "status", "init", "begin_unix", saturday, "begin_at_str", "周六 19:00"));
        server.store.add("live_replays", record("room_type", "store", "room_session_id", 33, "detail", "轻食厨房第33期",
                "live_streamer", "营养师阿宁", "status", "init", "begin_unix", saturday + 7 * 24 * 3600 * 1000L,
                "begin_at_str", "下周六 19:00"));
        Activity replays = replays(from);
        View list = replays.getWindow().getDecorView();
        assertNotNull(Host.findText(list, "减脂早餐怎么搭"));
        assertNotNull(Host.findText(list, "Live replay list time 周六 19:00"));
        // A show to come is booked into the phone's calendar; the other is not.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TextView book = review(list, "轻食厨房第32期");
        assertEquals("预约", book.getText().toString());
        Host.tap(book);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已预约", book.getText().toString());
        assertEquals("预约", review(list, "轻食厨房第33期").getText().toString());
        // Left and opened again, the list reads the booking back from the calendar.
        replays.finish();
        Host.idle(800);
        replays = replays(from);
        list = replays.getWindow().getDecorView();
        assertEquals("已预约", review(list, "轻食厨房第32期").getText().toString());
        assertEquals("预约", review(list, "轻食厨房第33期").getText().toString());
        // A replay: the room it came from, which the viewer follows.
        TextView review = review(list, "轻食厨房第31期");
        assertEquals("查看回放", review.getText().toString());
        Host.tap(review);
        Activity replay = Host.next(3000);
        assertTrue(String.valueOf(replay), replay instanceof LiveReplayActivity);
        View anchor = replay.findViewById(R.id.layoutAnchor);
        assertTrue(Host.await(5000, () -> Host.findText(anchor, "轻食厨房直播间") != null));
        assertNotNull(Host.findText(anchor, "已关注"));
        assertEquals("31", server.last("GET", "/api/v1/live_rooms").query.get("id"));
    }
}
