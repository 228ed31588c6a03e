package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.common.share.CommonShareActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PregnancyDetailActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PregnancyIngActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PreparePregnancyActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress.PregnantProgressActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 49: the pregnancy-preparation checklist. Of three items (one ticked before) two more are ticked, one of them
 * by mistake and unticked again; the progress counts what stays ticked, on the screen and on the server; an item's tip
 * explains it. The pregnancy home page shows the checklist's progress first, the day of the cycle and this week's log
 * entries. In pregnancy, the home shows the week and the baby, and the week's page its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnantListActivityJobTest {

    private static final String TOKEN = "token-pregnant";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The progress, where a user can see it. */
    private static String progress(Activity screen) {
        TextView count = screen.findViewById(R.id.tv_ready_pregnant_count);
        return Host.inReach(count) ? count.getText().toString() : null;
    }

    /** The item shown with the title given, scrolled to as a finger would from the top of the list. */
    private static TextView seek(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.rv_pregnancy_list);
        if (list == null) return null;
        list.scrollToPosition(0);
        Host.idle(20);
        for (int i = 0; i < 20; i++) {
            TextView t = Host.findText(list, title);
            if (t != null) return t;
            if (!list.canScrollVertically(1)) return null;
            list.scrollBy(0, list.getHeight() / 2);
            Host.idle(20);
        }
        return null;
    }

    private static View item(Activity screen, String title) {
        TextView t = seek(screen, title);
        assertNotNull(title, t);
        return (View) t.getParent();
    }

    private static void tick(Activity screen, String title) {
        Host.idle(600);
        Host.tap(item(screen, title));
    }

    /** The share screen, opened with the picture it previews; a copy of the picture is kept to look at. */
    private static void shared(Activity share, String name) {
        assertTrue(String.valueOf(share), share instanceof CommonShareActivity);
        ImageView preview = share.findViewById(R.id.iv_content);
        assertTrue(Host.await(5000, () -> preview.getDrawable() != null));
        Host.screenshot(share, name + "_share");
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            BitmapFactory.decodeFile(share.getIntent().getStringExtra(CommonShareActivity.IMAGE_PATH))
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        share.finish();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tickedItemsCountTowardsTheProgress() {
        BackendServer server = Host.server();
        server.store.add("checklist_categories", record("code", "body_check", "name", "孕前检查", "desc", "", "context", 1));
        server.store.add("checklist_items", record("code", "bc_blood", "title", "做一次血常规", "category", "body_check", "sort", "1", "context", 1,
                "tips", java.util.Collections.singletonList(record("title", "为什么要做", "context", java.util.Collections.singletonList("看看有没有贫血")))));
        server.store.add("checklist_items", record("code", "bc_folic", "title", "开始补充叶酸", "category", "body_check", "sort", "2", "context", 1));
        server.store.add("checklist_items", record("code", "bc_teeth", "title", "口腔检查", "category", "body_check", "sort", "3", "context", 1));
        server.store.add("checklist_done", record("token", TOKEN, "code", "bc_blood", "context", "1"));
        Host.configuredAndSignedIn(TOKEN, "u-pregnant", "pregnant", "user_name", "pregnant");
        // A period begun ten days ago in a 28-day cycle, and today's log entry.
        server.store.put("mc_summary", record("cycle", 28, "duration", 5));
        String begun = LocalDate.now().minusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        server.store.add("mc_records", record("record_on", begun, "mc_status", "1"));
        server.store.add("pregnancy_logs", record("user_key", "u-pregnant", "record_on", LocalDate.now().toString()));

        FragmentActivity home = Host.start(FragmentActivity.class, null);
        // The pregnancy home page, from its scheme, shows the checklist's progress: two of 孕前检查 still to do.
        BooheeScheme.handleUrl(home, BooheeScheme.SCHEME + "pregnancy_home");
        Activity page = Host.next(5000);
        assertTrue(String.valueOf(page), page instanceof PreparePregnancyActivity);
        View card = page.findViewById(R.id.pregnancy_list_view);
        assertTrue(Host.await(5000, () -> Host.findText(card, "孕前检查") != null));
        assertNotNull(Host.findText(card, "我的备孕清单"));
        assertNotNull(Host.findText(card, "2"));
        // The overview counts the cycle's days; the log card, this week's entries.
        View window = page.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(window, "周期：第11/28天") != null));
        assertNotNull(Host.findText(window, "本周记录了1次"));

        // The card opens the checklist's progress screen: 孕前检查 with two still to do.
        Host.tap(card.findViewById(R.id.cl_pregnant_list));
        Activity progress = Host.next(5000);
        assertTrue(String.valueOf(progress), progress instanceof PregnantProgressActivity);
        View rows = progress.findViewById(R.id.ready_pregnancy_progress_view);
        assertTrue(Host.await(5000, () -> Host.findText(rows, "孕前检查") != null));
        assertNotNull(Host.findText(rows, "2"));
        assertNotNull(Host.findText(rows, "优生优育，提升怀孕几率"));

        // The row opens the checklist.
        View row = (View) Host.findText(rows, "孕前检查").getParent();
        assertEquals(R.id.cl_progress, row.getId());
        Host.tap(row);
        Activity next = Host.next(10000);
        progress.finish();
        assertTrue(String.valueOf(next), next instanceof PregnantListActivity);
        assertTrue(Host.await(5000, () -> "已完成 1/3".equals(progress(next))));
        assertTrue(Host.await(5000, () -> seek(next, "口腔检查") != null));
        assertTrue(((CheckBox) item(next, "做一次血常规").findViewById(R.id.ckb_tag)).isChecked());

        tick(next, "开始补充叶酸");
        assertTrue(Host.await(5000, () -> "已完成 2/3".equals(progress(next))));
        tick(next, "口腔检查");
        assertTrue(Host.await(5000, () -> "已完成 3/3".equals(progress(next))));
        // Ticked by mistake: ticked again, it is unticked.
        tick(next, "口腔检查");
        assertTrue(Host.await(5000, () -> "已完成 2/3".equals(progress(next))));
        assertFalse(((CheckBox) item(next, "口腔检查").findViewById(R.id.ckb_tag)).isChecked());
        assertTrue(((CheckBox) item(next, "开始补充叶酸").findViewById(R.id.ckb_tag)).isChecked());

        // The blood test's tip.
        Host.tap(Host.seen(item(next, "做一次血常规").findViewById(R.id.img_prompt)));
        Fragment tip = ((FragmentActivity) next).getSupportFragmentManager().findFragmentByTag("PregnancyListShareDialog");
        assertTrue(Host.await(5000, () -> Host.findText(tip.getView(), "看看有没有贫血\n") != null));
        assertNotNull(Host.findText(tip.getView(), "为什么要做"));
        assertNotNull(Host.findText(tip.getView(), "做一次血常规"));
        assertEquals("bc_blood", server.last("GET", "/api/v2/pre_mother/checklist/toast").query.get("title"));
        // Its share: the picture holds the tip, and the share screen previews it.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        View shareView = next.findViewById(R.id.pregnancy_share_view);
        RecyclerView tipRows = shareView.findViewById(R.id.rv_knowledge);
        assertTrue(Host.await(3000, () -> tipRows.getChildCount() > 0 && tipRows.getChildAt(0).getHeight() > 0));
        assertTrue(shareView.findViewById(R.id.tv_title).getHeight() > 0);
        Host.tap(Host.seen(tip.getView().findViewById(R.id.img_share)));
        shared(Host.next(5000), "pregnancy_tip");

        assertEquals(2, server.store.list("checklist_done").stream().filter(d -> TOKEN.equals(d.get("token"))).count());
        BackendServer.Call last = server.last("POST", "/api/v2/pre_mother/checklist/add");
        assertEquals("bc_teeth", last.str("title"));
        assertEquals("body_check", last.str("category"));
        assertEquals("1", last.str("context"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePregnancyHomeShowsTheWeek() {
        BackendServer server = Host.server();
        // A hundred days into a pregnancy: week 15.
        server.store.add("pregnancies", record("user_key", "u-expecting", "prenant_date", LocalDate.now().minusDays(100).toString(),
                "baby_name", "豆豆", "fetus_size", "一个柠檬", "tip", "记得每周称体重"));
        server.store.add("pregnancy_week_docs", record("num", 15, "icon", "", "title", "宝宝开始打嗝了", "week_title", "孕15周",
                "background", "FFAA95", "image", "", "title_color_start", "FFAA95", "title_color_end", "FF8973",
                "detail", new java.util.ArrayList<>(), "origin", java.util.Collections.singletonList("孕期指南")));
        Host.configuredAndSignedIn("token-expecting", "u-expecting", "expecting", "user_name", "expecting");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "pregnancying_home");
        Activity home = Host.next(5000);
        assertTrue(String.valueOf(home), home instanceof PregnancyIngActivity);
        View window = home.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(window, "孕14周+2天") != null));
        assertNotNull(Host.findText(window, "豆豆宝宝大小接近"));
        assertNotNull(Host.findText(window, "一个柠檬"));
        assertNotNull(Host.findText(window, "记得每周称体重"));

        // The week's page, from the overview's "more".
        Host.tap(Host.seen(home.findViewById(R.id.tv_more)));
        Activity week = Host.next(5000);
        assertTrue(String.valueOf(week), week instanceof PregnancyDetailActivity);
        View page = week.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(page, "宝宝开始打嗝了") != null));
        assertNotNull(Host.findText(page, "孕15周"));
        assertNotNull(Host.findText(page, "孕期指南\n"));
        assertEquals("15", server.last("GET", "/api/v1/health_report/pregnant/weekly_doc").query.get("num"));

        // The week's share: the picture holds the week's texts, and the share screen previews it.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView weekRows = week.findViewById(R.id.rv_week_doc);
        assertTrue(weekRows.getChildCount() > 0 && weekRows.getChildAt(0).getHeight() > 0);
        Host.tap(Host.seen(week.findViewById(R.id.img_share)));
        shared(Host.next(5000), "pregnancy_week");
    }
}
