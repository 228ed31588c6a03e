/*
 * Drives the baby health home under Robolectric against the in-process BackendServer: each test
 * logs in, seeds babies and a notice into the server's store, opens the screen by route or by
 * link, then asserts on view text and visibility and on the requests the server recorded. The
 * first test needs its steps in order: open the younger baby by id, re-pick it and compare request
 * counts, pick the older baby, then close the notice and check that the close request names the
 * older baby. The second test sets account preferences before the main activity starts, so that
 * handling the link shows the tip dialog.
 */
package com.belnofen.baby_library.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static host.Host.record;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 69: the baby health home. A parent with two babies opens the younger one's page from a link that names it,
 * switches to the older one from the baby picker (picking the one already shown changes nothing), sees its measures
 * and the evaluation offered at its age, and closes the training notice for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyHealthHomeJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Gives null instead of text while Host.inReach rejects the view, so a within() poll keeps
     * waiting until the view is both reachable and filled in.
     */
    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        return Host.inReach(t) ? t.getText().toString() : null;
    }

    private static long infoCalls(BackendServer server, Object id) {
        // The store's id is a Number that may print as 12.0; the regex strips the trailing ".0",
        // giving /api/v1/babies/12, an integer id as a request path would carry it.
        String path = "/api/v1/babies/" + String.valueOf(id).replaceAll("\\.0$", "");
        // Only GETs on exactly that path are counted, so the number taken before a pick can be
        // compared with the number after it.
        return server.calls().stream().filter(c -> c.method.equals("GET") && c.path.equals(path)).count();
    }

    /** Opens the picker under the name and taps the baby's row. */
    private static void pick(Activity home, String name) {
        Host.tap(home.findViewById(R.id.ll_select_baby));
        // The popup is the latest one recorded by Robolectric's shadow of the application, so this
        // must run right after the tap that opens it.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        // Measuring the content within 1080 by 1920 and laying it out by hand gives the
        // RecyclerView a size, so that it has row children to search.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView rows = content.findViewById(R.id.rv_select_baby);
        View row = null;
        // If two rows hold the name, the last one wins; if none does, the assertion below fails
        // and names the missing baby.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.findText(rows.getChildAt(i), name) != null) row = rows.getChildAt(i);
        }
        assertNotNull("no row " + name, row);
        Host.tap(row);
    }

    @Test
    public void switchesBabiesAndClosesNotice() {
        BackendServer server = Host.server();
        logIn("tok-health", "uk-health");
        // The older baby is ten months and three days old and has a weight and height; the younger
        // is three months and three days old and has neither, which the later checks of age,
        // evaluation and measures rely on.
        Map<String, Object> older = server.store.add("babies", record("user_key", "uk-health", "token", "role-an",
                "name", "安安", "sex", "female", "birthday", LocalDate.now().minusMonths(10).minusDays(3).toString(),
                "weight", "8.6", "height", "71.5"));
        Map<String, Object> younger = server.store.add("babies", record("user_key", "uk-health", "token", "role-le",
                "name", "乐乐", "sex", "male", "birthday", LocalDate.now().minusMonths(3).minusDays(3).toString()));
        // The notice's key, baby_homepage, is also the key the close request must carry at the
        // end.
        server.store.add("baby_notices", record("key", "baby_homepage", "title", "三个月宝宝的抬头练习", "value", "baby_train"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The store's Number id is turned into an int, so the page opens on the younger baby and
        // not on whichever comes first.
        ARouter.getInstance().build("/baby/baby_health_home")
                .withInt("baby_id_key", ((Number) younger.get("id")).intValue()).navigation(from);
        Activity home = Host.next(3000);
        assertTrue(String.valueOf(home), home instanceof BabyHealthHomeActivity);
        assertTrue(within(5000, () -> "乐乐".equals(text(home, R.id.tv_baby_name))));
        assertEquals("3个月", text(home, R.id.tv_baby_age));
        // Under seven months there is no nutrition evaluation, and nothing has been measured yet.
        assertEquals(View.GONE, home.findViewById(R.id.cl_baby_nutritional_evaluation).getVisibility());
        assertFalse(home.findViewById(R.id.tv_baby_evaluation_title).isShown());
        assertFalse(home.findViewById(R.id.btn_begin_evaluation).isShown());
        assertTrue(within(5000, () -> Host.findText(home.findViewById(R.id.growth_record_view), "未测量") != null));
        View notice = home.findViewById(R.id.baby_configuration);
        assertTrue(within(5000, () -> notice.getVisibility() == View.VISIBLE));
        assertTrue(within(5000, () -> Host.findText(notice, "三个月宝宝的抬头练习") != null));

        // Picking the baby already shown loads nothing again.
        long before = infoCalls(server, younger.get("id"));
        pick(home, "乐乐");
        // A condition that is always false makes within() run for the full 500 ms, giving any
        // reload the pick might cause time to reach the server before the recount.
        within(500, () -> false);
        assertEquals(before, infoCalls(server, younger.get("id")));

        pick(home, "安安");
        assertTrue(within(5000, () -> "安安".equals(text(home, R.id.tv_baby_name))));
        // The age band appears only once the older baby's data has been applied, so it is awaited
        // first; the fields after it are then read without waiting.
        assertTrue(within(5000, () -> "（7~24个月）".equals(text(home, R.id.tv_baby_age_month))));
        assertEquals("10个月", text(home, R.id.tv_baby_age));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_baby_nutritional_evaluation).getVisibility());
        assertEquals("开始评估", text(home, R.id.btn_begin_evaluation));
        assertTrue(home.findViewById(R.id.btn_begin_evaluation).isShown());
        assertEquals("宝宝营养评估", text(home, R.id.tv_baby_evaluation_title));
        assertNotNull(Host.findText(home.findViewById(R.id.growth_record_view), "71.5"));

        // The notice is closed for this baby only.
        assertTrue(within(5000, () -> server.last("GET", "/api/v1/baby_train_notices/detail") != null
                && String.valueOf(older.get("id")).equals(server.last("GET", "/api/v1/baby_train_notices/detail").str("baby_id"))));
        // The pause lets the detail response settle; the notice is still visible afterwards, which
        // proves it is the tap that hides it.
        pause(500);
        assertEquals(View.VISIBLE, notice.getVisibility());
        Host.tap(notice.findViewById(R.id.iv_close));
        // The notice hides at once, before any reply, while the close POST is awaited separately
        // below.
        assertEquals(View.GONE, notice.getVisibility());
        assertTrue(within(5000, () -> server.last("POST", "/api/v1/baby_train_notices/close") != null));
        BackendServer.Call close = server.last("POST", "/api/v1/baby_train_notices/close");
        assertEquals("baby_homepage", close.str("key"));
        assertEquals(String.valueOf(older.get("id")), close.str("baby_id"));
    }

    /** The first visit to a baby's page from a link shows a tip; its button closes it and goes on. */
    @Test
    public void theFirstVisitShowsATip() {
        Host.freshRouter();
        logIn("tok-health2", "uk-health2");
        Host.server().store.add("babies", record("user_key", "uk-health2", "token", "role-xi", "name", "喜喜", "sex", "female",
                "birthday", LocalDate.now().minusMonths(5).toString()));
        // Both preferences are set to true before the main activity starts, so its start and the
        // link handling see them.
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("baby_profile_tip", true);
        com.veldatia.one.app.home.ui.activity.main.MainActivity main = Host.start(
                com.veldatia.one.app.home.ui.activity.main.MainActivity.class, new android.content.Intent(Host.app(),
                        com.veldatia.one.app.home.ui.activity.main.MainActivity.class));
        // The link is handled only once the baby list has loaded successfully.
        assertTrue(within(5000, com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper.Companion::isBabyListLoadSuccess));
        com.veldatia.one.utils.BooheeScheme.handleUrl(main, "boohee://baby_health_home");
        // The tip dialog is looked up by its tag on the main activity's fragment manager after a
        // short idle.
        Host.idle(300);
        android.support.v4.app.DialogFragment tip = (android.support.v4.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("BabyTipDialog");
        assertNotNull(tip);
        Host.tap(tip.getView().findViewById(com.veldatia.one.R.id.sbt_click));
        assertTrue(within(3000, () -> main.getSupportFragmentManager().findFragmentByTag("BabyTipDialog") == null));
        // The tip is gone and the main activity is not finishing, so its button closes the tip
        // without ending the screen that handled the link.
        assertFalse(main.isFinishing());
    }
}
