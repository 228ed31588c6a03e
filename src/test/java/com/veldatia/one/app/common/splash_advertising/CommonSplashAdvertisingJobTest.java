package com.veldatia.one.app.common.splash_advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.http.BlackTech;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import host.Host;

/**
 * Job 105: the splash ad. The main screen fetches the day's ad from the server; coming back to the app after half
 * an hour away shows it (once a day) with its picture, and its title opens the ad's link; a short trip away shows
 * nothing. The ad's package reads the phone's clock, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.veldatia.one.app.common.splash_advertising")
public class CommonSplashAdvertisingJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Another app comes to the front (or this one does), as the system lists the processes. */
    private static void front(boolean ours) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(Host.app().getPackageName(), 1, null);
        p.importance = ours ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) Host.app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
    }

    /** The user leaves for another app, and comes back after the minutes given. */
    private static DialogFragment awayFor(ActivityController<MainActivity> main, int minutes) {
        front(false);
        main.pause().stop();
        DietJobs.later(minutes * 60_000L);
        front(true);
        main.restart().resume();
        Host.idle(200);
        return (DialogFragment) main.get().getFragmentManager().findFragmentByTag("AdvertisingDialogFragment");
    }

    @Test
    public void theDaysAdShowsAfterHalfAnHourAway() throws Exception {
        DietJobs.launch();
        DietJobs.logIn("tok-ad", "uk-ad");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        Host.server().store.add("pictures", Host.record("name", "ad-7.png", "png", png.toByteArray()));
        Map<String, Object> ad = Host.record("id", 7, "is_ad", true, "text", "春日轻食周", "link", "boohee://diet_record",
                "start_up_url", "http://one" + BlackTech.getLocalHost() + "/pictures/ad-7.png");
        Host.server().store.put("start_up_with_ad", ad);
        OnePreference.setShowSplashAdvertising("");

        Intent intent = new Intent(Host.app(), MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.screens.add(main.get());
        OnePreference prefs = OnePreference.getInstance(Host.app());
        assertTrue(Host.await(5000, () -> "春日轻食周".equals(prefs.getLoadingAdTitle())));
        assertEquals("7", prefs.getLoadingAdId());
        assertNotNull(Host.server().last("GET", "/api/v1/app_square/start_up_with_ad"));

        // Back after five minutes: no ad.
        assertNull(awayFor(main, 5));

        // Back after 31 minutes: the ad, its title and the countdown.
        DialogFragment shown = awayFor(main, 31);
        assertNotNull(shown);
        View sheet = shown.getView();
        assertNotNull(Host.findText(sheet, "春日轻食周"));
        Host.seen(sheet.findViewById(R.id.ll_countdown));
        ImageView picture = sheet.findViewById(R.id.ivAdContent);
        assertTrue(Host.await(5000, () -> picture.getDrawable() != null));
        Host.tap(sheet.findViewById(R.id.tv_adv_tips));
        Activity opened = Host.next(5000);
        assertNotNull(opened);
        assertEquals("com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity", opened.getClass().getName());
        shown.dismissAllowingStateLoss();

        // Once a day: another long trip away shows nothing more today.
        Host.screens.remove(opened);
        assertNull(awayFor(main, 40));
    }
}
