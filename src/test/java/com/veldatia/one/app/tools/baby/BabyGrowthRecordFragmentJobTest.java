/*
 * Robolectric tests that drive the growth record page against the backend that Host serves. Each
 * test seeds its babies into the server's store under the signed-in user key, opens the page by
 * its router route, and taps through the screens it leads to. Checks cover both what the screens
 * show and what the server stored or was asked for. The @Before login must run before the seeding,
 * because the babies are owned through the same user key.
 */
package com.veldatia.one.app.tools.baby;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.ui.BabyChangeActivity;
import com.veldatia.one.ui.BabyInformationActivity;
import com.veldatia.one.ui.ModifyBabyNameActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * The older growth records page (route /home/baby_growth_record, tab 生长记录): its header opens the baby's
 * information, whose name row renames the baby (a blank name refused) and whose save keeps the new name, which the
 * page then shows; and with two babies its 切换宝宝 opens the chooser, whose pick reloads the page for that baby.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyGrowthRecordFragmentJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static int id(Map<String, Object> baby) {
        // Store ids can come back as whole doubles: "12.0" loses its trailing ".0" and parses to
        // 12, while "12" passes unchanged. Any other fraction makes parseInt throw.
        return Integer.parseInt(String.valueOf(baby.get("id")).replaceAll("\\.0$", ""));
    }

    private static Map<String, Object> baby(String name, String sex, String birthday) {
        // The user key matches the one signedIn logs in with, so the babies belong to the
        // signed-in parent. The token is built from the name, so two babies with the same name
        // would share one token.
        return Host.server().store.add("babies", record("user_key", "uk-old-growth", "token", "role-" + name,
                "name", name, "sex", sex, "birthday", birthday));
    }

    /** The page of the baby given, reached by its route with the calendar access allowed, once the header is loaded. */
    private static View open(Map<String, Object> baby) {
        Host.freshRouter();
        // The permissions are granted before the activity starts, so a check made while it opens
        // already finds them.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // withInt needs an int, which is why the stored id goes through id() first.
        ARouter.getInstance().build("/home/baby_growth_record").withInt(BabyGrowthRecordActivity.EXTRA_BABY_ID, id(baby)).navigation(from);
        BabyGrowthRecordActivity screen = Host.next(BabyGrowthRecordActivity.class, 3000);
        // The fragment's view can attach after the activity, so this waits until the header shows
        // this baby's name, not just until some page exists.
        assertTrue(within(5000, () -> page(screen) != null && name(page(screen)).equals(baby.get("name"))));
        return page(screen);
    }

    private static View page(FragmentActivity screen) {
        // Only a BabyGrowthRecordFragment whose view is already created counts. Before that, the
        // result is null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BabyGrowthRecordFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static String name(View root) {
        TextView name = root.findViewById(R.id.tv_baby_name);
        // A missing or hidden name view gives "" rather than null, so callers can call equals on
        // the result directly.
        return name == null || !Host.inReach(name) ? "" : name.getText().toString();
    }

    @Before
    public void signedIn() {
        Host.logIn("tok-old-growth", "uk-old-growth", "家长");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    @Test
    public void headerOpensTheBabysInformation() {
        BackendServer server = Host.server();
        Map<String, Object> dou = baby("豆豆", "male", "2026-03-08");

        View page = open(dou);
        Host.tap(page.findViewById(R.id.ll_baby_info));
        BabyInformationActivity info = Host.next(BabyInformationActivity.class, 3000);
        assertTrue(within(5000, () -> Host.findText(info.findViewById(R.id.tv_baby_name), "豆豆") != null));
        // A birthday of 2026-03-08 is shown as 2026年3月8日, and the male sex is shown as 小王子.
        assertEquals("2026年3月8日", ((TextView) Host.seen(info.findViewById(R.id.tv_baby_birthday))).getText().toString());
        assertEquals("小王子", ((TextView) Host.seen(info.findViewById(R.id.tv_baby_sex))).getText().toString());
        assertNotNull(server.last("GET", "/api/v1/babies/" + id(dou)));

        Host.tap(info.findViewById(R.id.tv_baby_name));
        ModifyBabyNameActivity rename = Host.next(ModifyBabyNameActivity.class, 3000);
        // The request intent is kept here because Robolectric does not deliver the rename's result
        // on its own; it is fed back by hand further down.
        Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
        EditText field = rename.findViewById(R.id.et_baby_name);
        assertEquals("豆豆", field.getText().toString());
        Host.type(field, "  ");
        Host.menu(rename, R.id.action_finish);
        // A name of only spaces is refused, so the rename screen stays open.
        assertFalse(rename.isFinishing());
        Host.type(field, " 小豆豆 ");
        Host.menu(rename, R.id.action_finish);
        assertTrue(rename.isFinishing());
        shadowOf(info).receiveResult(asked, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // " 小豆豆 " comes back as "小豆豆", so the spaces around the name are dropped.
        assertEquals("小豆豆", ((TextView) Host.seen(info.findViewById(R.id.tv_baby_name))).getText().toString());

        // Saved: the stand-in keeps the new name, and the growth page shows it.
        Host.menu(info, R.id.action_save);
        assertTrue(within(5000, () -> "小豆豆".equals(server.store.find("babies", "id", dou.get("id")).get("name"))));
        assertTrue(within(5000, info::isFinishing));
        // This is the same page view that was opened earlier, so the test shows the page
        // refreshing in place.
        assertTrue(within(5000, () -> name(page).equals("小豆豆")));
    }

    @Test
    public void changeBabyReloadsThePage() {
        BackendServer server = Host.server();
        Map<String, Object> dou = baby("豆豆", "male", "2026-03-08");
        Map<String, Object> niu = baby("妞妞", "female", "2025-11-20");

        View page = open(dou);
        assertEquals("切换宝宝", ((TextView) page.findViewById(R.id.tv_add_or_change_baby)).getText().toString());
        Host.tap(page.findViewById(R.id.ll_add_or_change_baby));
        BabyChangeActivity chooser = Host.next(BabyChangeActivity.class, 3000);
        View decor = chooser.getWindow().getDecorView();
        assertTrue(within(5000, () -> Host.findText(decor, "妞妞") != null));
        assertNotNull(Host.findText(decor, "豆豆"));
        assertNotNull(Host.findText(decor, "添加宝宝"));
        // The tap goes to the text's parent, the row that holds the name.
        Host.tap((View) Host.findText(decor, "妞妞").getParent());
        assertTrue(chooser.isFinishing());
        assertTrue(within(5000, () -> name(page).equals("妞妞")));
        // Picking a baby makes the page ask the server for that baby's records.
        assertNotNull(server.last("GET", "/api/v1/babies/" + id(niu) + "/records"));
    }
}
