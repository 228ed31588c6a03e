/*
 * Shows a loading dialog on an AppCompatActivity and tracks open dialogs in a static map, so
 * dismiss can close them from anywhere. showLoading dismisses every tracked dialog, then builds a
 * new ProgressHudDialog keyed by its creation time and shows it; each dialog drops its own key
 * when its view is destroyed.
 */
package com.veldatia.one.utils.progresshud;

import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ProgressHUD {
    /**
     * Minimum gap in milliseconds between accepted showLoading calls: after a show at 1000, a call
     * at 1030 is ignored and one at 1050 proceeds.
     */
    private static final long TIME_DEBOUNCE = 50;
    private static long mLastShowTime = 0;
    private static ArrayMap<Long, ProgressHudDialog> mArrayMapDialog = new ArrayMap<>();

    public static void showLoading(AppCompatActivity appCompatActivity) {
        // The debounce also keeps the millisecond keys of successive dialogs from colliding.
        if (appCompatActivity != null && System.currentTimeMillis() - mLastShowTime >= TIME_DEBOUNCE) {
            mLastShowTime = System.currentTimeMillis();
            dismiss();  //先关闭已显示的loading
            show(appCompatActivity, setUpDialog(appCompatActivity));
        }
    }

    public static void dismiss() {
        try {
            if (mArrayMapDialog.size() > 0) {
                // Values are copied to a list first so the loop is unaffected if a listener
                // removes its key during dismissal; the map is then cleared regardless.
                ArrayList<ProgressHudDialog> progressDialogs = new ArrayList<>(mArrayMapDialog.values());
                int size = progressDialogs.size();
                for (int i = 0; i < size; i++) {
                    progressDialogs.get(i).dismissAllowingStateLoss();
                }
                mArrayMapDialog.clear();
            }
        } catch (Exception e) {

        }
    }

    private static void show(AppCompatActivity appCompatActivity, ProgressHudDialog dialog) {
        // Skips when the activity is finishing, its fragment manager is destroyed, or setUpDialog
        // returned null.
        if (isContextValid(appCompatActivity) && dialog != null && !dialog.isAdded() && !appCompatActivity.getSupportFragmentManager().isDestroyed()) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
            try {
                dialog.show(appCompatActivity.getSupportFragmentManager(), "loading");
            } catch (Exception e) {
            }
        }
    }

    private static boolean isContextValid(AppCompatActivity appCompatActivity) {
        return appCompatActivity != null && !appCompatActivity.isFinishing();
    }

    private static ProgressHudDialog setUpDialog(AppCompatActivity appCompatActivity) {
        ProgressHudDialog dialog = null;
        if (isContextValid(appCompatActivity)) {
            final long key = System.currentTimeMillis();
            dialog = ProgressHudDialog.newInstance();
            mArrayMapDialog.put(key, dialog);
            dialog.setOnDestroyViewListener(new ProgressHudDialog.OnDestroyViewListener() {
                @Override
                public void onDestroyView() {
                    // dismiss may already have cleared the map, leaving nothing to remove.
                    if (mArrayMapDialog.size() != 0) {
                        mArrayMapDialog.remove(key);
                    }
                }
            });
        }
        return dialog;
    }
}
