/*
 * Drives the passcode lock end to end on the Host test server: a logged-in user goes from Mine
 * through settings and account settings to the passcode screen and sets a code. Every screen is
 * then torn down, and a launcher intent starts the app again at the splash screen. The "password"
 * key in OnePreference is the state the test checks after each entry. Each Host.next call waits
 * for the activity the previous tap started, so the steps must run in this order.
 */
package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.SplashActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * Job 5: the app's passcode lock. The user sets a passcode under Mine › settings › account settings (typed twice; a
 * second entry that differs starts over); the next launch asks for it before Main, and a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobTest {

    @BeforeClass
    public static void server() {
        // Publishes agreement version 5, the same version the test stores as accepted before Main
        // opens.
        Host.server().store.add("pages", record("title", "app_privacy_agreement", "version", "5"));
    }

    @Test
    public void aPasscodeSetInSettingsGuardsTheNextLaunch() {
        Mine.login("tok-pc", "uk-pc", "锁屏用户");
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "5");
        // Clears any stored passcode, so the first open reaches Main and the null check after the
        // mismatched pair shows that nothing was saved.
        OnePreference.getInstance(Host.app()).putString("password", null);

        MainActivity main = Mine.open();
        Host.tap(main.findViewById(R.id.iv_setting));
        Activity settings = Host.next(3000);
        assertTrue(settings instanceof UserSettingActivity);
        Host.tap(settings.findViewById(R.id.ll_account_setting));
        Activity account = Host.next(3000);
        assertTrue(account instanceof AccountSettingActivity);
        Host.tap(account.findViewById(R.id.ll_secret));
        Activity set = Host.next(3000);
        assertTrue(set instanceof PasscodeActivity);

        EditText field = set.findViewById(R.id.et_passcode);
        TextView tip = set.findViewById(R.id.tv_passcode_tip);
        // The first entry is held for comparison, and a second one that differs starts over, so
        // the tip shows the mismatch and the preference stays null.
        Host.type(field, "1234");
        Host.type(field, "4321");
        assertEquals("两次输入的密码不一致，请重新设置", Host.seen(tip).getText().toString());
        assertEquals(null, OnePreference.getInstance(Host.app()).getString("password"));
        // A fresh matching pair sets the code: the screen finishes and the preference holds 2580.
        Host.type(field, "2580");
        Host.type(field, "2580");
        assertTrue(set.isFinishing());
        assertEquals("2580", OnePreference.getInstance(Host.app()).getString("password"));

        // The user leaves the app; the next launch asks for the passcode before Main.
        for (Activity screen : new Activity[]{set, account, settings, main}) {
            // Each screen is finished and taken through pause, stop and destroy, top of the stack
            // first, so nothing from the first session is still running when the splash starts.
            screen.finish();
            android.app.Instrumentation system = new android.app.Instrumentation();
            system.callActivityOnPause(screen);
            system.callActivityOnStop(screen);
            system.callActivityOnDestroy(screen);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(Host.app(), SplashActivity.class.getName());
        Host.start(SplashActivity.class, launcher);
        // Waits longer than for in-app taps, since the splash screen runs before the passcode
        // screen.
        Activity ask = Host.next(10000);
        assertTrue("asked for the passcode, got " + ask, ask instanceof PasscodeActivity);
        EditText entry = ask.findViewById(R.id.et_passcode);
        // A wrong code shows the error tip and leaves the screen open; the stored code then opens
        // Main.
        Host.type(entry, "0000");
        assertEquals("密码错误，请重新输入", Host.seen((TextView) ask.findViewById(R.id.tv_passcode_tip)).getText().toString());
        assertTrue(!ask.isFinishing());
        Host.type(entry, "2580");
        assertTrue(Host.next(3000) instanceof MainActivity);
    }
}
