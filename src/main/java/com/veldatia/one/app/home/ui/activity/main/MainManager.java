package com.veldatia.one.app.home.ui.activity.main;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the main screen, on a given tab or in a fresh task.
 */
public class MainManager {

    /**
     * The intent extra MainActivity reads for the tab to show.
     */
    public static final String EXTRA_TAB = "onnewintent";

    public static void comeOnBaby(Context context) {
        openTab(context, MainBottomTab.HOME);
    }

    /**
     * Starts the main screen in a new task, closing every screen open before it.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void goShopping(Context context) {
        openTab(context, MainBottomTab.SHOP);
    }

    public static void goDiscoverFragment(Context context) {
        openTab(context, MainBottomTab.DISCOVER);
    }

    private static void openTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }
}
