package host;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.home.ui.activity.GuideActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;
import com.veldatia.one.app.home.ui.view.MainBottomTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-3 from the launcher, as the README's start command runs them: a first run accepts the privacy terms, the
 * countdown runs out, the guide and then the login screen come up, the phone logs in with the code the stand-in
 * issued, and the main screen shows its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFirstRunTest {

    @org.junit.BeforeClass
    public static void server() {
        StartTest.server();
    }

    /** A first launch: no agreed terms, nobody logged in, the guide not yet seen. */
    @org.junit.Before
    public void firstLaunch() throws Exception {
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "");
        com.veldatia.one.datalayer.database.UserRepository.clearAll();
        com.veldatia.one.datalayer.database.UserRepository.setGuideScreenFirst(true);
        Host.freshRouter();
        // A new process: no main screen of an earlier test is counted as open.
        java.lang.reflect.Field count = com.veldatia.one.MyApplication.class.getDeclaredField("sMainActivityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    @Test
    public void start() {
        Activity splash = StartTest.launch();
        DialogFragment dialog = StartTest.privacyDialog(splash);
        Host.tap(dialog.getView().findViewById(R.id.btn_agree));
        assertEquals("3", com.veldatia.core.database.AccountPreference.INSTANCE.getValue("app_privacy_agreement_version"));

        Activity guide = Host.next(10000);
        assertTrue("the countdown leads to the guide on a first run", guide instanceof GuideActivity);
        Host.screenshot(guide, "3-guide");

        Host.tap(guide.findViewById(R.id.jumpView));
        Activity login = Host.next(3000);
        assertTrue("the guide opens the login screen", login instanceof PhoneLoginActivity);
        Host.idle(300);
        Host.screenshot(login, "4-login");
        // The other ways in lie within reach: the platforms, the terms and the visitor's entry.
        for (String way : new String[]{"Wechat", "Qq", "Weibo", "Visitor"}) assertNotNull(way, Host.findText(login.getWindow().getDecorView(), way));
        Host.seen(login.findViewById(R.id.tv_agreement));

        // Log in with the code the stand-in issued for the phone typed.
        Host.tap(login.findViewById(R.id.img_agreement));
        Host.type((EditText) login.findViewById(R.id.edit_cellphone), "13600136000");
        Host.tap(login.findViewById(R.id.bt_captcha));
        assertTrue(Host.await(5000, () -> Host.server().store.find("sms_codes", "cellphone", "+8613600136000") != null));
        // The answer's token has reached the screen once its countdown runs.
        assertTrue(Host.within(5000, () -> Host.inReach(login.findViewById(R.id.bt_captcha)) && ((TextView) login.findViewById(R.id.bt_captcha)).getText().toString().endsWith("秒")));
        Host.type((EditText) login.findViewById(R.id.edit_captcha),
                (String) Host.server().store.find("sms_codes", "cellphone", "+8613600136000").get("code"));
        Host.tap(login.findViewById(R.id.btn_login));

        Activity main = Host.next(30000);
        assertTrue("the login opens the main screen", main instanceof MainActivity);
        Host.idle(1000);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        for (int t : new int[]{MainBottomTab.HOME, MainBottomTab.DISCOVER, MainBottomTab.SHOP, MainBottomTab.MINE}) {
            MainBottomTabItem item = (MainBottomTabItem) tabs.getTabAt(t).getCustomView();
            TextView label = item.getTabTextView();
            assertTrue("the label " + label.getText() + " shows under its icon", Host.inReach(label)
                    && label.getTop() >= item.getTabImageView().getBottom() && label.getBottom() <= item.getHeight());
        }
        int[] order = {MainBottomTab.HOME, MainBottomTab.DISCOVER, MainBottomTab.SHOP, MainBottomTab.MINE, 2};
        for (int i = 0; i < order.length; i++) {
            Host.tap((View) tabs.getTabAt(order[i]).getCustomView().getParent());
            Host.idle(1500);
            Host.screenshot(main, (5 + i) + "-main-tab-" + order[i]);
        }
    }

}
