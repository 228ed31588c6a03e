package com.veldatia.one.app.account.ui.activity;

import static com.veldatia.one.app.account.ui.activity.CouponJobTest.login;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 12: syncing data with the phone's health platform. With an associated source the screen shows the server's
 * switches; turning weight on sends it and shows the body-fat row; turning walking off asks first, "否" keeps it,
 * "是" turns it off on the server.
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

        // The settings row: toDataSynSetting(), the route /account/data_sync_setting (the account route table is not
        // in the build yet, so the screen is started as that route starts it).
        DataSynSettingAct screen = Host.start(DataSynSettingAct.class, new Intent(Host.app(), DataSynSettingAct.class));
        TextView status = screen.findViewById(R.id.tv_bind_status);
        assertTrue(Host.await(5000, () -> "数据源：华为运动健康（已关联）".contentEquals(status.getText())));
        CheckBox walk = screen.findViewById(R.id.tb_walk);
        CheckBox weight = screen.findViewById(R.id.tb_weight_syn);
        assertTrue(walk.isChecked());
        assertFalse(weight.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fat_rate).getVisibility());

        toggle(weight);
        assertTrue(Host.await(5000, () -> Boolean.TRUE.equals(stored(server, auth).get("sync_weight"))));
        assertTrue(Host.await(5000, () -> screen.findViewById(R.id.ll_fat_rate).getVisibility() == View.VISIBLE));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_walk"));

        // Turning walking off asks; "否" leaves it on, here and on the server.
        toggle(walk);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关闭后，走路热量数据将不再同步，是否确认？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.await(5000, walk::isChecked));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_walk"));

        toggle(walk);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(5000, () -> Boolean.FALSE.equals(stored(server, auth).get("sync_walk"))));
        assertTrue(Host.await(5000, () -> !walk.isChecked()));
        assertEquals(Boolean.TRUE, stored(server, auth).get("sync_weight"));
    }

    /** A tap on a switch (a CheckBox has no click listener of its own: it toggles and tells its change listener). */
    private static void toggle(CheckBox box) {
        box.performClick();
        Host.idle(0);
    }

    private static Map<String, Object> stored(BackendServer server, Map<String, Object> auth) {
        return server.store.find("health_kit_authorizations", "id", auth.get("id"));
    }
}
