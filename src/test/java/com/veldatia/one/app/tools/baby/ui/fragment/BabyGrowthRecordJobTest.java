/*
 * Drives the baby growth record screen end to end against the in-process backend. It opens the
 * route with a baby id and waits for the record fragment and its GET of the baby's records. It
 * then saves two days through the add dialog, its date picker and its ruler. The test checks the
 * stored `baby_growth` rows, the list and the height chart, and finally checks that an adult's
 * save is refused. The helpers return null, rather than failing, when a view is not yet there, so
 * callers wrap them in `within` polls.
 */
package com.veldatia.one.app.tools.baby.ui.fragment;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.dialog.AddBabyGrowthRecordFragment;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import cn.qqtheme.framework.widget.WheelView;
import host.Host;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.BabyLineChartView;

/**
 * Job 61: baby growth records. A parent opens the growth records of a baby three months old from its route, records
 * height and weight for yesterday (picked in the date dialog) and height and head girth for today, each on the ruler;
 * then sees both on the height curve; for a baby whose birthday was entered nineteen years back, the save is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyGrowthRecordJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * The id stored by the backend may print as "7.0"; the regex strips the trailing ".0", so
     * "7.0" becomes "7" before it is parsed as the int extra `baby_id_key`.
     */
    private static FragmentActivity open(FragmentActivity from, Object babyId) {
        ARouter.getInstance().build("/app/baby/baby_growth_record").withInt("baby_id_key", Integer.parseInt(String.valueOf(babyId).replaceAll("\\.0$", ""))).navigation(from);
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof BabyGrowthRecordActivityV2);
        return (FragmentActivity) next;
    }

    /**
     * Returns the first growth fragment whose view has been created, or null while none has one,
     * so that the caller can poll for it.
     */
    private static BabyGrowthRecordFragmentV2 page(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BabyGrowthRecordFragmentV2 && f.getView() != null) return (BabyGrowthRecordFragmentV2) f;
        }
        return null;
    }

    /** Taps the add button and waits for the day's record to load into the dialog. */
    private static AddBabyGrowthRecordFragment add(BabyGrowthRecordFragmentV2 page) {
        Host.tap(page.getView().findViewById(R.id.iv_add));
        // The dialog is looked up by its tag in the page's child fragment manager, which is where
        // the add button shows it.
        assertTrue(within(3000, () -> page.getChildFragmentManager().findFragmentByTag("AddBabyGrowthRecordFragment") != null));
        AddBabyGrowthRecordFragment dialog = (AddBabyGrowthRecordFragment) page.getChildFragmentManager().findFragmentByTag("AddBabyGrowthRecordFragment");
        // Waits until the ruler has a laid-out width, because drags on an unmeasured ruler would
        // not move its value; the 500 ms pause then lets the day's record fill the fields.
        assertTrue(within(3000, () -> dialog.getView() != null && dialog.getView().findViewById(R.id.ruler).getWidth() > 0));
        pause(500);
        return dialog;
    }

    private static String text(View root, int id) {
        TextView t = root.findViewById(id);
        // Returns null when the view is not in reach, so an assertion on its text fails instead of
        // reading a hidden field.
        return Host.inReach(t) ? t.getText().toString() : null;
    }

    /**
     * Walks children depth first and counts down `n` at each `WheelView` met directly in a group.
     * The test passes 0, 1 and 2 for the picker's year, month and day wheels.
     */
    private static WheelView wheel(View root, int n) {
        ViewGroup g = (ViewGroup) root;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof WheelView && n-- == 0) return (WheelView) v;
            if (v instanceof ViewGroup) {
                WheelView w = wheel(v, n);
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A tap on the row just above the selected one. */
    private static void tapRowAbove(View wheel) {
        long t = SystemClock.uptimeMillis();
        // The selected row sits at the middle of the wheel, so a point at 30% of its height lands
        // on the row above it.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 0.3f;
        // A down and an up at the same point 50 ms apart form a single tap, which moves the wheel
        // one row back.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Map<String, Object> growth(BackendServer server, Object babyId, LocalDate day) {
        // Records are keyed "babyId/yyyy-MM-dd" (the ISO form of `LocalDate.toString`), with the
        // same ".0" stripping as `open`.
        return server.store.find("baby_growth", "key", String.valueOf(babyId).replaceAll("\\.0$", "") + "/" + day);
    }

    @Test
    public void recordsTwoDaysAndRefusesAnAdult() {
        BackendServer server = Host.server();
        logIn("tok-growth", "uk-growth");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        LocalDate today = LocalDate.now();
        // Born three months and five days ago, so the baby is three months old and today lies
        // inside the picker's range.
        LocalDate born = today.minusMonths(3).minusDays(5);
        Map<String, Object> baby = server.store.add("babies", record("user_key", "uk-growth", "token", "role-dou",
                "name", "豆豆", "sex", "male", "birthday", born.toString()));
        Map<String, Object> adult = server.store.add("babies", record("user_key", "uk-growth", "token", "role-da",
                "name", "大宝", "sex", "female", "birthday", today.minusYears(19).toString()));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        FragmentActivity screen = open(from, baby.get("id"));
        assertTrue(within(5000, () -> page(screen) != null));
        BabyGrowthRecordFragmentV2 page = page(screen);
        // Waits for the page's records request, so that the add dialog opens over loaded data.
        assertTrue(within(5000, () -> server.last("GET", "/api/v1/babies/" + baby.get("id") + "/records") != null));
        pause(500);

        // Yesterday (or an earlier day, see below): height 60 → 62.5 cm, weight 8 → 6.5 kg.
        AddBabyGrowthRecordFragment first = add(page);
        Host.tap(first.getView().findViewById(R.id.tv_date));
        assertTrue(within(3000, () -> first.getChildFragmentManager().findFragmentByTag("BabyGrowthRecordDatePickFragment") != null));
        DialogFragment picker = (DialogFragment) first.getChildFragmentManager().findFragmentByTag("BabyGrowthRecordDatePickFragment");
        assertTrue(within(3000, () -> picker.getView() != null && wheel(picker.getView(), 2).getHeight() > 0));
        // On the 1st, a month back (day 1 is in every month); on 1 January, a year back, where the picker keeps the
        // date inside its range, which begins on the birthday.
        boolean firstDay = today.getDayOfMonth() == 1, january = firstDay && today.getMonthValue() == 1;
        // For example, on 15 March the day wheel moves back to 14 March. On 1 March the month
        // wheel moves back to 1 February. On 1 January the year wheel moves back a year, which is
        // before the birthday, so the picker clamps the date to `born`.
        LocalDate earlier = !firstDay ? today.minusDays(1) : !january ? today.minusMonths(1) : born;
        tapRowAbove(wheel(picker.getView(), !firstDay ? 2 : !january ? 1 : 0));
        Host.tap(picker.getView().findViewById(R.id.tv_confirm));
        pause(500);
        // The date field shows the Chinese form, for example 2024年3月14日, with no leading zeros.
        assertTrue(within(3000, () -> (earlier.getYear() + "年" + earlier.getMonthValue() + "月" + earlier.getDayOfMonth() + "日").equals(text(first.getView(), R.id.tv_date))));
        pause(500);
        // Going by the values asserted here, each ruler step is a tenth: 25 steps move height from
        // 60 to 62.5, and -15 move weight from 8 to 6.5.
        Host.dragRuler(first.getView().findViewById(R.id.ruler), 25);
        assertEquals("62.5", text(first.getView(), R.id.tv_baby_height));
        // Tapping the weight row switches the single ruler over to weight; head girth works the
        // same way below.
        Host.tap(first.getView().findViewById(R.id.ll_baby_weight));
        Host.dragRuler(first.getView().findViewById(R.id.ruler), -15);
        assertEquals("6.5", text(first.getView(), R.id.tv_baby_weight));
        Host.tap(Host.seen(first.getView().findViewById(R.id.tv_save)));
        assertTrue(within(5000, () -> growth(server, baby.get("id"), earlier) != null));
        assertEquals("62.5", growth(server, baby.get("id"), earlier).get("height"));
        assertEquals("6.5", growth(server, baby.get("id"), earlier).get("weight"));
        // A measure that was left out is stored as an empty string rather than being omitted.
        assertEquals("", growth(server, baby.get("id"), earlier).get("head_length"));
        assertTrue(within(5000, () -> Host.findText(page.getView(), "62.5") != null));

        // Today: height 60 → 64.0 cm, head girth 40 → 40.5 cm, weight left out.
        AddBabyGrowthRecordFragment second = add(page);
        // 40 steps from 60 give 64.0 cm; 5 steps on head girth from 40 give 40.5.
        Host.dragRuler(second.getView().findViewById(R.id.ruler), 40);
        Host.tap(second.getView().findViewById(R.id.ll_baby_head_girth));
        Host.dragRuler(second.getView().findViewById(R.id.ruler), 5);
        assertEquals("40.5", text(second.getView(), R.id.tv_baby_head_girth));
        Host.tap(Host.seen(second.getView().findViewById(R.id.tv_save)));
        assertTrue(within(5000, () -> growth(server, baby.get("id"), today) != null));
        assertEquals("64.0", growth(server, baby.get("id"), today).get("height"));
        assertEquals("", growth(server, baby.get("id"), today).get("weight"));
        assertEquals("40.5", growth(server, baby.get("id"), today).get("head_length"));
        assertTrue(within(5000, () -> Host.findText(page.getView(), "64.0") != null));
        assertNotNull(Host.findText(page.getView(), "40.5"));
        // The weight left out today is shown on the page as 未测量.
        assertNotNull(Host.findText(page.getView(), "未测量"));
        // The newest day comes first; yesterday's row follows.
        ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).scrollToPosition(1);
        assertTrue(within(3000, () -> Host.findText(page.getView(), "62.5") != null));

        // The curves: the height chart draws both days over the reference curves of the app's data file (months 0 to 36).
        pause(700);
        Host.tap(screen.findViewById(R.id.tv_curve_title));
        View tall = screen.findViewById(R.id.bgcv_tall);
        BabyLineChartView chart = tall.findViewById(R.id.lcv_curve);
        // The chart holds four lines: three reference curves and the baby's own at index 3, which
        // must have both saved points.
        assertTrue(within(5000, () -> chart.getLineChartData().getLines().size() == 4
                && chart.getLineChartData().getLines().get(3).getValues().size() == 2));
        assertEquals(View.GONE, tall.findViewById(R.id.tv_none).getVisibility());
        List<Line> lines = chart.getLineChartData().getLines();
        // A reference curve has 37 points, one for each month from 0 to 36.
        assertEquals(37, lines.get(0).getValues().size());
        List<PointValue> mine = lines.get(3).getValues();
        // The baby's points run oldest first: the earlier day's 62.5 cm, then today's 64.0 cm.
        assertEquals(62.5f, mine.get(0).getY(), 0.01f);
        assertEquals(64.0f, mine.get(1).getY(), 0.01f);

        // A birthday entered nineteen years back: the record is refused and nothing is kept.
        FragmentActivity adultScreen = open(from, adult.get("id"));
        assertTrue(within(5000, () -> page(adultScreen) != null));
        BabyGrowthRecordFragmentV2 adultPage = page(adultScreen);
        assertTrue(within(5000, () -> server.last("GET", "/api/v1/babies/" + adult.get("id") + "/records") != null));
        pause(500);
        AddBabyGrowthRecordFragment refused = add(adultPage);
        // Any ruler move suffices here; the refusal depends on the birthday, not on the value.
        Host.dragRuler(refused.getView().findViewById(R.id.ruler), 10);
        Host.tap(refused.getView().findViewById(R.id.tv_save));
        pause(500);
        assertEquals("超过18岁，暂不支持记录", ShadowToast.getTextOfLatestToast());
        assertNull(growth(server, adult.get("id"), today));
        // After the refusal the dialog is still attached, so the user can see the toast without
        // losing the form.
        assertNotNull(adultPage.getChildFragmentManager().findFragmentByTag("AddBabyGrowthRecordFragment"));
    }
}
