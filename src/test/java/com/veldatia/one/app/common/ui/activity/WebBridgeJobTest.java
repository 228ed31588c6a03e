package com.veldatia.one.app.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;

import com.belnofen.common_library.common.BrowserUrl;
import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.JSFragmentInterface;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * Job 99: in-app web pages with the JS bridge. A boohee://web link opens the page signed for the user; the page's
 * script asks for a photo through the bridge and the picker opens; a mistyped bar colour leaves the bar as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void pageScriptOpensThePhotoPicker() {
        Host.logIn("token-web", "u-web", "web");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        FragmentActivity from = Host.start(FragmentActivity.class, null);

        String page = BrowserUrl.getHost(BrowserUrl.PIXIU) + "pages/feedback";
        BooheeScheme.handleUrl(from, "boohee://web/" + page);
        Activity web = Host.next(10000);
        assertTrue(String.valueOf(web), web instanceof WebActivity);
        Host.idle(200);
        WebView view = web.findViewById(R.id.wv_content);
        android.webkit.WebView engine = (android.webkit.WebView) view.getView();
        assertEquals(page + "?token=token-web&user_key=u-web&app_version=7.8.5&app_device=Android",
                shadowOf(engine).getLastLoadedUrl());

        shadowOf(web.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(web).clearNextStartedActivities();
        // The page's script: android.openPhotoPicker("onPhotoUploaded")
        ((JSFragmentInterface) shadowOf(engine).getJavascriptInterface("android")).openPhotoPicker("onPhotoUploaded");
        android.content.Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // The page colours the bar; a mistyped colour is ignored.
        view.getWebViewClient().shouldOverrideUrlLoading(view, BooheeScheme.APPBAR_COLOR + "ff8800");
        view.getWebViewClient().shouldOverrideUrlLoading(view, BooheeScheme.APPBAR_COLOR + "orange");
        assertEquals(0xffff8800, ((ColorDrawable) ((WebActivity) web).getToolbar().getBackground()).getColor());
    }
}
