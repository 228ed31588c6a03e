/*
 * Drives BooheeScheme.handleUrl with marketplace links. With the marketplace package installed, a
 * goods or shop link starts a VIEW intent aimed at that package, with a URI built from the id at
 * the end of the link. Without the package, no activity starts and a toast tells the user. A
 * live-room link then leaves its token on the clipboard.
 */
package com.veldatia.one.utils.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 95: marketplace links (splash ad, cards) hand the goods, shop or live room to the marketplace's own app. */
@RunWith(RobolectricTestRunner.class)
public class SchemeManagerJobTest {

    /**
     * Package name that the installed-app check is matched against and that the goods and shop
     * intents must target.
     */
    private static final String MARKET = "com.taobao.taobao";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Runs before each test, so every case starts from a launched, signed-in app.
     */
    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-market", "uk-market");
    }

    /**
     * A bare Activity to launch links from; the intents it starts are read back from its shadow.
     */
    private static Activity screen() {
        return Host.start(Activity.class, null);
    }

    @Test
    public void withTheAppInstalledTheGoodsAndShopOpenInIt() {
        PackageInfo info = new PackageInfo();
        info.packageName = MARKET;
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        Activity from = screen();

        // The id 600123 after the path becomes the id query value of a web detail URL.
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + BooheeScheme.TAOBAO_GOODS_DETAIL + "/600123");
        Intent goods = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, goods.getAction());
        assertEquals(MARKET, goods.getComponent().getPackageName());
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=600123", goods.getDataString());

        // Here the id 77 becomes shop_id in an app-scheme URI rather than a web URL.
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + BooheeScheme.TAOBAO_SHOP + "/77");
        Intent shop = shadowOf(from).getNextStartedActivity();
        assertEquals(MARKET, shop.getComponent().getPackageName());
        assertEquals("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=77", shop.getDataString());
    }

    @Test
    public void withoutTheAppTheUserIsToldAndTheLiveTokenStaysCopied() {
        Activity from = screen();
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + BooheeScheme.TAOBAO_GOODS_DETAIL + "/600123");
        // Idles 100 ms so anything posted to the main looper, such as the toast, has run before
        // the checks.
        Host.idle(100);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("您还没有安装淘宝客户端！"));

        // The live link is handled the same way without the app: nothing starts, but the token is
        // still copied.
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + BooheeScheme.TAOBAO_LIVE + "/LIVE-TOKEN-42");
        Host.idle(100);
        assertNull(shadowOf(from).getNextStartedActivity());
        ClipboardManager clip = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LIVE-TOKEN-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
