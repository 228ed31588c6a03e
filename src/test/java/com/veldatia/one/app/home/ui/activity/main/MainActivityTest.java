/*
 * Robolectric tests of MainActivity for a logged-in user, driving its bottom TabLayout by tapping
 * tabs and idling after each tap. The login fields decide what tab position 2 does. A fully
 * set-up, phone-verified user gets the record menu. A user without first-use answers gets a set-up
 * dialog, and an unverified user who tries to post gets a verification dialog. In both dialog
 * cases, tapping OK must start the matching account activity.
 */
package com.veldatia.one.app.home.ui.activity.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.veldatia.one.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sections 1.2/1.3: the main screen of a logged-in user, its five tabs filled from the stand-in, and the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        // Called once before any test, for its effect only; the returned server is not kept, and
        // tests ask Host.server() again when they need it.
        Host.server();
    }

    /** A user the stand-in holds, logged in with the writes a login response makes (AccountUtils.saveUser). */
    private static MainActivity loggedIn() throws Exception {
        // cellphone_state true is what lets posting go ahead without a verification prompt;
        // postingAsksToVerifyThePhoneFirst passes false to get the prompt.
        Host.logIn("tok-main-1", "uk-main-1", "青柠小满", "cellphone", "+8613700137000", "user_name", "青柠小满",
                "cellphone_state", true);

        Intent intent = new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Host.start(MainActivity.class, intent);
        // Idling lets the work started while the activity is created run before any tab is tapped.
        Host.idle(1000);
        return main;
    }

    private static void tapTab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        TabLayout.Tab tab = tabs.getTabAt(position);
        assertNotNull(tab);
        // The tab is tapped through its custom view's parent, the view the TabLayout listens on,
        // so this assumes every tab was given a custom view.
        Host.tap((View) tab.getCustomView().getParent());
        // The longer idle gives the newly selected tab time to fill from the server before the
        // caller looks at it.
        Host.idle(1500);
    }

    @Test
    public void showsEachTabFilledFromTheServer() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();

        tapTab(main, MainBottomTab.MINE);
        Host.screenshot(main, "main-mine");
        assertNotNull("Mine shows the user's name", Host.findText(root, "青柠小满"));

        tapTab(main, MainBottomTab.HOME);
        Host.screenshot(main, "main-home");

        tapTab(main, MainBottomTab.DISCOVER);
        Host.screenshot(main, "main-discover");

        tapTab(main, MainBottomTab.SHOP);
        Host.screenshot(main, "main-shop");

        // Only prints the recorded backend calls for inspection; nothing is asserted on them.
        for (BackendServer.Call c : Host.server().calls()) System.out.println("call: " + c.method + " " + c.sub + " " + c.path);
    }

    @Test
    public void plusOpensTheRecordMenu() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();

        // Position 2 is the "+" entry: it opens a menu over the current tab instead of a page.
        tapTab(main, 2);
        Host.screenshot(main, "main-plus-menu");

        assertNotNull(Host.findText(root, "记饮食"));
        assertNotNull(Host.findText(root, "记体重"));
        assertNotNull(Host.findText(root, "记围度"));
        // Either of these two entries is accepted, so the menu may show one without the other.
        assertTrue(Host.findText(root, "记睡眠") != null || Host.findText(root, "记便便") != null);
        assertFalse(main.isFinishing());
    }

    /** A user who has not answered the first-use questions is asked to first; agreeing opens them. */
    @Test
    public void plusAsksANewUserToSetUpFirst() throws Exception {
        Host.freshRouter();
        // Unlike loggedIn, this user has no cellphone or user_name pairs, only hide_area, which is
        // what makes the first-use questions still due.
        Host.logIn("tok-main-2", "uk-main-2", "新人", "hide_area", 1);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        tapTab(main, 2);
        android.support.v4.app.Fragment ask = main.getSupportFragmentManager().findFragmentByTag("UserInitDialog");
        assertNotNull(ask);
        // The record menu must not have opened behind the dialog.
        assertNull(Host.findText(main.getWindow().getDecorView(), "记体重"));
        Host.tap(ask.getView().findViewById(R.id.btn_ok));
        // Host.next waits up to three seconds for the activity that the OK button starts.
        android.app.Activity next = Host.next(3000);
        assertTrue("the set-up, got " + next, next instanceof com.veldatia.one.app.account.ui.activity.NewUserInitActivity);
    }

    /** Posting from "+" asks a user whose phone is not verified to verify it first; agreeing opens the check. */
    @Test
    public void postingAsksToVerifyThePhoneFirst() throws Exception {
        Host.freshRouter();
        Host.logIn("tok-main-3", "uk-main-3", "青柠", "cellphone_state", false);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        tapTab(main, 2);
        // The tap goes to the parent of the label, the clickable row, rather than to the text
        // itself.
        Host.tap((View) Host.findText(main.getWindow().getDecorView(), "发动态").getParent());
        Host.idle(300);
        android.support.v4.app.Fragment ask = main.getSupportFragmentManager().findFragmentByTag("clickPermissionValidationV2");
        assertNotNull(ask);
        assertNotNull(Host.findText(ask.getView(), "根据相关法律要求，完成手机号验证才能发布动态或评论"));
        Host.tap(ask.getView().findViewById(R.id.btn_ok));
        android.app.Activity next = Host.next(3000);
        assertTrue("the phone check, got " + next, next instanceof com.veldatia.one.app.account.ui.activity.CheckPhoneActivity);
    }
}
