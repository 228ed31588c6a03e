/*
 * Tests the dine diary's note flow against a form definition stored under eating_note_form, whose
 * questions carry codes, types and a required flag. The first test goes from the empty home page
 * to its help page, then a refused save, a saved note with a reason of one's own, the listed note,
 * reopening it and deleting it by long press. The other two tests check how the reason dialog
 * stores typed reasons. The helpers reasons, answer and anyShown find the open reason dialog, read
 * a saved answer by question code, and search a view tree for any visible view with an id.
 */
package com.veldatia.one.app.tools.dineDiary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dineDiary.ui.dialog.OtherEatReasonDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;
import host.Host;

/**
 * Job 35: the dine diary, whose tip opens its help page. A meal note saved without its required question is held back with a hint; once the meal
 * is picked it is kept, with the feeling chosen, a reason of one's own (kept for next time) and the memo typed, and
 * today's page, under the month's calendar, lists it (tapped, it opens with its record) until a long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DineDiaryJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void aNoteNeedsItsMealThenShowsTodayUntilDeleted() {
        BackendServer server = DietJobs.launchSignedIn("tok-dd", "uk-dd");
        // The form has five questions, and only the meal question is required, so a save without
        // it must be held back.
        server.store.put("eating_note_form", Arrays.asList(
                Host.record("code", "photo", "type", "photo", "name", "用餐时间"),
                Host.record("code", "meal", "type", "select", "name", "哪一餐", "required", true, "questions", Arrays.asList(
                        Host.record("code", "breakfast", "name", "早餐"), Host.record("code", "lunch", "name", "午餐"))),
                Host.record("code", "feeling", "type", "select", "name", "吃完的感受", "required", false, "questions", Arrays.asList(
                        Host.record("code", "full", "name", "很饱"), Host.record("code", "fine", "name", "刚好"))),
                Host.record("code", "reason", "type", "select", "name", "为什么吃", "required", false, "questions", Arrays.asList(
                        Host.record("code", "hungry", "name", "饿了"), Host.record("code", "other", "name", "其它"))),
                Host.record("code", "memo", "type", "memo", "name", "备注")));
        // One reason is already stored for this user and should be offered in the reason dialog.
        // After 加班 is typed, there are two.
        server.store.add("eating_note_tips", Host.record("user_key", "uk-dd", "code", "reason", "tip", "看剧"));

        Activity home = DietJobs.follow("meal_notes_home");
        assertTrue(String.valueOf(home), home instanceof DineDiaryActivity);
        // tv_empty becoming visible shows that today has no notes yet.
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年M月"));
        // The calendar's month title uses the yyyy年M月 pattern of the current month.
        assertNotNull(Host.findText(home.getWindow().getDecorView(), month));
        // The tip opens the diary's help page.
        Host.menu(home, R.id.action_tip);
        Activity help = Host.next(BrowserActivity.class, 3000);
        assertTrue(Host.within(1000, () -> Host.findText(help.getWindow().getDecorView(), "饮食日记") != null));
        com.tencent.smtt.sdk.WebView web = help.findViewById(R.id.wv_content);
        // The WebView wrapper's inner view is cast to the platform WebView so its shadow can
        // report the last loaded URL, of which only the prefix is checked.
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl().startsWith("https://articles.example/webapp/articles/food_dietary_q"));
        help.finish();

        Host.tap(home.findViewById(R.id.btn_record));
        Activity note = Host.next(3000);
        assertTrue(String.valueOf(note), note instanceof DineDiaryRecordActivity);
        View form = note.findViewById(R.id.ll_record_layout);
        assertTrue(Host.await(5000, () -> Host.findText(form, "午餐") != null));

        // Only the feeling: the meal question shows its hint and nothing is sent.
        DietJobs.tapText(form, "刚好");
        Host.menu(note, R.id.action_save);
        Host.idle(300);
        // No POST reached the server, so the note was not sent.
        assertNull(server.last("POST", "/api/v1/eating_notes"));
        // Every question row may hold a tv_tips view, and findViewById returns only the first one,
        // so the whole tree is searched for any shown hint.
        assertTrue(anyShown(form, R.id.tv_tips));

        DietJobs.tapText(form, "午餐");
        // A reason of one's own: the one typed before is offered, a new one is typed and kept for next time.
        DietJobs.tapText(form, "其它");
        // The dialog appears after the tap, so the check is retried until it is up and lists the
        // reason stored before.
        assertTrue(Host.within(3000, () -> reasons(note) != null && Host.findText(reasons(note).getDialog().getWindow().getDecorView(), "看剧") != null));
        View reason = reasons(note).getDialog().getWindow().getDecorView();
        Host.type(reason.findViewById(R.id.et_content), "加班");
        Host.tap(reason.findViewById(R.id.btn_sure));
        assertTrue(Host.within(3000, () -> Host.findText(form, "加班") != null));
        Host.type(form.findViewById(R.id.edit_note), "吃得有点快");
        Host.idle(1100);
        Host.menu(note, R.id.action_save);
        assertTrue(Host.await(5000, note::isFinishing));
        Map<String, Object> saved = server.store.find("eating_notes", "user_key", "uk-dd");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> answers = (List<Map<String, Object>>) saved.get("notes");
        assertEquals("lunch", answer(answers, "meal"));
        assertEquals("fine", answer(answers, "feeling"));
        assertEquals("吃得有点快", answer(answers, "memo"));
        // The reason's answer is the fixed value reasonother, not the typed text. The third test
        // shows that the typed text travels in the entry's name.
        assertEquals("reasonother", answer(answers, "reason"));
        // The seeded reason plus 加班.
        assertEquals(2, server.store.list("eating_note_tips").size());

        // Back on today's page, the note is listed.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming home stands for coming back from the note screen, and the test
        // expects the list to reload then.
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.ll_pic_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, home.findViewById(R.id.tv_empty).getVisibility());
        View notes = home.findViewById(R.id.ll_pic_layout);
        // One note gives exactly one child in ll_pic_layout.
        assertEquals(1, ((android.view.ViewGroup) notes).getChildCount());
        assertNotNull(Host.findText(notes, "午餐"));
        // Tapped, the note opens with its record.
        Host.tap(notes.findViewById(R.id.constraint_layout_top));
        Activity opened = Host.next(3000);
        assertTrue(String.valueOf(opened), opened instanceof DineDiaryRecordActivity);
        assertTrue(Host.await(5000, () -> Host.findText(opened.findViewById(R.id.ll_record_layout), "吃得有点快") != null));
        opened.finish();

        // A long press deletes it: the server no longer holds it and today's page is empty again.
        notes.findViewById(R.id.shadow_layout).performLongClick();
        View delete = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(delete)));
        Host.tap(delete);
        assertTrue(Host.await(5000, () -> server.last("DELETE", "/api/v1/eating_notes/delete") != null));
        assertNull(server.store.find("eating_notes", "user_key", "uk-dd"));
        // Both the empty view and the child count must show the note gone.
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE && ((android.view.ViewGroup) notes).getChildCount() == 0));
    }

    @Test
    public void enterInTheReasonFieldKeepsTheReasonOnce() {
        BackendServer server = DietJobs.launchSignedIn("tok-ddk", "uk-ddk");
        // This form has only the optional reason question, so nothing blocks a save.
        server.store.put("eating_note_form", Arrays.asList(
                Host.record("code", "reason", "type", "select", "name", "为什么吃", "required", false, "questions", Arrays.asList(
                        Host.record("code", "hungry", "name", "饿了"), Host.record("code", "other", "name", "其它")))));
        Activity home = DietJobs.follow("meal_notes_home");
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        Host.tap(home.findViewById(R.id.btn_record));
        Activity note = Host.next(DineDiaryRecordActivity.class, 3000);
        View form = note.findViewById(R.id.ll_record_layout);
        assertTrue(Host.await(5000, () -> Host.findText(form, "其它") != null));
        DietJobs.tapText(form, "其它");
        assertTrue(Host.within(3000, () -> reasons(note) != null && Host.inReach(reasons(note).getDialog().findViewById(R.id.et_content))));
        android.widget.EditText field = reasons(note).getDialog().findViewById(R.id.et_content);
        Host.type(field, "加班");
        // Enter on the keyboard (key down, then key up) saved the typed reason twice: next time it was offered twice.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The reason dialog must close on Enter.
        assertTrue(Host.within(3000, () -> reasons(note) == null));
        Host.idle(500);
        // Removing this user's reasons must report exactly one, so Enter stored the typed reason a
        // single time.
        assertEquals(1, server.store.remove("eating_note_tips", "user_key", "uk-ddk"));
    }

    @Test
    public void aReasonTypedAgainReplacesTheOneTypedBefore() {
        BackendServer server = DietJobs.launchSignedIn("tok-ddr", "uk-ddr");
        server.store.put("eating_note_form", Arrays.asList(
                Host.record("code", "reason", "type", "select", "name", "为什么吃", "required", false, "questions", Arrays.asList(
                        Host.record("code", "hungry", "name", "饿了"), Host.record("code", "other", "name", "其它")))));
        Activity home = DietJobs.follow("meal_notes_home");
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        Host.tap(home.findViewById(R.id.btn_record));
        Activity note = Host.next(DineDiaryRecordActivity.class, 3000);
        View form = note.findViewById(R.id.ll_record_layout);
        assertTrue(Host.await(5000, () -> Host.findText(form, "其它") != null));
        // The second reason typed renames the one typed first; the saved note kept the first.
        for (String typed : new String[]{"加班", "熬夜"}) {
            DietJobs.tapText(form, "其它");
            assertTrue(Host.within(3000, () -> reasons(note) != null && Host.inReach(reasons(note).getDialog().findViewById(R.id.et_content))));
            View reason = reasons(note).getDialog().getWindow().getDecorView();
            Host.type(reason.findViewById(R.id.et_content), typed);
            Host.tap(reason.findViewById(R.id.btn_sure));
            assertTrue(Host.within(3000, () -> reasons(note) == null && Host.findText(form, typed) != null));
        }
        Host.idle(1100);
        Host.menu(note, R.id.action_save);
        assertTrue(Host.await(5000, note::isFinishing));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> answers = (List<Map<String, Object>>) server.store.find("eating_notes", "user_key", "uk-ddr").get("notes");
        assertEquals("reasonother", answer(answers, "reason"));
        // The reason entry's name holds the last text typed, 熬夜, while its answer stays
        // reasonother.
        assertEquals("熬夜", answers.stream().filter(a -> "reason".equals(a.get("code"))).findFirst().get().get("name"));
    }

    private static DialogFragment reasons(Activity note) {
        for (Fragment f : ((FragmentActivity) note).getSupportFragmentManager().getFragments()) {
            // A fragment whose dialog is null counts as closed, so a null result means no reason
            // dialog is open.
            if (f instanceof OtherEatReasonDialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    private static Object answer(List<Map<String, Object>> answers, String code) {
        // Returns the answer of the first entry with this question code, or null when there is
        // none, which makes the caller's assertEquals fail.
        for (Map<String, Object> a : answers) if (code.equals(a.get("code"))) return a.get("answer");
        return null;
    }

    private static boolean anyShown(View root, int id) {
        // The search is depth-first over the whole tree and stops at the first match.
        if (root.getId() == id && Host.inReach(root)) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (anyShown(((android.view.ViewGroup) root).getChildAt(i), id)) return true;
            }
        }
        return false;
    }
}
