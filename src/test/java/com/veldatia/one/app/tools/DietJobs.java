package com.veldatia.one.app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.share.CommonShareActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.utils.BooheeScheme;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import host.Host;

/** The diet jobs' common start: the app's launch steps, a signed-in user who agreed to the terms, a scheme link. */
public final class DietJobs {

    private DietJobs() {
    }

    /**
     * LaunchManager's steps up to the router, once per application. ARouter keeps the first application it was
     * started with in a static field for the whole JVM, while each test has an application of its own: it is started
     * again with this one, as a new process would.
     */
    public static void launch() {
        MyApplication app = (MyApplication) Host.app();
        if (AppBuild.getApplication() == null) {
            BHAppConfig.INSTANCE.onCreate(app);
            new CoreApplicationProxy().onCreate(app, app);
        }
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
    }

    /** Signed in as the app's login leaves it, the privacy terms agreed (as the splash screen stores it). */
    public static void logIn(String token, String userKey) {
        Host.logIn(token, userKey, "用户" + userKey);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    /** The launch steps, then signed in with the terms agreed (see launch and logIn); returns the backend stand-in. */
    public static BackendServer launchSignedIn(String token, String userKey) {
        launch();
        logIn(token, userKey);
        return Host.server();
    }

    /** The main screen, as the launcher opens it for a signed-in user. */
    public static MainActivity main() {
        Intent intent = new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Host.start(MainActivity.class, intent);
        Host.idle(1000);
        return main;
    }

    /** Follows an app link (push, card, web page) on the main screen; returns the screen it opens. */
    public static Activity follow(String link) {
        BooheeScheme.handleUrl(main(), BooheeScheme.SCHEME + link);
        return Host.next(5000);
    }

    /** A tap on the text shown: on the nearest view around it that takes taps. */
    public static void tapText(View root, String text) {
        View v = Host.findText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        Host.tap(v);
    }

    /**
     * On the food search screen: types the query, searches, picks the food shown, picks its unit and types the amount
     * on the keypad (the first try with 0 is refused); then leaves the search screen.
     */
    public static void addFoodFromSearch(Activity search, String query, String name, String unit, String amount) {
        Host.type(search.findViewById(R.id.et_search), query);
        Host.tap(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.rv_food);
        assertTrue(Host.await(5000, () -> Host.findText(list, name) != null));
        Host.tap(list.findContainingItemView(Host.findText(list, name)));
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("addDietFragment");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(sheet, name) != null));
        later(600);
        tapText(sheet.findViewById(R.id.diet_unit_tab), unit);
        View keyboard = sheet.findViewById(R.id.keyboard);
        for (int i = 0; i < 4; i++) Host.tap(keyboard.findViewWithTag("DEL"));
        Host.tap(sheet.findViewById(R.id.txt_commit));
        assertEquals("输入不能为0", ShadowToast.getTextOfLatestToast());
        for (char c : amount.toCharArray()) Host.tap(keyboard.findViewWithTag(String.valueOf(c)));
        Host.tap(sheet.findViewById(R.id.txt_commit));
        assertTrue(Host.await(5000, () -> !dialog.isAdded()));
        search.finish();
        Host.idle(300);
    }

    /** Time passes on the phone (its clock, for the screens' delayed work). */
    public static void later(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Turns a wheel to the item given, as a finger does: a tap on the row that shows it, until it is in the middle. */
    @SuppressWarnings("unchecked")
    public static void pick(DialogFragment dialog, int wheelId, String item) {
        WheelView<String> wheel = dialog.getView().findViewById(wheelId);
        int rowHeight = (int) (44 * wheel.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 30 && !item.equals(wheel.getSelectedItemData()); i++) {
            int rows = Integer.signum(wheel.getData().indexOf(item) - wheel.getSelectedItemPosition());
            float y = wheel.getHeight() / 2f + rows * rowHeight;
            long t = android.os.SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            // The wheel settles as it is drawn, frame by frame.
            later(300);
            wheel.computeScroll();
            Host.idle(0);
        }
        if (!item.equals(wheel.getSelectedItemData())) throw new AssertionError("the wheel stops at " + wheel.getSelectedItemData());
    }

    /** The share screen the app opens for its picture, showing it as the preview. */
    public static Activity shareScreen() {
        Activity share = Host.next(5000);
        assertTrue(String.valueOf(share), share instanceof CommonShareActivity);
        android.widget.ImageView preview = share.findViewById(R.id.iv_content);
        assertTrue(Host.await(5000, () -> preview.getDrawable() != null && preview.getHeight() > 0));
        return share;
    }
}
