/*
 * Drives watch binding through the watch list screen against a seeded backend: two watch kinds,
 * and one binding already held by a second account. The scan helper taps a row's button, feeds
 * codes to the scanner's camera and returns the bind screen it opens. The test binds one watch,
 * force-binds the other after a conflict dialog, then unbinds the first, checking both the screen
 * text and the server's binding store after each step. Both accounts log in first, so the account
 * named in the conflict exists.
 */
package com.veldatia.one.app.tools.watch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 97: smart watches. The user scans the code a watch shows (a stray code first, which the scanner ignores) and
 * binds it; a watch still bound to another account is moved only after the user confirms; a bound watch is unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWatchActivityJobTest {

    /**
     * Calls Host.server() once before the class's test runs, so the backend is in place before the
     * first login.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The text of a view where a user sees it or can scroll to it; null when the view is not. */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returning null instead of failing lets the await lambdas poll this until the screen has
        // loaded the text.
        return Host.inReach(v) ? v.getText().toString() : null;
    }

    /** Taps the row's button, and shows the scanner the codes given; returns the bind screen it opens. */
    private static Activity scan(Activity watches, int button, String... codes) {
        Host.tap(watches.findViewById(button));
        Activity scanner = Host.next(3000);
        assertTrue(String.valueOf(scanner), scanner instanceof WatchScanCodeActivity);
        CameraView camera = scanner.findViewById(R.id.camera);
        // Codes are fed only once the camera reports it is open.
        assertTrue(Host.await(3000, camera::isOpened));
        // Codes go in the order given; only the bind screen that follows is checked, so codes
        // before the watch's own are expected to open nothing.
        for (String code : codes) camera.showCode(code);
        Activity bind = Host.next(3000);
        assertTrue(String.valueOf(bind), bind instanceof WatchBindLoginActivity);
        // The scanner must be finishing once it has handed over to the bind screen.
        assertTrue(scanner.isFinishing());
        return bind;
    }

    @Test
    public void watchesAreBoundByTheirCodeAndUnbound() {
        DietJobs.launch();
        BackendServer server = Host.server();
        // The later login, uk-watch, is the account the test acts as; uk-other only owns the
        // binding that causes the conflict.
        DietJobs.logIn("tok-other", "uk-other");
        DietJobs.logIn("tok-watch", "uk-watch");
        // The camera permission is granted before the scanner opens.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        server.store.add("smart_watches", Host.record("name", "OPPO Watch", "device_type", "android_oppo_watch"));
        server.store.add("smart_watches", Host.record("name", "HUAWEI WATCH", "device_type", "ohos_huawei_watch"));
        // hw-77 is already bound to uk-other, which is what makes the second scan a conflict.
        server.store.add("watch_bindings", Host.record("user_key", "uk-other", "device_identity", "hw-77",
                "device_type", "ohos_huawei_watch", "name", "HUAWEI WATCH"));

        Activity home = DietJobs.main();
        // Opens the watch list by its route path, from the main activity.
        ARouter.getInstance().build("/account/smart_watch").navigation(home);
        Activity watches = Host.next(3000);
        assertTrue(String.valueOf(watches), watches instanceof SmartWatchActivity);
        assertTrue(Host.await(5000, () -> "OPPO Watch".equals(text(watches, R.id.tv_watch_name))));
        // Before any binding the first watch shows the not-connected status.
        assertEquals("未连接", text(watches, R.id.tv_watch_status));

        // A stray code is ignored; the watch's own code opens the bind screen.
        Activity bind = scan(watches, R.id.tv_watch_go, "https://example.test/not-a-watch",
                "{\"type\":\"android_oppo_watch\",\"name\":\"OPPO Watch\",\"content\":\"op-123\"}");
        // The bind screen shows the name taken from the code's JSON name field.
        assertEquals("OPPO Watch", text(bind, R.id.tv_name));
        Host.tap(bind.findViewById(R.id.btn_login));
        assertTrue(Host.await(5000, bind::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The bind request carries the code's content field as device_identity.
        assertEquals("op-123", server.last("POST", "/api/v1/smart_devices/bind").query.get("device_identity"));
        assertTrue(Host.await(5000, () -> "已绑定".equals(text(watches, R.id.tv_watch_status))));

        // A watch bound to another account: moved only once the user confirms.
        Activity bindHuawei = scan(watches, R.id.tv_huawei_go,
                "{\"type\":\"ohos_huawei_watch\",\"name\":\"HUAWEI WATCH\",\"content\":\"hw-77\"}");
        Host.tap(bindHuawei.findViewById(R.id.btn_login));
        // Logging in on a watch bound elsewhere raises a platform AlertDialog in place of a bind.
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        android.app.AlertDialog conflict = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(conflict.getWindow().getDecorView(),
                "该手表已绑定另一薄荷账号用户uk-other，建议先在手机上登录该账号进行手动解绑；也可强制换绑，但可能导致数据错乱，是否强制换绑？"));
        // While the dialog is open, the server still has the watch under uk-other.
        assertEquals("uk-other", server.store.find("watch_bindings", "device_identity", "hw-77").get("user_key"));
        assertTrue(Host.within(3000, () -> Host.inReach(conflict.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(conflict.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, bindHuawei::isFinishing));
        // The confirmed bind is sent again with force=true, and the store then shows the watch
        // under uk-watch.
        assertEquals("true", server.last("POST", "/api/v1/smart_devices/bind").query.get("force"));
        assertEquals("uk-watch", server.store.find("watch_bindings", "device_identity", "hw-77").get("user_key"));
        assertTrue(Host.await(5000, () -> "已绑定".equals(text(watches, R.id.tv_huawei_status))));

        // Unbinding the first watch, once the button's 600 ms double-tap guard has passed.
        Host.idle(700);
        // Now that the watch is bound, the same row button asks to unbind it.
        Host.tap(watches.findViewById(R.id.tv_watch_go));
        // This dialog is the support AlertDialog, a different class from the conflict dialog, so
        // the earlier one cannot satisfy this wait.
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(ask.getWindow().getDecorView(), "确定解绑手表？"));
        assertTrue(Host.within(3000, () -> Host.inReach(ask.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> "扫码绑定".equals(text(watches, R.id.tv_watch_go))));
        // Only op-123's binding is removed; hw-77 stays with uk-watch.
        assertNull(server.store.find("watch_bindings", "device_identity", "op-123"));
        Map<String, Object> kept = server.store.find("watch_bindings", "device_identity", "hw-77");
        assertEquals("uk-watch", kept.get("user_key"));
    }
}
