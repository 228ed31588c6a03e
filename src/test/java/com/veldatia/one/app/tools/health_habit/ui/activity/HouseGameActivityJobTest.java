/*
 * Drives the house-building game end to end against the local backend. Each test seeds houses,
 * habits and habit records into the server store, logs a user in, and opens the game through its
 * scheme. It then inspects the fragments and dialogs the game activity shows, using a recursive
 * search through nested fragment managers. Both tests write to one shared server store, so rows
 * one test adds can change what the other sees.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.HabitTargetChooseDialog;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 53: the house-building game, opened by its scheme. Of two houses the open one is started with a habit chosen
 * in its dialog (confirming with none chosen is refused); the house then shows the habit and today's record. A house
 * whose habit was kept every day it asks for is finished, and its award is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseGameActivityJobTest {

    /**
     * Ties the seeded habits, records and created houses to the user logged in by the first test.
     */
    private static final String TOKEN = "token-house";

    /**
     * Brings the local backend up before any test runs; each test fetches it again through
     * Host.server() to seed and inspect its store.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The one fragment of the fragment manager given that is of the type given, searched through children. */
    private static <T extends Fragment> T find(android.support.v4.app.FragmentManager fm, Class<T> type) {
        // Searches depth-first, checking each fragment before its children, and returns the first
        // match, or null when nothing matches.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Child managers are searched only for fragments that are currently added.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static long starts(BackendServer server) {
        // Counts every recorded POST to the house-start path. Comparing this count before and
        // after a tap shows whether the tap sent a start request.
        return server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v2/user_houses")).count();
    }

    @Test
    public void aHouseIsStartedWithTheChosenHabit() {
        BackendServer server = Host.server();
        // Two houses are seeded. The first is unlocked and carries the corpus line the progress
        // page is expected to show; the second is locked.
        server.store.add("houses", record("name", "小木屋", "quantities", 21, "lock", false, "corpus", "一砖一瓦，坚持就有家"));
        server.store.add("houses", record("name", "城堡", "quantities", 60, "lock", true));
        // The habit's id is kept to check which habit the new house is bound to, and to attach
        // today's record to it.
        Object sleep = server.store.add("user_habits", record("token", TOKEN, "name", "早起", "habit_type", "normal")).get("id");
        server.store.add("user_habits", record("token", TOKEN, "name", "散步", "habit_type", "normal"));
        // The record's date is written as yyyy-MM-dd in the US locale so it is today's date in the
        // same form the server stores.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // One record today for the chosen habit is what later makes the progress read "1/".
        server.store.add("habit_records", record("token", TOKEN, "user_habit_id", sleep, "record_on", today));
        Host.logIn(TOKEN, "u-house", "house");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

        // A bare FragmentActivity is started only to serve as the context the scheme is fired
        // from.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.comeBaby(from, BooheeScheme.HOUSE_GAME);
        // Waits up to ten seconds for the activity the scheme starts.
        Activity next = Host.next(10000);
        assertTrue(String.valueOf(next), next instanceof HouseGameActivity);
        FragmentActivity game = (FragmentActivity) next;
        // The start fragment attaches asynchronously, so the test polls for it instead of looking
        // it up at once.
        assertTrue(Host.await(5000, () -> find(game.getSupportFragmentManager(), com.veldatia.one.ui.fragment.HouseGameStartFragment.class) != null));
        // The first (open) house's start button opens the habit chooser.
        com.veldatia.one.ui.fragment.HouseGameStartFragment start = find(game.getSupportFragmentManager(),
                com.veldatia.one.ui.fragment.HouseGameStartFragment.class);
        Host.tap(start.getView().findViewById(R.id.img_start));
        HabitTargetChooseDialog chooser = find(game.getSupportFragmentManager(), HabitTargetChooseDialog.class);
        assertNotNull(chooser);
        View dialog = chooser.getView();
        // The habit list is filled from the server, so the test waits until the first habit's row
        // has text.
        assertTrue(Host.await(5000, () -> Host.findText(dialog, "早起") != null));

        // Confirming before choosing: refused, nothing sent.
        long before = starts(server);
        // With no habit selected, confirming must show the toast and leave the start-call count
        // unchanged.
        Host.tap(dialog.findViewById(R.id.btn_confirm));
        assertEquals("请选择一个目标习惯", ShadowToast.getTextOfLatestToast());
        assertEquals(before, starts(server));

        // The tap goes to the text's parent, the row view, rather than to the label itself.
        Host.tap((View) Host.findText(dialog, "早起").getParent());
        Host.tap(dialog.findViewById(R.id.btn_confirm));
        assertTrue(Host.await(5000, () -> find(game.getSupportFragmentManager(),
                com.veldatia.one.ui.fragment.HouseGameProgressFragment.class) != null));
        View progress = find(game.getSupportFragmentManager(), com.veldatia.one.ui.fragment.HouseGameProgressFragment.class).getView();
        assertNotNull(Host.findText(progress, "从此养成早起的好习惯"));
        assertNotNull(Host.findText(progress, "一砖一瓦，坚持就有家"));
        // "1/" is today's single record counted against the house's quantity.
        assertNotNull(Host.findText(progress, "1/"));

        List<Map<String, Object>> built = server.store.list("user_houses");
        // The house just created is taken to be the last row in the store's list.
        Map<String, Object> mine = built.get(built.size() - 1);
        assertEquals(TOKEN, mine.get("token"));
        // Both ids are compared as strings, so a difference in their numeric type does not fail
        // the check.
        assertEquals(String.valueOf(sleep), String.valueOf(mine.get("user_habit_id")));
        assertEquals("早起", mine.get("habit_name"));
        // Exactly one start request was sent: the confirm after choosing a habit.
        assertEquals(before + 1, starts(server));
    }

    @Test
    public void aFinishedHouseGivesItsAward() {
        BackendServer server = Host.server();
        String token = "token-house-2";
        // A house needing 3 days is seeded; its id is kept so the finally block can remove it.
        Object house = server.store.add("houses", record("name", "小屋", "quantities", 3, "lock", false, "corpus", "聚沙成塔，每天一点")).get("id");
        try {
            Object reading = server.store.add("user_habits", record("token", token, "name", "读书", "habit_type", "normal")).get("id");
            Object built = server.store.add("user_houses", record("token", token, "house_id", house, "user_habit_id", reading,
                    "habit_name", "读书", "started_on", java.time.LocalDate.now().minusDays(2).toString())).get("id");
            // Records are added for i = 0, 1 and 2, that is today, yesterday and two days ago.
            // These three records match the house's quantity of 3, so the house counts as
            // finished.
            for (int i = 0; i < 3; i++) {
                server.store.add("habit_records", record("token", token, "user_habit_id", reading, "record_on", java.time.LocalDate.now().minusDays(i).toString()));
            }
            Host.logIn(token, "u-house-2", "house");
            AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

            FragmentActivity from = Host.start(FragmentActivity.class, null);
            BooheeScheme.comeBaby(from, BooheeScheme.HOUSE_GAME);
            // Waits for the next activity, typed directly as a FragmentActivity.
            FragmentActivity game = Host.next(FragmentActivity.class, 10000);
            // No tap is needed here: the completion dialog appears on its own once the game loads
            // a finished house.
            assertTrue(Host.await(5000, () -> find(game.getSupportFragmentManager(), com.veldatia.one.ui.fragment.HouseGameCompleteDialog.class) != null));
            View progress = find(game.getSupportFragmentManager(), com.veldatia.one.ui.fragment.HouseGameProgressFragment.class).getView();
            assertNotNull(Host.findText(progress, "从此养成读书的好习惯"));
            // "3/" reflects the three seeded records.
            assertNotNull(Host.findText(progress, "3/"));

            // The house is built: its award is taken.
            com.veldatia.one.ui.fragment.HouseGameCompleteDialog done = find(game.getSupportFragmentManager(), com.veldatia.one.ui.fragment.HouseGameCompleteDialog.class);
            assertNotNull(Host.findText(done.getView(), "你的小屋造好了!"));
            Host.tap(done.getView().findViewById(R.id.btn_confirm));
            assertTrue(Host.await(5000, () -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
            // Taking the award dismisses the dialog, which the test waits for.
            assertTrue(Host.await(3000, () -> !done.isAdded()));
            // The receive request names the user's house, not the house template, through its id
            // query parameter.
            assertEquals(String.valueOf(built), server.last("POST", "/api/v2/user_houses/receive").query.get("id"));
            assertEquals(true, server.store.find("user_houses", "id", built).get("received"));
        } finally {
            // The other test starts the first open house it finds.
            server.store.remove("houses", "id", house);
        }
    }
}
