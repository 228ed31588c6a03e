package com.veldatia.one.app.tools.genetic_testing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.WebView;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.WebActivity;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/**
 * Job 58: the genetic-test kit page asks for the kit's code; the scanner reads the barcode held in front of the
 * camera (read twice, taken once) and hands the code back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneticTestingScanCodeActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A fresh process for this run's Application: ARouter is a process-wide singleton that an earlier run in the same JVM left bound to its own Application. */
    private static void freshRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(Host.app());
    }

    @Test
    public void theScannedCodeGoesBackToThePage() {
        Host.logIn("token-gene", "u-gene", "gene");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);

        freshRouter();
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        WebActivity.start(from, "https://www.example.test/genetic/kit_bind");
        Activity page = Host.next(10000);
        assertTrue(String.valueOf(page), page instanceof WebActivity);
        Host.idle(200);

        // The page's "scan" link.
        WebView web = page.findViewById(R.id.wv_content);
        web.getWebViewClient().shouldOverrideUrlLoading(web, "boohee://scan_code");
        Activity scanner = Host.next(10000);
        assertTrue(String.valueOf(scanner), scanner instanceof GeneticTestingScanCodeActivity);

        // The kit's barcode in front of the lens, read on two frames in a row.
        int toasts = ShadowToast.shownToastCount();
        CameraView camera = scanner.findViewById(R.id.camera);
        camera.showCode("6901234567892");
        camera.showCode("6901234567892");
        Host.idle(200);

        assertTrue(scanner.isFinishing());
        assertEquals("javascript:getScanResult( `6901234567892` )",
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        assertEquals("6901234567892", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
