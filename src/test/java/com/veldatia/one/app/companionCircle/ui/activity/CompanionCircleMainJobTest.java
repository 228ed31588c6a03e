/*
 * Walks the companion circle screens end to end against the in-process backend. Each test seeds
 * circles, members, messages and daily records in the backend store, opens the circle through the
 * group_home scheme, and works through it with Host taps, typing and menus. It then checks the
 * views and the records the server stored or removed. The first test follows an owner through the
 * message board, renaming and removing a member. The second follows a newcomer through getting a
 * circle, inviting, joining by code and quitting. last and rowOf are small helpers for reading the
 * newest store record and finding a member row.
 */
package com.veldatia.one.app.companionCircle.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 79: the companion circle, opened by the scheme group_home. The owner reads the members and the message board,
 * leaves a message, renames the circle in its settings, and removes a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CompanionCircleMainJobTest {

    /**
     * Starts the shared backend before any test, so the screens' first requests have a server.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Returns the newest record. The list must not be empty, or get(-1) throws.
     */
    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void ownerTalksRenamesAndRemovesAMember() {
        BackendServer server = Host.server();
        // Signs in uk-cc1, the owner of the circle seeded below, so the owner's menu and settings
        // are available.
        Host.configuredAndSignedIn("tok-cc1", "uk-cc1", "阿青", "cellphone_state", true);
        // The stored id of 小鹿 is kept, to match the member_id the removal request sends.
        Object deerId = server.store.add("users", record("user_key", "uk-cc2", "nick_name", "小鹿", "gender", "女",
                "continuous_active_days", 12)).get("id");
        server.store.add("users", record("user_key", "uk-cc3", "nick_name", "大熊"));
        Object cycle = server.store.add("friends_cycles", record("cycle_name", "周末徒步小队", "declaration", "一起瘦到夏天",
                "owner_key", "uk-cc1", "state", "normal", "invite_code", "HIKE01")).get("id");
        // The owner's circle nickname 队长 is what the member list must show for uk-cc1.
        server.store.add("friends_cycle_members", record("cycle_id", cycle, "user_key", "uk-cc1", "cycle_nickname", "队长"));
        server.store.add("friends_cycle_members", record("cycle_id", cycle, "user_key", "uk-cc2"));
        server.store.add("friends_cycle_members", record("cycle_id", cycle, "user_key", "uk-cc3"));
        long now = System.currentTimeMillis();
        server.store.add("friends_cycle_messages", record("cycle_id", cycle, "user_key", "uk-cc2", "content", "今天走了一万步",
                "record_time", now - 60_000));
        server.store.add("friends_cycle_messages", record("cycle_id", cycle, "user_key", "uk-cc3", "content", "明早七点集合",
                "record_time", now - 30_000));

        // One record belongs to a member and one to uk-cc9, who is outside the circle. Only the
        // first may appear in the day's records.
        server.store.add("friends_cycle_records", record("user_key", "uk-cc2", "date", "12月15日", "content", "早餐 燕麦粥",
                "record_time", "08:10"));
        server.store.add("friends_cycle_records", record("user_key", "uk-cc9", "date", "12月15日", "content", "圈外人的午餐",
                "record_time", "12:00"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://group_home");
        Activity circle = Host.next(3000);
        assertTrue(String.valueOf(circle), circle instanceof CompanionCircleMainActivity);
        View root = circle.getWindow().getDecorView();
        View members = circle.findViewById(R.id.rv_friends);
        // The first visit asks for the floating-window permission; the user declines.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(Host.within(3000, () -> Host.inReach(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        Host.idle(50);
        // The title comes from the server's cycle_name, so it is awaited rather than read at once.
        assertTrue(Host.await(5000, () -> "周末徒步小队".contentEquals(circle.getTitle())));
        assertTrue(Host.await(5000, () -> Host.findText(members, "大熊") != null));
        assertNotNull(Host.findText(root, "结伴圈宣言：一起瘦到夏天"));
        assertNotNull(Host.findText(members, "队长"));
        assertNotNull(Host.findText(root, "明早七点集合"));
        assertNotNull(Host.findText(root, "今天走了一万步"));
        // The members' records of the day; not those of someone outside the circle.
        View records = circle.findViewById(R.id.rv_record);
        assertTrue(Host.await(3000, () -> Host.findText(records, "早餐 燕麦粥") != null));
        assertNull(Host.findText(records, "圈外人的午餐"));

        // Send with nothing written: the screen's own answer, nothing sent; then a message.
        EditText field = circle.findViewById(R.id.et_comment);
        Host.keyboard(circle, 400);
        Host.tap(circle.findViewById(R.id.layout_footer).findViewById(R.id.tv_comment));
        // Sending with the field empty must only toast "请输入留言", and no message_board_add POST may
        // reach the server.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.idle(100);
        assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v1/friends_cycle/message_board_add"));
        Host.type(field, "收到，我带水");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The message is found by content and not by count, because the two seeded messages share
        // the list.
        assertTrue(Host.await(5000, () -> server.store.list("friends_cycle_messages").stream()
                .anyMatch(m -> "收到，我带水".equals(m.get("content")))));
        Map<String, Object> sent = last(server.store.list("friends_cycle_messages"));
        assertEquals("uk-cc1", sent.get("user_key"));
        // Both sides go through String.valueOf, so the stored id and the posted cycle_id compare
        // alike whatever number type each has.
        assertEquals(String.valueOf(cycle), String.valueOf(sent.get("cycle_id")));
        assertTrue(Host.await(5000, () -> Host.findText(root, "收到，我带水") != null));

        // Settings › circle name: a blank name is refused on the spot, a new one is saved and titles the circle.
        Host.menu(circle, R.id.action_setting);
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof CompanionCircleSettingActivity);
        assertTrue(Host.await(5000, () -> Host.findText(settings.getWindow().getDecorView(), "周末徒步小队") != null));
        Host.tap(settings.findViewById(R.id.ll_set_circle_name));
        Activity naming = Host.next(3000);
        assertTrue(String.valueOf(naming), naming instanceof CircleNameSettingActivity);
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v1/friends_cycle/base_info") != null));
        Host.idle(300);
        // Three spaces count as blank, so the name is refused with a toast and no
        // change_cycle_profile request is made.
        Host.type(naming.findViewById(R.id.et_cycle_name), "   ");
        // Menu item 1 is the save action of the naming screen.
        Host.menu(naming, 1);
        Host.idle(100);
        assertEquals("请输入圈名称", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v1/friends_cycle/change_cycle_profile"));
        Host.type(naming.findViewById(R.id.et_cycle_name), "山野小分队");
        Host.menu(naming, 1);
        assertTrue(Host.await(5000, () -> naming.isFinishing()));
        // Renaming must change only cycle_name, so the declaration must still be the seeded
        // "一起瘦到夏天".
        assertEquals("山野小分队", server.store.find("friends_cycles", "id", cycle).get("cycle_name"));
        assertEquals("一起瘦到夏天", server.store.find("friends_cycles", "id", cycle).get("declaration"));
        // The circle screen underneath must take up the new name as its title.
        assertTrue(Host.await(3000, () -> "山野小分队".contentEquals(circle.getTitle())));
        settings.finish();

        // A member's avatar (the owner's menu): their card, then 移除TA with a reason.
        View deerRow = rowOf(Host.findText(members, "小鹿"));
        Host.tap(deerRow);
        // The card opens once the member's figures have come.
        assertTrue(Host.await(5000, () -> shadowOf(Host.app()).getLatestPopupWindow() != null
                && shadowOf(Host.app()).getLatestPopupWindow().isShowing()));
        PopupWindow card = shadowOf(Host.app()).getLatestPopupWindow();
        // The card shows "在线12天" from the continuous_active_days of 12 seeded for 小鹿.
        assertNotNull(Host.findText(card.getContentView(), "在线12天"));
        Host.tap(card.getContentView().findViewById(R.id.tv_remove));
        Activity remove = Host.next(3000);
        assertTrue(String.valueOf(remove), remove instanceof RemoveCircleFriendActivity);
        // Choosing the second reason is what the removal record must show as reason_b true and
        // reason_a false.
        Host.tap(remove.findViewById(R.id.tv_reason_second));
        Host.type(remove.findViewById(R.id.et_reason), "很久没来了");
        Host.tap(remove.findViewById(R.id.tv_remove));
        assertTrue(Host.await(5000, () -> remove.isFinishing()));
        Map<String, Object> removal = last(server.store.list("friends_cycle_removals"));
        assertEquals("uk-cc2", removal.get("user_key"));
        // The member_id can come back as a decimal such as 5.0, so ".0" is stripped before it is
        // compared with the stored id.
        assertEquals(String.valueOf(deerId), String.valueOf(removal.get("member_id")).replace(".0", ""));
        assertEquals(Boolean.TRUE, removal.get("reason_b"));
        assertEquals(Boolean.FALSE, removal.get("reason_a"));
        assertEquals("很久没来了", removal.get("reason"));
        // The removed member must leave the list, and the other member 大熊 must stay.
        assertTrue(Host.await(5000, () -> Host.findText(members, "小鹿") == null));
        assertNotNull(Host.findText(members, "大熊"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newcomerGetsACircleAndJoinsAFriendsByItsCode() {
        BackendServer server = Host.server();
        // uk-cc5 owns no circle yet, so opening the circle screen is what creates one for it.
        Host.configuredAndSignedIn("tok-cc5", "uk-cc5", "小禾", "cellphone_state", true);
        server.store.add("users", record("user_key", "uk-cc6", "nick_name", "阿木"));
        Object friends = server.store.add("friends_cycles", record("cycle_name", "早起打卡团", "declaration", "",
                "owner_key", "uk-cc6", "state", "normal", "invite_code", "RISE88")).get("id");
        server.store.add("friends_cycle_members", record("cycle_id", friends, "user_key", "uk-cc6"));

        // A first visit makes the user a circle of their own.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://group_home");
        Activity circle = Host.next(3000);
        assertTrue(String.valueOf(circle), circle instanceof CompanionCircleMainActivity);
        // A new circle is titled with the user's nickname followed by 的结伴圈, here "小禾的结伴圈".
        assertTrue(Host.await(5000, () -> "小禾的结伴圈".contentEquals(circle.getTitle())));
        Map<String, Object> own = server.store.find("friends_cycles", "owner_key", "uk-cc5");
        assertNotNull(own);

        // Invite: the own code shows and the invite picture is made, which 分享到圈子 hands to the post screen; a wrong
        // code is refused, the friend's joins their circle.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.tap(circle.findViewById(R.id.iv_invite));
        Activity invite = Host.next(3000);
        assertTrue(String.valueOf(invite), invite instanceof InviteFriendsActivity);
        assertTrue(Host.await(5000, () -> String.valueOf(own.get("invite_code"))
                .contentEquals(((android.widget.TextView) invite.findViewById(R.id.tv_my_code)).getText())));
        View picture = invite.findViewById(R.id.share_view).findViewById(R.id.rl_invite_layout);
        // Under native graphics the invite layout is measured, so it must have a real width and
        // height before it can become a picture.
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        assertNotNull(Host.findText(picture, String.valueOf(own.get("invite_code"))));
        // The picture is made a second after the screen opens.
        Host.within(1500, () -> false);
        Host.tap(invite.findViewById(R.id.ll_share_boohee));
        Activity post = Host.next(3000);
        assertTrue(String.valueOf(post), post instanceof StatusPostTextActivity);
        String path = post.getIntent().getStringExtra(StatusPostTextActivity.EXTRA_PICTURE);
        // The shared file must decode to an image as wide as the invite layout, which shows the
        // picture was drawn from that view.
        assertEquals(picture.getWidth(), android.graphics.BitmapFactory.decodeFile(path).getWidth());
        keep(path, "invite_picture");
        post.finish();
        EditText code = invite.findViewById(R.id.et_code);
        Host.type(code, "RISE00");
        Host.tap(invite.findViewById(R.id.tv_join));
        // RISE00 matches no invite code, so the server refuses it and the invite screen stays
        // open.
        assertTrue(Host.await(5000, () -> "邀请码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(invite.isFinishing());
        Host.idle(700);
        // RISE88 is the friend's code, so joining finishes the screen and moves uk-cc5 into that
        // circle.
        Host.type(code, "RISE88");
        Host.tap(invite.findViewById(R.id.tv_join));
        assertTrue(Host.await(5000, () -> invite.isFinishing()));
        assertEquals("成功加入结伴圈", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(friends), String.valueOf(server.store.find("friends_cycle_members", "user_key", "uk-cc5").get("cycle_id")));
        // Back on the circle: the friend's circle, with both of them.
        View members = circle.findViewById(R.id.rv_friends);
        assertTrue(Host.await(5000, () -> "早起打卡团".contentEquals(circle.getTitle())));
        // The circle screen reloads to the friend's circle, where both 阿木 and 小禾 are listed.
        assertTrue(Host.await(5000, () -> Host.findText(members, "阿木") != null && Host.findText(members, "小禾") != null));

        // Settings › exit, confirmed in its dialog: the user leaves the friend's circle.
        Host.menu(circle, R.id.action_setting);
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof CompanionCircleSettingActivity);
        Host.idle(300);
        Host.tap(settings.findViewById(R.id.ll_exit));
        // The exit confirmation is a support DialogFragment found by its tag, and img_exit is its
        // confirm control.
        View exit = ((android.support.v4.app.DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("ExitCompanionCircleDialog")).getView().findViewById(R.id.img_exit);
        assertTrue(Host.within(3000, () -> Host.inReach(exit)));
        Host.tap(exit);
        assertTrue(Host.await(5000, settings::isFinishing));
        assertNotNull(server.last("POST", "/api/v1/friends_cycle/quit"));
        // No membership row may remain that ties uk-cc5 to the friend's circle.
        assertTrue(server.store.list("friends_cycle_members").stream().noneMatch(m -> "uk-cc5".equals(m.get("user_key"))
                && String.valueOf(friends).equals(String.valueOf(m.get("cycle_id")))));
    }

    /** A copy of a shared picture under target/screens/, to look at. */
    static void keep(String path, String name) {
        // The target/screens folder is made first, because the output stream cannot create missing
        // folders.
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            // The file is decoded and written again as a full-quality PNG under the given name.
            android.graphics.BitmapFactory.decodeFile(path).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so the calling test fails.
            throw new IllegalStateException(e);
        }
    }

    /** The member list's row a view is in. */
    private static View rowOf(View inRow) {
        // Walks up the parents from the given view until the next parent is a RecyclerView, which
        // makes that view the row. The view must lie inside a RecyclerView.
        View v = inRow;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
