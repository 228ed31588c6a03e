package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Host;

/**
 * Job 18: membership. Mine shows the days a member has left, from the server's membership record, and its
 * membership entry opens the members' page (not the sales page a non-member gets).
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

        MainActivity main = Mine.open();
        TextView left = main.findViewById(R.id.tv_vip_time_tip);
        assertTrue(Host.await(5000, () -> left.isShown() && "Easy会员剩余 12 天".contentEquals(left.getText())));

        Host.tap(main.findViewById(R.id.ll_open_vip));
        Activity page = Host.next(3000);
        assertTrue("the membership page, got " + page, page instanceof SmartAnalysisPayActivity);
        Host.idle(300);
        String url = webView(page.getWindow().getDecorView()).getUrl();
        assertTrue(url, url.contains("easy/index"));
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
