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
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import host.Host;

/**
 * Job 18: membership. Mine's membership entry, shown to one whose membership awaits activation, opens the activation
 * page (not the sales page a non-member gets), whose link vip_open_history lists the member's own renewals. Once the
 * membership runs, Mine shows the days left, from the server's membership record, and its health plan lists the
 * member's home cards; one hidden there is saved so. One who is no member is offered the sales page there.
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
        Host.server().store.find("users", "user_key", "uk-vip").put("target_calory", 1500);
        for (String[] card : new String[][]{{"uk-vip", "weight_manage", "体重管理"}, {"uk-vip", "sleep_manage", "睡眠管理"},
                {"uk-other", "weight_manage", "别人的卡片"}}) {
            Host.server().store.add("health_manage_items", record("user_key", card[0], "item_code", card[1], "item_name", card[2],
                    "url", "", "display", true, "is_gray", false, "gray_doc", ""));
        }
        Host.server().store.add("vip_members", record("user_key", "uk-vip", "inactive_days", 45));
        Host.server().store.add("vip_members", record("user_key", "uk-other",
                "expired_at", LocalDate.now().plusDays(300).toString()));
        Host.server().store.add("vip_renewals", record("user_key", "uk-vip", "renewal_type", "first",
                "renewal_type_text", "首次开通", "days", 45, "renewal_at", "2026-01-05"));
        Host.server().store.add("vip_renewals", record("user_key", "uk-other", "renewal_type", "renew",
                "renewal_type_text", "续费", "days", 365, "renewal_at", "2026-02-01"));

        MainActivity main = Mine.open();
        TextView waiting = main.findViewById(R.id.tv_vip_time_tip);
        assertTrue(Host.within(5000, () -> Host.inReach(waiting) && "您有 45 天会员期待激活".contentEquals(waiting.getText())));

        Host.tap(main.findViewById(R.id.ll_open_vip));
        Activity page = Host.next(3000);
        assertTrue("the membership page, got " + page, page instanceof SmartAnalysisPayActivity);
        Host.idle(300);
        String url = webView(page.getWindow().getDecorView()).getUrl();
        assertTrue(url, url.contains("easy/active"));
        // Activated on that page: the membership runs.
        Map<String, Object> membership = Host.server().store.find("vip_members", "user_key", "uk-vip");
        membership.remove("inactive_days");
        membership.put("expired_at", LocalDate.now().plusDays(12).toString());

        BooheeScheme.handleUrl(page, BooheeScheme.SCHEME + "vip_open_history");
        Activity history = Host.next(VipOpenHistoryActivity.class, 3000);
        View root = history.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "会员时长：1个月14天") != null));
        assertNotNull(Host.findText(root, "开通时间：2026-01-05"));
        assertNotNull(Host.findText(root, "首次开通"));
        assertNull(Host.findText(root, "续费"));
        history.finish();
        page.finish();
        main.finish();
        // The app opened again: Mine shows the days the running membership has left.
        MainActivity member = Mine.open();
        TextView left = member.findViewById(R.id.tv_vip_time_tip);
        assertTrue(Host.within(5000, () -> Host.inReach(left) && "Easy会员剩余 12 天".contentEquals(left.getText())));

        // The health plan: the home cards the member manages; one hidden in the editor is saved so. It opens once the
        // app holds the user's profile (the target the server has), as the Mine tab reloads the user.
        assertTrue(Host.await(5000, com.veldatia.one.app.account.util.AccountUtils::checkUserEvaluation));
        Host.tap(member.findViewById(R.id.ll_mine_vip_health_plan));
        Activity plan = Host.next(com.veldatia.one.app.home.ui.activity.HealthServiceManagerActivity.class, 3000);
        View cards = plan.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(cards, "睡眠管理") != null));
        assertNotNull(Host.findText(cards, "体重管理"));
        assertNull(Host.findText(cards, "别人的卡片"));
        Host.tap(Host.findText(cards, "编辑首页卡片的展示"));
        View sleep = Host.findText(cards, "睡眠管理");
        while (!(sleep.getParent() instanceof android.support.v7.widget.RecyclerView)) sleep = (View) sleep.getParent();
        Host.tap(sleep);
        Host.idle(700); // the button ignores a second tap within 600 ms
        Host.tap(Host.findText(cards, "完成"));
        assertTrue(Host.await(5000, () -> Boolean.FALSE.equals(Host.server().store.find("health_manage_items", "item_code", "sleep_manage").get("display"))));
        assertTrue(Host.await(3000, () -> Host.findText(cards, "编辑首页卡片的展示") != null));
    }

    @Test
    public void aNonMemberIsOfferedTheSalesPage() {
        Mine.login("tok-novip", "uk-novip", "路人乙");
        MainActivity main = Mine.open();
        TextView join = main.findViewById(R.id.tv_vip_status);
        assertTrue(Host.within(5000, () -> Host.inReach(join) && "立即入会".contentEquals(join.getText())));
        Host.tap(join);
        Activity page = Host.next(BrowserActivity.class, 3000);
        Host.idle(300);
        String url = webView(page.getWindow().getDecorView()).getUrl();
        assertTrue(url, url.startsWith("http://member.api.test/easy/introduce") && url.contains("page_from=APP_mine"));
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
