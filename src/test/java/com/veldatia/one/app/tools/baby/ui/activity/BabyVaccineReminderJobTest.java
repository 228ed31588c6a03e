/*
 * Robolectric test of a baby's vaccine plan, reached from its scheme link. The test seeds one baby
 * and a six-entry schedule into the Host server's store, then ticks and unticks shots. It checks
 * three things together: the server's vaccine_shots records, the rows on screen, and the 宝宝疫苗
 * events written to the phone's calendar provider. row() makes rows that are off screen reachable
 * by scrolling, and tick() chains the tap, the date dialog and its save. The second test changes
 * the reminder's day and time through their pick dialogs.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static host.Host.record;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 68: baby vaccines. A parent opens the vaccine plan of a baby two months old from its link, ticks off two shots
 * already given (the date asked for starts at the day each was due), takes back one ticked by mistake, and turns the
 * reminder off. While it is on, the phone's calendar holds a 宝宝疫苗 event for each group of shots from the next on.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyVaccineReminderJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The row of the plan that shows the text, scrolled to as a user scrolls. */
    private static View row(RecyclerView list, String text) {
        // The loop scrolls to each adapter position in turn and pauses so the layout attaches it,
        // then searches only the children currently attached. It returns the first child holding
        // the text. When two rows share a text, such as the two 乙肝疫苗 entries, the one nearer the
        // top wins.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            pause(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        // The error is raised only after every position has been scrolled to without a match.
        throw new AssertionError("no row " + text);
    }

    /** Ticks the shot in the row and saves the date the dialog offers. */
    private static void tick(FragmentActivity plan, RecyclerView list, String name) {
        Host.tap(row(list, name).findViewById(R.id.cb_shot_vaccine));
        // Ticking a shot opens a dialog fragment. Its view is created after the fragment is added,
        // so the code waits for the fragment first and then for its view.
        assertTrue(within(3000, () -> plan.getSupportFragmentManager().findFragmentByTag("babyVaccineDialogFragment") != null));
        DialogFragment dialog = (DialogFragment) plan.getSupportFragmentManager().findFragmentByTag("babyVaccineDialogFragment");
        assertTrue(within(3000, () -> dialog.getView() != null));
        // Save is tapped without touching the date, so the shot is recorded on whatever date the
        // dialog offers.
        Host.tap(dialog.getView().findViewById(R.id.tv_save));
        pause(1100);
    }

    /** The starts of the 宝宝疫苗 events in the phone's calendar. */
    private static List<Long> vaccineEvents() {
        List<Long> starts = new ArrayList<>();
        // A null sort order leaves rows in the provider's own order. The caller compares the
        // result to an ordered list, so the order matters.
        try (Cursor c = Host.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + " = ?", new String[]{"宝宝疫苗"}, null)) {
            while (c.moveToNext()) starts.add(c.getLong(0));
        }
        return starts;
    }

    private static long midnight(LocalDate day) {
        // Epoch milliseconds of the day's start in the system time zone. Comparing against this
        // value requires the events to begin exactly at local midnight.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Map<String, Object> shot(BackendServer server, Object babyId, Object vaccineId) {
        // Shots are keyed "babyId/vaccineId": baby 5 and vaccine 9 give "5/9". The result is null
        // while no shot is recorded.
        return server.store.find("vaccine_shots", "key", babyId + "/" + vaccineId);
    }

    @Test
    public void ticksShotsAndTurnsReminderOff() {
        BackendServer server = Host.server();
        logIn("tok-vaccine", "uk-vaccine");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        // Setting the birthday two months and ten days back puts the month 0, 1 and 2 shots in the
        // past, which makes the month 3 group the next one due.
        LocalDate birthday = LocalDate.now().minusMonths(2).minusDays(10);
        Map<String, Object> baby = server.store.add("babies", record("user_key", "uk-vaccine", "token", "role-miao",
                "name", "苗苗", "sex", "female", "birthday", birthday.toString()));
        Map<String, Object> bcg = server.store.add("vaccine_schedule", record("month", 0, "type", "must", "name", "卡介苗",
                "shot_info", "接种第1剂", "shot_seq", 1, "detail", "预防结核病"));
        server.store.add("vaccine_schedule", record("month", 1, "type", "must", "name", "乙肝疫苗",
                "shot_info", "接种第2剂", "shot_seq", 2, "detail", "预防乙型肝炎"));
        Map<String, Object> polio = server.store.add("vaccine_schedule", record("month", 2, "type", "must", "name", "脊灰疫苗",
                "shot_info", "接种第1剂", "shot_seq", 1, "detail", "预防脊髓灰质炎"));
        server.store.add("vaccine_schedule", record("month", 3, "type", "must", "name", "百白破疫苗",
                "shot_info", "接种第1剂", "shot_seq", 1, "detail", "预防百日咳、白喉、破伤风"));
        // This is the only optional entry, and its row is checked for 自费 below.
        server.store.add("vaccine_schedule", record("month", 3, "type", "option", "name", "13价肺炎疫苗",
                "shot_info", "接种第1剂", "shot_seq", 1, "detail", "预防肺炎球菌感染"));
        server.store.add("vaccine_schedule", record("month", 6, "type", "must", "name", "乙肝疫苗",
                "shot_info", "接种第3剂", "shot_seq", 3, "detail", "预防乙型肝炎"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "baby_vaccine/" + baby.get("id"));
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof BabyCommonActivity);
        FragmentActivity plan = (FragmentActivity) next;
        assertEquals("宝宝疫苗", plan.getTitle().toString());
        // The next shots are due at three months.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), birthday.plusMonths(3));
        TextView nextShot = plan.findViewById(R.id.tv_next_shot);
        assertTrue(within(5000, () -> String.valueOf(days).equals(nextShot.getText().toString()) && Host.inReach(nextShot)));
        assertEquals("当天提醒", ((TextView) Host.seen(plan.findViewById(R.id.tv_reminder_info))).getText().toString());
        RecyclerView list = plan.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so this waits for rows rather than checking at once.
        assertTrue(within(5000, () -> list.getAdapter().getItemCount() > 5));
        assertNotNull(Host.findText(row(list, "13价肺炎疫苗"), "自费"));
        // The reminder is on: one event for the shots at three months and one for those at six, each on its day.
        assertTrue(within(3000, () -> vaccineEvents().equals(Arrays.asList(midnight(birthday.plusMonths(3)),
                midnight(birthday.plusMonths(6))))));

        // Two shots given, each on the day it was due.
        tick(plan, list, "卡介苗");
        assertTrue(within(5000, () -> shot(server, baby.get("id"), bcg.get("id")) != null));
        // The BCG shot is due at month 0, so the offered date, and therefore the stored date, is
        // the birthday itself.
        assertEquals(birthday.toString(), shot(server, baby.get("id"), bcg.get("id")).get("inoculate_date"));
        tick(plan, list, "脊灰疫苗");
        assertTrue(within(5000, () -> shot(server, baby.get("id"), polio.get("id")) != null));
        // The polio shot is due at month 2, so its stored date is the birthday plus two months.
        assertEquals(birthday.plusMonths(2).toString(), shot(server, baby.get("id"), polio.get("id")).get("inoculate_date"));
        assertTrue(within(3000, () -> Host.findText(row(list, "脊灰疫苗"), "实际接种日：" + birthday.plusMonths(2)) != null));

        // The polio shot was ticked by mistake: unticking it takes the record back.
        Host.tap(row(list, "脊灰疫苗").findViewById(R.id.cb_shot_vaccine));
        assertTrue(within(5000, () -> shot(server, baby.get("id"), polio.get("id")) == null));
        assertTrue(within(3000, () -> Host.findText(row(list, "脊灰疫苗"), "实际接种日：" + birthday.plusMonths(2)) == null));
        // Removing one shot leaves the other shot's record in place.
        assertNotNull(shot(server, baby.get("id"), bcg.get("id")));
        pause(1100);

        // The reminder is turned off from its settings.
        Host.tap(plan.findViewById(R.id.tv_reminder_info));
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof BabyVaccineReminderActivity);
        // The reminder-date row is shown only while the reminder is on. It is hidden once the
        // checkbox turns the reminder off.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_reminder_date).getVisibility());
        assertEquals("当天", ((TextView) Host.seen(settings.findViewById(R.id.tv_reminder_date))).getText().toString());
        pause(300);
        Host.tap(settings.findViewById(R.id.cb_reminder));
        // Turning the reminder off is stored on the baby's server record as vaccine_reminder
        // false.
        assertTrue(within(5000, () -> Boolean.FALSE.equals(server.store.find("babies", "name", "苗苗").get("vaccine_reminder"))));
        assertTrue(within(3000, () -> settings.findViewById(R.id.ll_reminder_date).getVisibility() == View.GONE));
        // The plan screen is still open under the settings screen and updates its label to 提醒已关闭.
        assertTrue(within(5000, () -> Host.findText(plan.findViewById(R.id.tv_reminder_info), "提醒已关闭") != null));
        // With the reminder off, every 宝宝疫苗 event is gone from the calendar.
        assertTrue(vaccineEvents().isEmpty());
    }

    @Test
    public void picksReminderDayAndTime() {
        BackendServer server = Host.server();
        logIn("tok-vaccine-day", "uk-vaccine-day");
        Host.freshRouter();
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        Map<String, Object> baby = server.store.add("babies", record("user_key", "uk-vaccine-day", "token", "role-dou",
                "name", "豆豆", "sex", "male", "birthday", LocalDate.now().minusMonths(1).toString()));
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "baby_vaccine/" + baby.get("id"));
        FragmentActivity plan = (FragmentActivity) Host.next(3000);
        // The plan opens showing 当天提醒 before anything is changed.
        assertTrue(within(5000, () -> Host.findText(plan.findViewById(R.id.tv_reminder_info), "当天提醒") != null));
        Host.tap(plan.findViewById(R.id.tv_reminder_info));
        FragmentActivity settings = (FragmentActivity) Host.next(3000);
        pause(300);

        // Three days ahead, confirmed.
        Host.tap(settings.findViewById(R.id.tv_reminder_date));
        assertTrue(within(3000, () -> settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderDatePickFragment") != null));
        DialogFragment days = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderDatePickFragment");
        assertTrue(within(3000, () -> days.getView() != null && Host.findText(days.getView(), "提前3天") != null));
        // The option's parent row is what gets tapped, and tv_confirm then applies the choice.
        Host.tap((View) Host.findText(days.getView(), "提前3天").getParent());
        Host.tap(days.getView().findViewById(R.id.tv_confirm));
        // The dialog removes itself on confirm, which makes its tag disappear from the fragment
        // manager.
        assertTrue(within(3000, () -> settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderDatePickFragment") == null));
        // The option reads 提前3天, but the chosen value is shown spaced as 提前 3 天.
        assertEquals("提前 3 天", ((TextView) settings.findViewById(R.id.tv_reminder_date)).getText().toString());
        pause(1100);

        // The time offered, confirmed as it stands.
        Host.tap(settings.findViewById(R.id.tv_reminder_time));
        assertTrue(within(3000, () -> settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderTimePickFragment") != null));
        DialogFragment time = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderTimePickFragment");
        assertTrue(within(3000, () -> time.getView() != null));
        Host.tap(time.getView().findViewById(R.id.tv_confirm));
        assertTrue(within(3000, () -> settings.getSupportFragmentManager().findFragmentByTag("BabyVaccineReminderTimePickFragment") == null));
        // Confirming the time picker without turning it keeps the time it offered, which is shown
        // as 00 : 00.
        assertEquals("00 : 00", ((TextView) settings.findViewById(R.id.tv_reminder_time)).getText().toString());
    }
}
