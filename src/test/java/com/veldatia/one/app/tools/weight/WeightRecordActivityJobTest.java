/*
 * Two tests of the weight history screen. Each one seeds the backend store, logs in, starts the
 * main activity and follows the weight_record link. The first test walks through the helper dialog
 * and the calendar's change dialog, where an unmoved ruler posts nothing and a dragged one posts
 * once, counted through weightPosts. It then checks the curve by day and by week and the share
 * flow. The second test opens the progress photos screen. The helpers dialog, points and label
 * read back the fragment and chart state that the assertions compare.
 */
package com.veldatia.one.app.tools.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.common.share.CommonShareActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.weight.ui.activity.WeightRecordPhotosActivity;
import com.veldatia.one.ui.fragment.WeightRecordFragment;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.NewLineChartView;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 22: the weight history, opened by the weight_record link. Its helper opens the topic kept for the user; the
 * calendar shows today's weight; changing it without moving the ruler sends nothing, a corrected weight replaces the
 * day's record and shows. The curve draws the stored weights day by day, and turned, by week (two weighings of one
 * week as their average).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordActivityJobTest {

    /**
     * Calls Host.server() once before the class's tests run, so the backend is in place before
     * either login.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * The record fragment sits in a child fragment manager under the tag weight_record, so each
     * top-level fragment's children are searched. A result of null means the dialog is closed,
     * which the awaits use to detect dismissal.
     */
    private static WeightRecordFragment dialog(WeightRecordActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("weight_record");
            if (d != null) return (WeightRecordFragment) d;
        }
        return null;
    }

    /**
     * Counts every POST to the weights endpoint so far; callers compare against a count taken
     * before the step, so posts made earlier do not matter.
     */
    private static long weightPosts(BackendServer server) {
        return server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v2/weights")).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todaysWeightIsShownAndCorrected() throws Exception {
        BackendServer server = Host.server();
        // The US locale keeps the digits in the same yyyy-MM-dd form as the store's record_on
        // values.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Host.logIn("tok-history-1", "uk-history-1", "看曲线", "target_calory", 1500, "latest_weight", 61.5);
        // Any row for today is removed before 61.5 is added, so the day's record is the one seeded
        // here.
        server.store.remove("weights", "record_on", today);
        server.store.add("weights", record("record_on", today, "weight", "61.5", "source", 0, "role_user_key", null));
        // Monday three weeks back and the day after hold 63.0 and 64.0: two weighings in one week,
        // which the weekly view is expected to average to 63.5.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(3);
        server.store.add("weights", record("record_on", monday.toString(), "weight", "63.0", "source", 0, "role_user_key", null));
        server.store.add("weights", record("record_on", monday.plusDays(1).toString(), "weight", "64.0", "source", 0, "role_user_key", null));
        // The helper topic is kept for this scene and for users without a band fat scale; its
        // topic_code is what the help link must end with.
        server.store.add("weight_help_topics", record("scene", "dialogue_weight", "is_band_fat_scale", false, "topic_code", "plateau"));
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);

        BooheeScheme.handleUrl(main, "boohee://weight_record");
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof WeightRecordActivity);
        WeightRecordActivity screen = (WeightRecordActivity) next;
        // The weight helper offers the topic kept for this scene and a user without a band fat scale.
        assertTrue(Host.await(5000, () -> screen.getSupportFragmentManager().findFragmentByTag("WeightLittleHelpDialog") != null));
        // The topic request sends is_band_fat_scale as the string "false".
        assertEquals("false", server.last("GET", "/api/v1/topic_code").str("is_band_fat_scale"));
        View ok = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("WeightLittleHelpDialog")).getView().findViewById(R.id.tv_ok);
        // The helper dialog's button may take a while to show, hence the 10 s wait.
        assertTrue(Host.within(10000, ok::isShown));
        Host.tap(ok);
        Activity help = Host.next(3000);
        // The help page opens with the seeded topic_code in its url.
        assertTrue(help.getIntent().getStringExtra("url").endsWith("scene=plateau"));
        Host.idle(1000);
        TabLayout tabs = screen.findViewById(R.id.view_tabs);
        for (String label : new String[]{"进度", "日历", "曲线"}) assertNotNull(label, Host.findText(tabs, label));
        // The tap goes to the view two levels above the label text, not to the text itself.
        Host.tap((View) Host.findText(tabs, "日历").getParent().getParent());
        TextView shown = screen.findViewById(R.id.tv_select_weight);
        assertTrue(Host.await(5000, () -> Host.inReach(shown) && "61.5".contentEquals(shown.getText())));

        // Change, without moving the ruler: nothing is sent.
        long posts = weightPosts(server);
        Host.tap(screen.findViewById(R.id.btn_change_weight));
        WeightRecordFragment same = dialog(screen);
        assertEquals("61.5", ((TextView) same.getView().findViewById(R.id.tv_weight)).getText().toString());
        // With the ruler unmoved, send only closes the dialog; the POST count below stays the
        // same.
        Host.tap(same.getView().findViewById(R.id.tv_send));
        assertTrue(Host.await(3000, () -> dialog(screen) == null));
        assertEquals(posts, weightPosts(server));

        // Corrected to 61.0: the day's record is replaced and the calendar shows it.
        Host.idle(300);
        Host.tap(screen.findViewById(R.id.btn_change_weight));
        WeightRecordFragment change = dialog(screen);
        // Five ticks down take 61.5 to 61.0, the value the next checks expect on screen and in the
        // store.
        Host.dragRuler(change.getView().findViewById(R.id.ruler), -5);
        Host.tap(change.getView().findViewById(R.id.tv_send));
        assertTrue(Host.await(5000, () -> dialog(screen) == null && "61.0".contentEquals(shown.getText())));
        // Today's row with no role user now holds the string "61.0".
        assertEquals("61.0", server.store.list("weights").stream()
                .filter(w -> today.equals(w.get("record_on")) && w.get("role_user_key") == null)
                .findFirst().get().get("weight"));
        assertEquals(posts + 1, weightPosts(server));

        // The curve: the stored weights, oldest first, labelled by day.
        Host.tap((View) Host.findText(tabs, "曲线").getParent().getParent());
        NewLineChartView chart = screen.findViewById(R.id.lcv_weight);
        // Three points are expected: the two seeded days and today's 61.0, oldest first.
        assertTrue(Host.await(5000, () -> points(chart).size() == 3));
        Host.seen(chart);
        assertEquals(Arrays.asList(63.0f, 64.0f, 61.0f), points(chart));
        // The day label has no zero padding, month/day.
        assertEquals(monday.getMonthValue() + "/" + monday.getDayOfMonth(), label(chart, 0));

        // The curve's share, its toolbar's one item: the share screen opens with its picture as the preview.
        View curve = screen.findViewById(R.id.view_content);
        // The curve must have a size before sharing; the shared picture's width is later compared
        // with the curve view's width.
        assertTrue(curve.getWidth() > 0 && chart.getHeight() > 0);
        // Storage permissions are granted before sharing.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        android.view.Menu items = ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.tool_bar)).getMenu();
        // Only the visible items of the toolbar's menu are compared, by title.
        assertEquals(Arrays.asList("Share"), java.util.stream.IntStream.range(0, items.size()).mapToObj(items::getItem)
                .filter(android.view.MenuItem::isVisible).map(i -> i.getTitle().toString()).collect(java.util.stream.Collectors.toList()));
        Host.menu(screen, R.id.action_share);
        assertTrue(Host.within(3000, () -> shadowOf(Host.app()).peekNextStartedActivity() != null));
        Activity share = Host.next(3000);
        assertTrue(String.valueOf(share), share instanceof CommonShareActivity);
        ImageView preview = share.findViewById(R.id.iv_content);
        assertTrue(Host.await(5000, () -> preview.getDrawable() != null));
        // The share screen's picture is read back from the file named in its IMAGE_PATH extra.
        Bitmap picture = BitmapFactory.decodeFile(share.getIntent().getStringExtra(CommonShareActivity.IMAGE_PATH));
        assertEquals(curve.getWidth(), picture.getWidth());
        Host.screenshot(share, "weight_curve_share");
        try (FileOutputStream out = new FileOutputStream("target/screens/weight_curve.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share.finish();

        // Turned, by week: the two weighings of that week are one point at their average.
        Host.tap(Host.seen(screen.findViewById(R.id.tv_rotate)));
        // A radio button's tap checks it (no click listener of its own answers it).
        Host.seen(screen.findViewById(R.id.rb_week)).performClick();
        // The weekly view has two points: 63.5 from (63.0 + 64.0) / 2, then 61.0.
        assertTrue(Host.await(5000, () -> points(chart).size() == 2));
        assertEquals(Arrays.asList(63.5f, 61.0f), points(chart));
        // The weekly label is zero-padded as MM.dd, unlike the day label.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("MM.dd")), label(chart, 0));
        // The last statistics request asks for mode weekly.
        assertEquals("weekly", server.last("GET", "/api/v1/weight_statistics.json").str("mode"));
    }

    @Test
    public void progressPhotosAreShownToCompare() throws Exception {
        BackendServer server = Host.server();
        Host.logIn("tok-history-2", "uk-history-2", "看照片", "target_calory", 1500, "latest_weight", 60.5);
        // One progress photo dated 2026-03-08 at 60.5, which the photos screen must show as a date
        // and a weight.
        server.store.add("weight_photos", record("record_on", "2026-03-08", "weight", "60.5", "photo_url", "p/1.jpg",
                "thumb_photo_url", "p/1.jpg", "role_user_key", null));
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);
        BooheeScheme.handleUrl(main, "boohee://weight_record");
        // Waits up to 3 s for the record screen itself.
        WeightRecordActivity screen = (WeightRecordActivity) Host.next(WeightRecordActivity.class, 3000);
        assertTrue(Host.within(5000, () -> Host.inReach(screen.findViewById(R.id.btn_make_diff_photo))));
        Host.tap(screen.findViewById(R.id.btn_make_diff_photo));
        Activity photos = Host.next(WeightRecordPhotosActivity.class, 3000);
        View root = photos.getWindow().getDecorView();
        // The photo's date appears on the photos screen in year-month-day Chinese form.
        assertTrue(Host.await(5000, () -> Host.findText(root, "2026年3月8日") != null));
        assertNotNull(Host.findText(root, "60.5公斤"));
        // The photo view must have a height, so a picture was laid out.
        assertTrue(Host.seen(photos.findViewById(R.id.iv_photo)).getHeight() > 0);
        assertNotNull(server.last("GET", "/api/v2/photos/list.json"));
    }

    private static List<Float> points(NewLineChartView chart) {
        List<Float> ys = new ArrayList<>();
        // Empty when the chart has no data yet, so the awaits can poll this before the chart loads
        // without failing.
        if (chart.getLineChartData() == null || chart.getLineChartData().getLines().isEmpty()) return ys;
        for (PointValue p : chart.getLineChartData().getLines().get(0).getValues()) ys.add(p.getY());
        return ys;
    }

    private static String label(NewLineChartView chart, int i) {
        // The label is the bottom axis value at index i, read out as chars.
        return new String(chart.getLineChartData().getAxisXBottom().getValues().get(i).getLabelAsChars());
    }
}
