package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.fragment.mine.VipOpenHistoryActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Host;

/**
 * Job 18: membership. Mine shows the days a member has left, from the server's membership record, and its
 * membership entry opens the members' page (not the sales page a non-member gets), whose link vip_open_history lists
 * the member's own renewals.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAnalysisPayJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void aMemberSeesTheDaysLeftAndTheMembersPage() {
        Mine.login("tok-vip", "uk-vip", "会员甲");
        Host.server().store.add("vip_members", record("user_key", "uk-vip",
                "expired_at", LocalDate.now().plusDays(12).toString()));
        Host.server().store.add("vip_members", record("user_key", "uk-other",
                "expired_at", LocalDate.now().plusDays(300).toString()));
        Host.server().store.add("vip_renewals", record("user_key", "uk-vip", "renewal_type", "first",
                "renewal_type_text", "首次开通", "days", 45, "renewal_at", "2026-01-05"));
        Host.server().store.add("vip_renewals", record("user_key", "uk-other", "renewal_type", "renew",
                "renewal_type_text", "续费", "days", 365, "renewal_at", "2026-02-01"));

        MainActivity main = Mine.open();
        TextView left = main.findViewById(R.id.tv_vip_time_tip);
        assertTrue(Host.await(5000, () -> left.isShown() && "Easy会员剩余 12 天".contentEquals(left.getText())));

        Host.tap(main.findViewById(R.id.ll_open_vip));
        Activity page = Host.next(3000);
        assertTrue("the membership page, got " + page, page instanceof SmartAnalysisPayActivity);
        Host.idle(300);
        String url = webView(page.getWindow().getDecorView()).getUrl();
        assertTrue(url, url.contains("easy/index"));

        BooheeScheme.handleUrl(page, BooheeScheme.SCHEME + "vip_open_history");
        Activity history = Host.next(VipOpenHistoryActivity.class, 3000);
        View root = history.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "会员时长：1个月14天") != null));
        assertNotNull(Host.findText(root, "开通时间：2026-01-05"));
        assertNotNull(Host.findText(root, "首次开通"));
        assertNull(Host.findText(root, "续费"));
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
