/*
 * Seeds two chronic-disease evaluations, with two results for one of them from the logged-in user
 * and one for the other from a different user. It opens ChronicDiseaseActivity through ARouter and
 * checks both rows of rv_chronic. Tapping the row the user never did must open WebActivity on its
 * first-time link, tagged with where it came from.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 51: chronic-disease programmes. Of two evaluations the user did one (twice, the latest three days ago) and
 * not the other: the first shows its latest score and age with its diet advice, the second how many did it; tapping
 * the second opens its evaluation page, marked as coming from this list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChronicDiseaseActivityJobTest {

    /**
     * The same token is written into the results and used to log in, which is how the list tells
     * this user's results from others'.
     */
    private static final String TOKEN = "token-chronic";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Climbs from the matching text to its ancestor that is a direct child of the list, i.e. the
     * row; a name not in the list makes findText return null and this throws.
     */
    private static View row(View list, String name) {
        View v = Host.findText(list, name);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void evaluationsShowTheirStateAndOpenTheirPage() {
        BackendServer server = Host.server();
        server.store.add("chronic_diseases", record("name", "高血压", "desc", "血压管理评估", "need_time", "3",
                "link", "https://www.example.test/eval/hypertension", "re_evaluation_link", "https://www.example.test/eval/hypertension?again=1",
                "diet_advice_url", "https://www.example.test/eval/hypertension/recipes"));
        server.store.add("chronic_diseases", record("name", "糖尿病", "desc", "血糖风险评估", "need_time", "5",
                "link", "https://www.example.test/eval/diabetes", "re_evaluation_link", "https://www.example.test/eval/diabetes?again=1"));
        server.store.add("chronic_results", record("token", TOKEN, "name", "高血压", "score", 64, "evaluated_on", daysAgo(10)));
        // The newer of the two results, 78, is the score the row must show.
        server.store.add("chronic_results", record("token", TOKEN, "name", "高血压", "score", 78, "evaluated_on", daysAgo(3)));
        // This result belongs to another user: it shows up only as the count on the row this user
        // never did.
        server.store.add("chronic_results", record("token", "token-other", "name", "糖尿病", "score", 90, "evaluated_on", daysAgo(1)));
        // Logging in after the store is filled means the first list request already sees every
        // record.
        Host.logIn(TOKEN, "u-chronic", "chronic");

        FragmentActivity home = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/common/chronic_disease").navigation(home);
        Activity screen = Host.next(10000);
        assertTrue(String.valueOf(screen), screen instanceof ChronicDiseaseActivity);
        View list = screen.findViewById(R.id.rv_chronic);
        assertTrue(Host.await(5000, () -> Host.findText(list, "糖尿病") != null));

        View done = row(list, "高血压");
        assertEquals("78", Host.seen((TextView) done.findViewById(R.id.tv_point)).getText().toString());
        assertNotNull(Host.findText(done, "距离上次测评"));
        // The expected 3 is the days since the latest result; the user has only two results for
        // this evaluation.
        assertEquals("3", Host.seen((TextView) done.findViewById(R.id.tv_evaluation_count)).getText().toString());
        // Only this evaluation has a diet_advice_url, so its row shows recipes and hides the
        // taboos block.
        Host.seen(done.findViewById(R.id.ll_recipe_recommendation));
        assertEquals(View.GONE, done.findViewById(R.id.ll_dietary_taboos).getVisibility());

        View notYet = row(list, "糖尿病");
        // No result of this user's, so no score is shown.
        assertEquals(View.GONE, notYet.findViewById(R.id.tv_point).getVisibility());
        assertEquals("1", Host.seen((TextView) notYet.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("5", Host.seen((TextView) notYet.findViewById(R.id.tv_need_time)).getText().toString());

        Host.tap(notYet);
        Activity page = Host.next(3000);
        assertTrue(String.valueOf(page), page instanceof WebActivity);
        Intent opened = page.getIntent();
        // The first-time link, not re_evaluation_link, is opened, with a pageFrom query parameter
        // appended.
        assertEquals("https://www.example.test/eval/diabetes?pageFrom=chronic_disease_homepage_report_list",
                opened.getStringExtra("url"));
        // The list request must carry the logged-in user's token as a query parameter.
        assertEquals(TOKEN, server.last("GET", "/api/v1/chronic_diseases_evaluations").query.get("token"));
    }
}
