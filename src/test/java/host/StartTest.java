package host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.SplashActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The README start command: the app starts as a phone starts it, from the manifest's Application and launcher
 * (SplashActivity) with the privacy terms: agreeing stores the agreed version (job 1). Each screen reached is printed and saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void server() {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", "app_privacy_agreement");
        page.put("version", "3");
        Host.server().store.add("pages", page);
    }

    /** Each test starts as a first launch: no agreed version stored. */
    @org.junit.Before
    public void firstLaunch() throws Exception {
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "");
        // A new process: no main screen of an earlier test is counted as open.
        java.lang.reflect.Field count = com.veldatia.one.MyApplication.class.getDeclaredField("sMainActivityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    /** The launcher as the manifest names it: MAIN/LAUNCHER. */
    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Host.app().getPackageName());
        android.content.pm.ResolveInfo info = Host.app().getPackageManager().resolveActivity(main, 0);
        assertNotNull("the manifest names a launcher", info);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Host.start(SplashActivity.class, main);
        Host.screenshot(splash, "1-splash");
        return splash;
    }

    static DialogFragment privacyDialog(Activity splash) {
        assertTrue("the privacy terms are shown", Host.await(10000, () ->
                ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment") != null));
        Host.idle(200);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        Host.screenshot(dialog.getDialog().getWindow().getDecorView(), "2-privacy-terms");
        return dialog;
    }

    /** Job 1: the first launch shows the privacy terms; agreeing stores the agreed version. */
    @Test
    public void acceptingThePrivacyTermsStoresTheAgreedVersion() {
        Activity splash = launch();
        DialogFragment dialog = privacyDialog(splash);
        Host.tap(dialog.getView().findViewById(R.id.btn_agree));
        assertEquals("3", com.veldatia.core.database.AccountPreference.INSTANCE.getValue("app_privacy_agreement_version"));
    }

    /**
     * A user logged in (the writes a login response makes) who agreed to the current terms goes to Main, whose Home tab
     * shows the user's health card, habit progress (two habits, one checked today) and the dietitian's tiles for the
     * diet scheme.
     */
    @Test
    public void aLoggedInUserGoesToMain() {
        Host.logIn("tok-start-1", "uk-start-1", "start", "cellphone", "+8613600136000");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");
        backend.Store store = Host.server().store;
        store.add("health_manage_cards", Host.record("user_key", "uk-start-1", "code", "chronic_risk_manage",
                "data", Host.record("text", "控糖第 3 天", "url", "boohee://chronic_disease")));
        // A keep-weight target's card: the latest weight stands as the tip over its place between the range's ends.
        store.add("health_manage_cards", Host.record("user_key", "uk-start-1", "code", "weight_manage",
                "data", Host.record("latest", 58.2, "target_weight", 58.0, "custom_begin_weight", 59.0, "target_type", 3,
                        "min_weight", 52.0, "max_weight", 60.0, "url", "boohee://weight_record")));
        Object early = store.add("user_habits", Host.record("token", "tok-start-1", "name", "早睡")).get("id");
        store.add("user_habits", Host.record("token", "tok-start-1", "name", "喝水"));
        store.add("habit_records", Host.record("user_habit_id", early, "token", "tok-start-1",
                "record_on", java.time.LocalDate.now().toString()));
        store.add("diet_schemes", Host.record("user_key", "uk-start-1", "name", "经典均衡饮食", "desc", "三餐均衡", "url", "https://diet/1"));
        store.add("dietitian_tips", Host.record("code", "diet_scheme", "name", "经典均衡饮食", "type", "card_1", "check_vip", false));

        launch();
        Activity next = Host.next(10000);
        assertTrue("a logged-in user who agreed to the terms goes to Main, got " + next, next instanceof MainActivity);
        View home = next.getWindow().getDecorView();
        assertTrue("the Home tab shows the health card, habit progress and diet scheme", Host.await(15000, () ->
                Host.findText(home, "控糖第 3 天") != null && Host.findText(home, "打卡 1/2") != null
                        && Host.findText(home, "经典均衡饮食") != null));
        assertNotNull(Host.server().last("GET", "/api/v3/diet_scheme/home_diet_scheme"));
        assertTrue(Host.await(5000, () -> Host.findText(home, "58.2") != null));
        assertEquals("52.0", Host.seen((TextView) next.findViewById(R.id.tv_min_weight)).getText().toString());
        assertEquals("60.0", Host.seen((TextView) next.findViewById(R.id.tv_max_weight)).getText().toString());
        Host.screenshot(next, "4-main");
    }

    /** A returning user who agreed to older terms (version 2) meets the update dialog, agrees and goes on to Main. */
    @Test
    public void aReturningUserAgreesToTheUpdatedTerms() {
        Host.logIn("tok-start-2", "uk-start-2", "start2", "cellphone", "+8613600136002");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "2");
        FragmentActivity splash = (FragmentActivity) launch();
        assertTrue("the updated terms are shown", Host.await(10000, () ->
                splash.getSupportFragmentManager().findFragmentByTag("HomePrivacyAgreementDialog") != null));
        Host.idle(200);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("HomePrivacyAgreementDialog");
        Host.screenshot(dialog.getDialog().getWindow().getDecorView(), "3-privacy-update");
        Host.tap(dialog.getView().findViewById(R.id.sbt_agree));
        assertEquals("3", com.veldatia.core.database.AccountPreference.INSTANCE.getValue("app_privacy_agreement_version"));
        Activity next = Host.next(10000);
        assertTrue("agreeing goes on to Main, got " + next, next instanceof MainActivity);
    }

    /**
     * With the main screen already open, a start of the splash screen that brings no link goes through the start steps
     * on to Main, rather than closing with nothing to forward.
     */
    @Test
    public void aStartWithoutALinkWhileMainIsOpenGoesOnToMain() {
        Host.logIn("tok-start-3", "uk-start-3", "start3", "cellphone", "+8613600136003");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");
        Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);
        assertTrue(com.veldatia.one.MyApplication.getIsMainOpened());
        org.robolectric.Shadows.shadowOf(Host.app()).clearNextStartedActivities();

        launch();
        Activity next = Host.next(10000);
        assertTrue("the start steps go on to Main, got " + next, next instanceof MainActivity);
    }

    @Test
    public void refusingThePrivacyTermsClosesTheApp() {
        Activity splash = launch();
        DialogFragment dialog = privacyDialog(splash);
        Host.tap(dialog.getView().findViewById(R.id.tv_un_agree));
        assertTrue(splash.isFinishing());
        assertEquals("", com.veldatia.core.database.AccountPreference.INSTANCE.getValue("app_privacy_agreement_version"));
    }
}
