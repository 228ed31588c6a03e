/*
 * Shows one loading dialog over an activity through static calls. showLoading drops calls that
 * come within 50 ms of the last accepted one, dismisses every tracked dialog, creates a fresh
 * dialog registered in a shared map keyed by creation time, and shows it through the activity's
 * support fragment manager. Each dialog removes its own map entry when its view is destroyed, and
 * dismiss clears whatever remains. All state is static and shared across activities.
 */
package com.veldatia.core.util.progresshud;

import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ProgressHUD {

    /**
     * Time of the last accepted showLoading call; starting at 0 lets the first call pass the
     * debounce.
     */
    private static long mLastShowTime = 0;
    private static final long TIME_DEBOUNCE = 50;
    /**
     * Dialogs not yet destroyed, keyed by creation time in milliseconds.
     */
    private static ArrayMap<Long, ProgressHudDialog> mArrayMapDialog = new ArrayMap<>();

    public static void showLoading(AppCompatActivity activity) {
        if (activity == null || activity.isFinishing()) return;

        long currentShowLoadTime = System.currentTimeMillis();
        // Example: a call at t=1030 after one accepted at t=1000 gives 30 < 50 and returns; the
        // timestamp is not updated, so the window counts from the last accepted call.
        if (currentShowLoadTime - mLastShowTime < TIME_DEBOUNCE) return;
        mLastShowTime = System.currentTimeMillis();

        // Dismissing first keeps at most one tracked dialog showing.
        dismiss();
        final ProgressHudDialog progressHudDialog = setUpDialog(activity);
        show(activity, progressHudDialog);
    }

    public static void dismiss() {
        try {
            if (mArrayMapDialog.size() > 0) {
                // Copies the values so the loop does not walk the live map while dismissals can
                // fire listeners that remove entries.
                ArrayList<ProgressHudDialog> progressHudDialogList =
                        new ArrayList<>(mArrayMapDialog.values());
                for (int i = 0, size = progressHudDialogList.size(); i < size; i++) {
                    ProgressHudDialog progressHudDialog = progressHudDialogList.get(i);
                    progressHudDialog.dismissAllowingStateLoss();
                }
                // Clearing here means later destroy-view callbacks hit the empty-map check and
                // return early.
                mArrayMapDialog.clear();
            }
        } catch (Exception e) {
        }
    }

    private static void show(AppCompatActivity activity, ProgressHudDialog progressHudDialog) {
        if (!isContextValid(activity) || progressHudDialog == null || progressHudDialog.isAdded()) {
            return;
        }
        if (activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        //must remove in case this progressHudDialog is still in current fragmentManager.
        activity.getSupportFragmentManager().beginTransaction().remove(progressHudDialog)
                .commitAllowingStateLoss();
        // Show errors are swallowed, so a failure leaves no HUD and the map entry stays until the
        // next dismiss.
        try {
            progressHudDialog.show(activity.getSupportFragmentManager(),
                    "loading");
        } catch (Exception e) {
        }
    }

    private static boolean isContextValid(AppCompatActivity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static ProgressHudDialog setUpDialog(AppCompatActivity activity) {
        try {
            if (isContextValid(activity)) {
                // The listener below captures this key so the dialog removes exactly its own
                // entry.
                final long key = System.currentTimeMillis();
                ProgressHudDialog progressHudDialog = ProgressHudDialog.newInstance();
                mArrayMapDialog.put(key, progressHudDialog);
                progressHudDialog.setOnDestroyViewListener(new ProgressHudDialog
                        .OnDestroyViewListener() {
                    @Override
                    public void onDestroyView() {
                        if (mArrayMapDialog.size() == 0) return;
                        mArrayMapDialog.remove(key);
                    }
                });
                return progressHudDialog;
            }
        } catch (Exception e) {
        }
        // Null on an invalid activity or an exception; show then returns without doing anything.
        return null;
    }
}
