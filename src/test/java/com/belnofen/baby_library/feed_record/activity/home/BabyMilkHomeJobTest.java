/*
 * Drives the bottle-feeding screens end to end under Robolectric and checks both what reaches the
 * in-process backend and what the screens then show. The first test opens the home activity
 * through the router, uses the calendar fragment's record button to open a type dialog and then
 * the record dialog's bottle page, turns the millilitre wheel with synthetic touch events, saves,
 * and reads the feeding records back before switching to the statistics tab. The second test seeds
 * two earlier formula records, collects the statistics bars by walking the view tree and taps them
 * in turn. Every dialog and page is looked up by tag in a parent's child fragment manager, so each
 * must be waited on before its views are touched.
 */
package com.belnofen.baby_library.feed_record.activity.home;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.babyRecords;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logInWithBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static host.Host.record;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.widget.histogram.BabyHistogramPiece;
import com.belnofen.common_library.model.family.FamilyRoleBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 62: bottle feeding. A parent records a bottle of formula and then one of expressed breast milk for their baby
 * from the feeding calendar, turning the millilitre wheel each time (the second starts from the first's amount), and
 * sees both in the day's list, and in the statistics the bottle of expressed milk and the millilitres of each kind.
 * A bar of the statistics tapped shows its amount, tapping another bar hides the first one's, and
 * tapping that bar again hides its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyMilkHomeJobTest {

    /**
     * Runs Host.server() once before any test of the class; each test calls it again to get the
     * BackendServer whose stored records and requests it checks.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Waits up to three seconds for the tagged dialog to be attached to the parent's child
     * fragment manager, then up to three more for its view to exist, so callers can look up views
     * in it at once; a timeout fails the assertion instead of returning null.
     */
    private static DialogFragment dialog(Fragment parent, String tag) {
        assertTrue(within(3000, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null));
        DialogFragment d = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(within(3000, () -> d.getView() != null));
        return d;
    }

    /** A slow drag of the wheel by the rows given (44dp each; positive: the finger goes up, to larger amounts). */
    private static void turnWheel(View wheel, int rows) {
        // The drag starts at the wheel's centre and moves by rows × 44 dp in pixels; at density
        // 2.0, for example, two rows give 176 px, and a positive count moves the finger up because
        // y decreases.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float by = rows * 44 * wheel.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        // MOVE and UP are stamped one and two seconds after DOWN at the same end point, so no
        // extra motion is added at release; in this test two rows take 100 to 110 and minus one
        // takes 110 to 105.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - by, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - by, 0));
        // The pause gives the wheel time to update tv_milliliter before the caller reads it.
        pause(300);
    }

    /** The type dialog, the type tapped, and the record dialog's bottle page. */
    private static Fragment bottle(Fragment calendar, int typeRow) {
        // The record button opens BabyMilkTypeDialog, and the row tapped in it (ll_milk_bottle for
        // formula, ll_milk_p_breast for expressed milk here) leads to BabyMilkRecordDialog.
        Host.tap(calendar.getView().findViewById(R.id.tv_record));
        Host.tap(dialog(calendar, "BabyMilkTypeDialog").getView().findViewById(typeRow));
        DialogFragment record = dialog(calendar, "BabyMilkRecordDialog");
        // The bottle page is the record dialog's child tagged TAG1; waiting for a nonzero wheel
        // height matters because turnWheel takes its touch point from the wheel's size, which
        // would be zero before layout.
        assertTrue(within(3000, () -> record.getChildFragmentManager().findFragmentByTag("TAG1") != null));
        Fragment page = record.getChildFragmentManager().findFragmentByTag("TAG1");
        assertTrue(within(3000, () -> page.getView() != null && page.getView().findViewById(R.id.wheel_milliliter).getHeight() > 0));
        return page;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * The FamilyRoleBean returned by the login helper supplies the id that the saved record's
     * baby_id is compared against.
     */
    @Test
    public void recordsTwoBottles() {
        BackendServer server = Host.server();
        FamilyRoleBean baby = logInWithBaby("tok-milk", "uk-milk", "role-xiaoman", "小满", "male", "2026-09-20");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/baby_milk").navigation(from);
        Activity home = Host.next(3000);
        assertTrue(String.valueOf(home), home instanceof BabyMilkHomeActivity);
        // The home activity holds the calendar fragment under TAG0 and, once the second tab is
        // tapped, the statistics fragment under TAG1.
        Fragment calendar = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("TAG0");
        assertNotNull(calendar);
        assertEquals("记录喂奶", text(calendar, R.id.tv_record));

        // Formula: the wheel starts at 100 ml and is turned two rows down, to 110 ml.
        Fragment first = bottle(calendar, R.id.ll_milk_bottle);
        assertEquals("100", text(first, R.id.tv_milliliter));
        turnWheel(first.getView().findViewById(R.id.wheel_milliliter), 2);
        assertEquals("110", text(first, R.id.tv_milliliter));
        Host.tap(first.getView().findViewById(R.id.tv_save));
        // The test waits up to five seconds for the save request to reach the backend before
        // inspecting the record's fields.
        assertTrue(within(5000, () -> babyRecords(server, "feeding").size() == 1));
        Map<String, Object> formula = babyRecords(server, "feeding").get(0);
        assertEquals("role-xiaoman", formula.get("role_token"));
        assertEquals("formula_milk", formula.get("eating_method"));
        assertEquals(110.0, formula.get("feed_volume"));
        // Stored numbers are compared as doubles (110.0 for the volume), so the integer baby id is
        // cast before comparing.
        assertEquals((double) baby.id, formula.get("baby_id"));
        View list = calendar.getView().findViewById(R.id.rv_record_history);
        assertTrue(within(5000, () -> Host.findText(list, "110ml") != null));

        // Expressed breast milk: the wheel starts where the last bottle left it, and goes one row up.
        pause(700);
        Fragment second = bottle(calendar, R.id.ll_milk_p_breast);
        // The second bottle opens at 110, the amount just saved rather than the initial 100; one
        // row the other way then gives 105.
        assertEquals("110", text(second, R.id.tv_milliliter));
        turnWheel(second.getView().findViewById(R.id.wheel_milliliter), -1);
        Host.tap(second.getView().findViewById(R.id.tv_save));
        assertTrue(within(5000, () -> babyRecords(server, "feeding").size() == 2));
        assertEquals("bottled_breast", babyRecords(server, "feeding").get(1).get("eating_method"));
        assertEquals(105.0, babyRecords(server, "feeding").get(1).get("feed_volume"));
        assertTrue(within(5000, () -> Host.findText(list, "105ml") != null && Host.findText(list, "110ml") != null));
        // The day's summary counts both saved bottles.
        assertNotNull(Host.findText(calendar.getView(), "共2次"));
        // Below them, the calendar's arrow turns to the next month.
        pause(700);
        Host.tap(calendar.getView().findViewById(R.id.rl_right));
        // The expected header is next month in the "yyyy年M月" pattern, with no leading zero on the
        // month.
        String next = LocalDate.now().plusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy年M月"));
        TextView month = calendar.getView().findViewById(R.id.txt_date);
        assertTrue(within(3000, () -> Host.inReach(month) && next.contentEquals(month.getText())));

        // The statistics: today's bottle of expressed milk counted, and the millilitres of each kind.
        pause(700);
        // The tab layout's first child is the tab strip, and its child at index 1 is the
        // statistics tab.
        Host.tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.baby_milk_tab_layout)).getChildAt(0)).getChildAt(1));
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(within(5000, () -> fm.findFragmentByTag("TAG1") != null && fm.findFragmentByTag("TAG1").getView() != null));
        View stats = fm.findFragmentByTag("TAG1").getView();
        View formulaMl = stats.findViewById(R.id.histogram_formula_milk), expressed = stats.findViewById(R.id.histogram_bottled_breast_amount);
        // Dropping the first five characters of the ISO date "yyyy-MM-dd" leaves "MM-dd", the day
        // label the histogram is expected to show.
        String day = LocalDate.now().toString().substring(5);
        // Formula shows 110 and expressed milk 105 in the amount histograms, while the
        // bottled-breast count histogram shows one bottle.
        assertTrue(within(5000, () -> Host.findText(formulaMl, "110") != null && Host.findText(expressed, "105") != null
                && Host.findText(stats.findViewById(R.id.histogram_bottled_breast), "1") != null));
        assertNotNull(Host.findText(formulaMl, day));
        // The statistics request must carry the logged-in baby's role token as a query parameter.
        assertEquals("role-xiaoman", server.last("GET", "/api/v1/feeding/statistic").query.get("role_token"));
    }

    /**
     * Depth-first walk adding each BabyHistogramPiece in child order; it does not descend into a
     * piece, so pieces nested inside another piece are not collected.
     */
    private static void pieces(View view, List<BabyHistogramPiece> into) {
        if (view instanceof BabyHistogramPiece) into.add((BabyHistogramPiece) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pieces(((ViewGroup) view).getChildAt(i), into);
    }

    @Test
    public void anotherBarTappedHidesTheFirstBarsAmount() {
        BackendServer server = Host.server();
        FamilyRoleBean baby = logInWithBaby("tok-milk-bars", "uk-milk-bars", "role-guoguo", "果果", "female", "2026-09-20");
        LocalDate today = LocalDate.now();
        // Seeds two formula records at 08:00: back = 2 gives 60 + 30 × 2 = 120 ml two days ago,
        // back = 1 gives 90 ml yesterday.
        for (int back = 2; back >= 1; back--) {
            String day = today.minusDays(back).toString();
            server.store.add("baby_records", record("tool", "feeding", "role_token", "role-guoguo", "baby_id", baby.id,
                    "record_on", day, "eating_method", "formula_milk", "feed_volume", 60 + 30 * back, "start_at", day + " 08:00:00"));
        }

        // The finally block removes the seeded rows whether or not the assertions in tapsTwoBars
        // pass.
        try {
            tapsTwoBars();
        } finally {
            // The other case counts every feeding record the stand-in holds.
            server.store.remove("baby_records", "role_token", "role-guoguo");
        }
    }

    private static void tapsTwoBars() {
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/baby_milk").navigation(from);
        Activity home = Host.next(3000);
        assertTrue(String.valueOf(home), home instanceof BabyMilkHomeActivity);
        pause(700);
        Host.tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.baby_milk_tab_layout)).getChildAt(0)).getChildAt(1));
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(within(5000, () -> fm.findFragmentByTag("TAG1") != null && fm.findFragmentByTag("TAG1").getView() != null));
        View formulaMl = fm.findFragmentByTag("TAG1").getView().findViewById(R.id.histogram_formula_milk);
        List<BabyHistogramPiece> bars = new ArrayList<>();
        // The list is cleared and refilled on each poll so earlier attempts leave nothing behind;
        // it passes once exactly two bars exist and the first has been laid out.
        assertTrue(within(5000, () -> {
            bars.clear();
            pieces(formulaMl, bars);
            return bars.size() == 2 && bars.get(0).getWidth() > 0;
        }));
        // Each bar's amount label is its tv_time view.
        TextView firstAmount = bars.get(0).findViewById(R.id.tv_time), secondAmount = bars.get(1).findViewById(R.id.tv_time);
        // The older day is leftmost: 120 ml two days ago, 90 ml yesterday.
        assertEquals("120", firstAmount.getText().toString());
        assertEquals("90", secondAmount.getText().toString());

        pause(700);
        // Tapping the first bar shows its amount.
        Host.tap(bars.get(0));
        assertEquals(View.VISIBLE, firstAmount.getVisibility());
        pause(700);
        // Tapping the second bar shows its own amount and turns the first one's INVISIBLE rather
        // than GONE.
        Host.tap(bars.get(1));
        assertEquals(View.VISIBLE, secondAmount.getVisibility());
        assertEquals(View.INVISIBLE, firstAmount.getVisibility());
        pause(700);
        // A second tap on the same bar hides its amount again.
        Host.tap(bars.get(1));
        assertEquals(View.INVISIBLE, secondAmount.getVisibility());
    }
}
