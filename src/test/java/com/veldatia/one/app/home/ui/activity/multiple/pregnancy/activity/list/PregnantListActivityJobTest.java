package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PreparePregnancyActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 49: the pregnancy-preparation checklist. Of three items (one ticked before) two more are ticked, one of them
 * by mistake and unticked again; the progress counts what stays ticked, on the screen and on the server. The pregnancy
 * home page shows the checklist's progress first, the day of the cycle and this week's log entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnantListActivityJobTest {

    private static final String TOKEN = "token-pregnant";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String progress(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_ready_pregnant_count)).getText().toString();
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

    @Test
    public void tickedItemsCountTowardsTheProgress() {
        BackendServer server = Host.server();
        server.store.add("checklist_categories", record("code", "body_check", "name", "孕前检查", "desc", "", "context", 1));
        server.store.add("checklist_items", record("code", "bc_blood", "title", "做一次血常规", "category", "body_check", "sort", "1", "context", 1));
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
        assertEquals("我的备孕清单", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) card.findViewById(R.id.tv_progress_num)).getText().toString());
        // The overview counts the cycle's days; the log card, this week's entries.
        assertTrue(Host.await(5000, () -> "周期：第11/28天".equals(text(page, R.id.tv_pregnancy_cycle))));
        assertEquals("本周记录了1次", text(page, R.id.tv_pregnancy_log_record));

        ARouter.getInstance().build("/common/pregnant_list").navigation(home);
        Activity next = Host.next(10000);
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

        assertEquals(2, server.store.list("checklist_done").stream().filter(d -> TOKEN.equals(d.get("token"))).count());
        BackendServer.Call last = server.last("POST", "/api/v2/pre_mother/checklist/add");
        assertEquals("bc_teeth", last.str("title"));
        assertEquals("body_check", last.str("category"));
        assertEquals("1", last.str("context"));
    }
}
