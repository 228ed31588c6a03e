package com.veldatia.one.app.tools.dineDiary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;
import host.Host;

/**
 * Job 35: the dine diary. A meal note saved without its required question is held back with a hint; once the meal
 * is picked it is kept, with the feeling chosen and the memo typed, and today's page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DineDiaryJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void aNoteNeedsItsMealAndThenShowsToday() {
        BackendServer server = DietJobs.launchSignedIn("tok-dd", "uk-dd");
        server.store.put("eating_note_form", Arrays.asList(
                Host.record("code", "photo", "type", "photo", "name", "用餐时间"),
                Host.record("code", "meal", "type", "select", "name", "哪一餐", "required", true, "questions", Arrays.asList(
                        Host.record("code", "breakfast", "name", "早餐"), Host.record("code", "lunch", "name", "午餐"))),
                Host.record("code", "feeling", "type", "select", "name", "吃完的感受", "required", false, "questions", Arrays.asList(
                        Host.record("code", "full", "name", "很饱"), Host.record("code", "fine", "name", "刚好"))),
                Host.record("code", "memo", "type", "memo", "name", "备注")));

        Activity home = DietJobs.follow("meal_notes_home");
        assertTrue(String.valueOf(home), home instanceof DineDiaryActivity);
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));

        Host.tap(home.findViewById(R.id.btn_record));
        Activity note = Host.next(3000);
        assertTrue(String.valueOf(note), note instanceof DineDiaryRecordActivity);
        View form = note.findViewById(R.id.ll_record_layout);
        assertTrue(Host.await(5000, () -> Host.findText(form, "午餐") != null));

        // Only the feeling: the meal question shows its hint and nothing is sent.
        DietJobs.tapText(form, "刚好");
        shadowOf(note).clickMenuItem(R.id.action_save);
        Host.idle(300);
        assertNull(server.last("POST", "/api/v1/eating_notes"));
        assertTrue(anyShown(form, R.id.tv_tips));

        DietJobs.tapText(form, "午餐");
        Host.type(form.findViewById(R.id.edit_note), "吃得有点快");
        Host.idle(1100);
        shadowOf(note).clickMenuItem(R.id.action_save);
        assertTrue(Host.await(5000, note::isFinishing));
        Map<String, Object> saved = server.store.find("eating_notes", "user_key", "uk-dd");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> answers = (List<Map<String, Object>>) saved.get("notes");
        assertEquals("lunch", answer(answers, "meal"));
        assertEquals("fine", answer(answers, "feeling"));
        assertEquals("吃得有点快", answer(answers, "memo"));

        // Back on today's page, the note is listed.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        assertTrue(Host.await(5000, () -> home.findViewById(R.id.ll_pic_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, home.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) home.findViewById(R.id.ll_pic_layout)).getChildCount());
    }

    private static Object answer(List<Map<String, Object>> answers, String code) {
        for (Map<String, Object> a : answers) if (code.equals(a.get("code"))) return a.get("answer");
        return null;
    }

    private static boolean anyShown(View root, int id) {
        if (root.getId() == id && root.isShown()) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (anyShown(((android.view.ViewGroup) root).getChildAt(i), id)) return true;
            }
        }
        return false;
    }
}
