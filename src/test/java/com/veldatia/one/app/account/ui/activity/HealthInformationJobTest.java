/*
 * Drives the health information page end to end against the in-process backend. A user's profile
 * is seeded, and the page is opened through the router. The height is changed on a ruler dialog, a
 * back press with the change unsaved is cancelled, and a save is confirmed and checked in the
 * server store. The steps must run in this order. The back-press dialog only appears while the
 * height edit is still unsaved, and the final check compares the store with the value picked on
 * the ruler.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;

/**
 * Job 8: health information. The page shows the height and weight the server holds; the height is changed on the
 * ruler; leaving unsaved asks first (the user stays); saving, in the same weight stage, sends the new height.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthInformationJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void changesTheHeight() {
        BackendServer server = Host.server();
        Mine.login("tok-hi", "uk-hi", "松果");
        // The profile fields are merged into the user record that Mine.login created, so the page
        // loads these values. The 70.5 weight is later expected to travel unchanged in the save
        // request.
        server.store.find("users", "user_key", "uk-hi").putAll(Host.record("sex_type", "1", "height", 172,
                "latest_weight", 70.5, "birthday", "1990-05-01", "target_type_text", "keep", "special_condition_text", "normal",
                "illness_text", java.util.Arrays.asList("无")));
        server.store.add("health_profiles", Host.record("user_key", "uk-hi", "target_type_text", "keep", "special_condition_text", "normal"));

        MainActivity main = Mine.open();
        ARouter.getInstance().build("/account/health_information").navigation(main);
        Activity info = Host.next(3000);
        assertTrue("the page, got " + info, info instanceof HealthInformationActivity);
        TextView height = info.findViewById(R.id.tv_height);
        // The page fills its rows after loading, so this polls until the height row is reachable
        // and shows the seeded 172.
        assertTrue(Host.within(5000, () -> Host.inReach(height) && height.getText().toString().startsWith("172")));
        for (int row : new int[]{R.id.tv_gender, R.id.tv_birthday, R.id.tv_last_weight}) Host.seen(info.findViewById(row));
        Host.seen(info.findViewById(R.id.btn_save));

        Host.tap(info.findViewById(R.id.ll_height));
        // The short idle lets the dialog's fragment transaction run before it is looked up by its
        // tag.
        Host.idle(300);
        Fragment picker = ((android.support.v4.app.FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("HeightDialogFragment");
        assertNotNull(picker);
        Host.dragRuler(picker.getView().findViewById(R.id.rv_height), 3);
        // The expected height is read from the dialog after three ruler steps rather than fixed.
        // If the ruler shows 175, for example, the page row must then start with 175 and the store
        // must hold "175".
        String picked = Host.seen((TextView) picker.getView().findViewById(R.id.tv_height)).getText().toString();
        Host.tap(Host.seen(picker.getView().findViewById(R.id.tv_save)));
        assertTrue(Host.await(3000, () -> height.getText().toString().startsWith(picked)));

        // Backing out with an unsaved change must open a confirm dialog instead of finishing. Its
        // negative button keeps the user on the page, which isFinishing staying false proves.
        info.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(ask);
        // The dialog is laid out on the next frame.
        assertTrue(Host.within(1000, () -> Host.inReach(ask.getButton(DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(info.isFinishing());

        Host.tap(info.findViewById(R.id.btn_save));
        // Saving opens a second dialog about the weight stage. Comparing it with the earlier
        // dialog shows it is a new one, and its positive button sends the change.
        AlertDialog stage = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(stage != ask && stage.isShowing());
        Host.tap(stage.getButton(DialogInterface.BUTTON_POSITIVE));
        // The stand-in logs a call before its handler writes the store: the stored height is awaited.
        assertTrue(Host.await(10000, () -> picked.equals(String.valueOf(server.store.find("users", "user_key", "uk-hi").get("height")))));
        // The weight goes out in the same profile request as the height, read as a string field of
        // the last logged POST.
        assertEquals("70.5", server.last("POST", "/api/v1/users/one_change_profile").str("custom_latest_weight"));
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("已根据你最新的基本信息重新计算推荐摄入")));
    }

}
