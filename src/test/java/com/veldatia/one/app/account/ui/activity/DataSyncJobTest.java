package com.veldatia.one.app.account.ui.activity;

import static com.veldatia.one.app.account.ui.activity.CouponJobTest.login;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 12: syncing data with the phone's health platform. With an associated source the screen shows the server's
 * switches; turning weight on sends it and shows the body-fat row; turning walking off asks first, "否" keeps it,
 * "是" turns it off on the server. The month of weights the platform holds is listed, a day already saved marked, and
 * the one picked is synced.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    @Test
    public void switchesFollowTheServerAndAskBeforeTurningOff() {
        BackendServer server = Host.server();
        login("tok-ds", "uk-ds");
        Map<String, Object> auth = server.store.add("health_kit_authorizations", record("user_key", "uk-ds",
                "opinion", "1", "current_source_type", "android_huawei", "authorize_link", "https://auth.test/a",
                "redirect_uri", "https://one.test/cb", "sync_walk", true, "sync_other_sport", false,
                "sync_weight", false, "sync_body_fat", false, "sync_sleep", false));

        // The platform's weights of the last month; the older day's the user has already saved.
        String recent = LocalDate.now().minusDays(2).toString(), older = LocalDate.now().minusDays(5).toString();
        server.store.add("health_kit_data", record("user_key", "uk-ds", "data_type", "weight", "source_type", "android_huawei",
                "date", recent, "weight", 61.5, "body_fat", 0));
        server.store.add("health_kit_data", record("user_key", "uk-ds", "data_type", "weight", "source_type", "android_huawei",
                "date", older, "weight", 62.0, "body_fat", 0));
        server.store.add("health_kit_data", record("user_key", "uk-ds", "data_type", "weight", "source_type", "android_huawei",
                "date", LocalDate.now().minusDays(40).toString(), "weight", 64.0, "body_fat", 0));
        server.store.add("health_kit_saved", record("user_key", "uk-ds", "data_type", "weight", "date", older, "weight", 62.4, "body_fat", 0));

        // The settings row: toDataSynSetting(), the route /account/data_sync_setting (the account route table is not
        // in the build yet, so the screen is started as that route starts it).
        DataSynSettingAct screen = Host.start(DataSynSettingAct.class, new Intent(Host.app(), DataSynSettingAct.class));
        TextView status = screen.findViewById(R.id.tv_bind_status);
        assertTrue(Host.within(5000, () -> Host.inReach(status) && "数据源：华为运动健康（已关联）".contentEquals(status.getText())));
        CheckBox walk = screen.findViewById(R.id.tb_walk);
        CheckBox weight = screen.findViewById(R.id.tb_weight_syn);
        assertTrue(walk.isChecked());
        assertFalse(weight.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fat_rate).getVisibility());

        toggle(weight);
        assertTrue(Host.await(5000, () -> Boolean.TRUE.equals(stored(server, auth).get("sync_weight"))));
        assertTrue(Host.within(5000, () -> Host.inReach(screen.findViewById(R.id.tb_body_fat_rate))));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_walk"));

        // Turning walking off asks; "否" leaves it on, here and on the server.
        toggle(walk);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关闭后，走路热量数据将不再同步，是否确认？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        assertTrue(Host.within(3000, () -> Host.inReach(ask.getButton(DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Host.await(5000, walk::isChecked));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_walk"));

        toggle(walk);
        View off = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(off)));
        Host.tap(off);
        assertTrue(Host.await(5000, () -> Boolean.FALSE.equals(stored(server, auth).get("sync_walk"))));
        assertTrue(Host.await(5000, () -> !walk.isChecked()));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_weight"));

        // The menu's month of data, for weight (the one kind still synced): the platform's records, newest first, the
        // day already saved marked with what it holds; syncing sends the one picked.
        Host.menu(screen, R.id.action_setting);
        Host.idle(0);
        Host.tap(dialog(screen, "DataSynMenuDialogFragment").findViewById(R.id.tv_data_syn));
        assertTrue(Host.await(3000, () -> dialog(screen, "dataSnySelectDialogFragment") != null));
        Host.tap(dialog(screen, "dataSnySelectDialogFragment").findViewById(R.id.tv_save));
        Activity sync = Host.next(3000);
        assertTrue("the weights, got " + sync, sync instanceof WeightDataSynchronizationAct);
        View root = sync.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "体重  61.5公斤") != null));
        assertNotNull(Host.findText(root, "*体重  62.0公斤"));
        assertNotNull(Host.findText(root, "当前：  62.4公斤"));
        assertNull(Host.findText(root, "体重  64.0公斤"));
        assertNotNull(Host.findText(root, "同步选中的1条数据"));
        Host.tap(sync.findViewById(R.id.ll_commit));
        assertTrue(Host.await(5000, sync::isFinishing));
        Map<String, Object> synced = null;
        for (Map<String, Object> r : server.store.list("health_kit_saved")) if (recent.equals(r.get("date"))) synced = r;
        assertEquals("uk-ds", synced.get("user_key"));
        assertEquals(61.5, ((Number) synced.get("weight")).doubleValue(), 0.01);
        assertEquals(1, server.store.list("health_kit_saved").stream().filter(r -> older.equals(r.get("date"))).count());
    }

    /** Not linked to the platform: turning sleep on asks to bind it; "cancel" turns the switch back off. */
    @Test
    public void anUnlinkedSwitchAsksToBindAndCancelTurnsItOff() {
        login("tok-ds2", "uk-ds2");
        Host.server().store.add("health_kit_authorizations", record("user_key", "uk-ds2", "opinion", "0",
                "authorize_link", "https://auth.test/a", "redirect_uri", "https://one.test/cb"));
        DataSynSettingAct screen = Host.start(DataSynSettingAct.class, new Intent(Host.app(), DataSynSettingAct.class));
        CheckBox sleep = screen.findViewById(R.id.tb_sleep_syn);
        assertTrue(Host.within(5000, () -> Host.inReach(sleep)));
        Object before = Host.server().last("POST", "/api/v2/health_kit/authorization/update");
        toggle(sleep);
        assertTrue(Host.await(10000, () -> dialog(screen, "BabyAgeTipsDialog") != null));
        assertTrue(sleep.isChecked());
        Host.tap(dialog(screen, "BabyAgeTipsDialog").findViewById(R.id.btn_cancel));
        assertFalse(sleep.isChecked());
        assertSame("nothing is sent", before, Host.server().last("POST", "/api/v2/health_kit/authorization/update"));
    }

    /** Linked, but the platform's authorization was withdrawn: turning weight on asks to authorize it again. */
    @Test
    public void aWithdrawnAuthorizationAsksAgain() {
        login("tok-ds3", "uk-ds3");
        Map<String, Object> auth = Host.server().store.add("health_kit_authorizations", record("user_key", "uk-ds3",
                "opinion", "1", "current_source_type", "android_huawei", "authorize_link", "https://auth.test/a",
                "redirect_uri", "https://one.test/cb", "sync_walk", true));
        DataSynSettingAct screen = Host.start(DataSynSettingAct.class, new Intent(Host.app(), DataSynSettingAct.class));
        CheckBox weight = screen.findViewById(R.id.tb_weight_syn);
        assertTrue(Host.within(5000, () -> Host.inReach(weight) && ((CheckBox) screen.findViewById(R.id.tb_walk)).isChecked()));
        Host.server().store.remove("health_kit_authorizations", "id", auth.get("id"));
        toggle(weight);
        assertTrue(Host.await(5000, () -> dialog(screen, "SyncAuthorizationTipsDialog") != null));
        View tips = dialog(screen, "SyncAuthorizationTipsDialog");
        assertNotNull(Host.findText(tips, "请授权给薄荷健康体重数据同步的同步权限，体重数据才可正常同步"));
        Host.tap(tips.findViewById(R.id.btn_cancel));
        assertTrue(Host.await(3000, () -> dialog(screen, "SyncAuthorizationTipsDialog") == null));
    }

    /** Never linked: the server has nothing for the user, and once it has answered the loading goes away. */
    @Test
    public void neverLinkedTheLoadingGoesAway() {
        login("tok-ds4", "uk-ds4");
        Object before = Host.server().last("GET", "/api/v2/health_kit/authorization/status");
        DataSynSettingAct screen = Host.start(DataSynSettingAct.class, new Intent(Host.app(), DataSynSettingAct.class));
        assertTrue(Host.await(5000, () -> Host.server().last("GET", "/api/v2/health_kit/authorization/status") != before));
        assertTrue("the loading is still shown", Host.await(5000, () -> dialog(screen, "loading") == null));
    }

    /** The view of a dialog the screen shows, or null. */
    private static View dialog(DataSynSettingAct screen, String tag) {
        android.support.v4.app.Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** A tap on a switch (a CheckBox has no click listener of its own: it toggles and tells its change listener). */
    private static void toggle(CheckBox box) {
        Host.seen(box).performClick();
        Host.idle(0);
    }

    private static Map<String, Object> stored(BackendServer server, Map<String, Object> auth) {
        return server.store.find("health_kit_authorizations", "id", auth.get("id"));
    }
}
