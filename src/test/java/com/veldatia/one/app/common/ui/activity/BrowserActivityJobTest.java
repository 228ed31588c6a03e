package com.veldatia.one.app.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * Job 56: health reports on the web. The weight report opens signed with the user's token and key; a weekly summary
 * link that already carries a token keeps it, unsigned again; the page's close link closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String loaded(Activity page) {
        WebView web = page.findViewById(R.id.wv_content);
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void reportsOpenSignedForTheUser() {
        Host.logIn("token-report", "u-report", "report");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        FragmentActivity from = Host.start(FragmentActivity.class, null);

        BooheeScheme.handleUrl(from, "boohee://new_health_report");
        Activity report = Host.next(10000);
        assertTrue(String.valueOf(report), report instanceof BrowserActivity);
        Host.idle(200);
        assertNotNull(Host.findText(report.getWindow().getDecorView(), "体重报告"));
        assertEquals(DietitianUrlUtils.getWeightReportUrl(false, null)
                + "&token=token-report&user_key=u-report&app_version=7.8.5&app_device=Android", loaded(report));

        // A shared weekly summary already signed by its sender keeps that signature.
        BooheeScheme.handleUrl(from, "https://www.example.test/weekly_summary?week=50&token=token-sender");
        Activity weekly = Host.next(3000);
        assertTrue(String.valueOf(weekly), weekly instanceof BrowserActivity);
        Host.idle(200);
        assertEquals("https://www.example.test/weekly_summary?week=50&token=token-sender&app_version=7.8.5&app_device=Android",
                loaded(weekly));

        // The page's own close link.
        WebView web = weekly.findViewById(R.id.wv_content);
        web.getWebViewClient().shouldOverrideUrlLoading(web, BooheeScheme.WEB_CLOSE);
        Host.idle(100);
        assertTrue(weekly.isFinishing());
    }
}
