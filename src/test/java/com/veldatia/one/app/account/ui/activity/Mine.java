package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.fragment.mine.HomeMineClickUtils;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;

import host.Host;

/** The account jobs' way in: a user signed in as the app's login leaves it, on Main's Mine tab. */
public final class Mine {

    private Mine() {
    }

    /** A user and a session on the stand-in, and the writes a login response makes on the phone. */
    public static void login(String token, String userKey, String name) {
        Host.logIn(token, userKey, name, "nickname", name, "user_name", name, "cellphone", "+8613700001234",
                "cellphone_state", true);
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    /** Main, opened for the signed-in user, on its Mine tab. */
    public static MainActivity open() {
        // Each test is a fresh start of the app, as a new process is: Mine's buttons ignore a tap within 800 ms of
        // the last one, timed by a static field that a new process starts at 0.
        try {
            java.lang.reflect.Field last = HomeMineClickUtils.class.getDeclaredField("lastTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            // ARouter keeps the context of the first Application it was started with; a process has one, but each
            // test has its own.
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, Host.app());
            // A new process also counts no open main screen (the splash screen reads the count).
            java.lang.reflect.Field mains = com.veldatia.one.MyApplication.class.getDeclaredField("sMainActivityCount");
            mains.setAccessible(true);
            mains.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Nor has it asked the server anything yet: no request times, no membership state kept.
        com.belnofen.common_library.net.NetworkIntervalBetweenKt.clearRequestIntervalTime();
        com.veldatia.one.app.account.net.cache.GetUserStatusCache.Companion.setVipStatus(null);
        MainActivity main = Host.start(MainActivity.class,
                new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Host.idle(800);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        TabLayout.Tab tab = tabs.getTabAt(MainBottomTab.MINE);
        assertNotNull(tab);
        Host.tap((View) tab.getCustomView().getParent());
        Host.idle(1000);
        return main;
    }

    /** The texts shown under a view, for a failure's message. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof android.widget.TextView && v.isShown()) out.append('[').append(((android.widget.TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Scrolls the screen's lists, as a user would, until a row shows the text given; null when none does. */
    static android.widget.TextView scrollTo(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        for (android.support.v7.widget.RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            if (list.getAdapter() == null || !list.isShown()) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Host.idle(50);
                android.widget.TextView found = Host.findText(root, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static java.util.List<android.support.v7.widget.RecyclerView> lists(View v, java.util.List<android.support.v7.widget.RecyclerView> out) {
        if (v instanceof android.support.v7.widget.RecyclerView) out.add((android.support.v7.widget.RecyclerView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
