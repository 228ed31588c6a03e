/*
 * Checks which listener callbacks QuickLoginComponents makes, and in what order, for each answer
 * the auth helper is set to give. The helper's answers are static and set before each
 * showQuickLogin. Each callback is logged as a string in calls, and tests compare the full list.
 * This checks both which calls happen and their order.
 */
package com.belnofen.account_library.quick_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One-click login: the carrier's answer becomes a token, a switch to another login, or nothing when cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLoginComponentsTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * The helper's answers are static, so they are reset after every test to keep one test's
     * answer from reaching the next.
     */
    @After
    public void tearDown() {
        PhoneNumberAuthHelper.answerLoginWithToken(null);
        PhoneNumberAuthHelper.setCarrierAvailable(true);
    }

    /**
     * Builds a real activity, creates the component and calls initQuickLogin. It then idles the
     * main looper so callbacks posted there are logged before the test goes on.
     */
    private IQuickLogin start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IQuickLogin login = new QuickLoginComponents(activity, new IQuickLoginListener() {
            @Override
            public void clickOtherLogin() {
                calls.add("other");
            }

            @Override
            public void quickLoginSuccess(String quickLoginToken) {
                calls.add("token:" + quickLoginToken);
            }

            @Override
            public void checkInitAbnormal(boolean hasAbnormal) {
                calls.add("abnormal:" + hasAbnormal);
            }

            @Override
            public void showQuickLoginActivity() {
                calls.add("shown");
            }
        }).initQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void cancelledLoginGivesNoToken() {
        IQuickLogin login = start();
        // With no token answer set, showing the login yields only "shown": no token and no switch
        // to another login.
        login.showQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("abnormal:false", "shown"), calls);
    }

    @Test
    public void carrierTokenAndOtherWayReachTheListener() {
        IQuickLogin login = start();
        // Each answer is set before the show it applies to, and the looper is idled after each
        // show so its callbacks are logged in order.
        PhoneNumberAuthHelper.answerLoginWithToken("tok-1");
        login.showQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneNumberAuthHelper.answerLoginWithOtherWay();
        login.showQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("abnormal:false", "shown", "token:tok-1", "shown", "other"), calls);
    }

    @Test
    public void noCarrierNetworkReportsAbnormal() {
        // Turned off before start, so initialisation reports the abnormal state. No show is made,
        // so "abnormal:true" is the only call.
        PhoneNumberAuthHelper.setCarrierAvailable(false);
        start();
        assertEquals(Arrays.asList("abnormal:true"), calls);
    }
}
