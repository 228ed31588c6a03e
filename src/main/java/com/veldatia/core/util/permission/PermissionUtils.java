/*
 * Two request paths share one headless RequestFragment per activity. The builder path keeps its
 * permissions, callback and rationale listener in one PermissionUtils instance, while the static
 * check helpers capture theirs in lambdas. Either path has RequestFragment ask the system and run
 * a Runnable when the answer arrives. That Runnable then re-reads the held state through isGranted
 * instead of using the grant results array. isGranted checks against the application context, so
 * it can run with no activity at hand.
 */
package com.veldatia.core.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.app.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Runtime permissions. The check... and request... helpers return true at once when the
 * permissions are held; otherwise they show the app's explanation dialog (PermissionDialog with
 * the given text), ask the system when the user agrees, return false, and tell the
 * PermissionDialogCallback's onGranted once the user grants. permission(...).callback(..).request()
 * asks without a dialog and reports granted and denied lists.
 */
public final class PermissionUtils {

    /**
     * Arrays handed to isGranted and RequestFragment.ask as whole groups; a group counts as
     * granted only when each entry in it is held.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Tag under which RequestFragment is found again in an activity's support FragmentManager, so
     * repeated requests reuse one fragment instead of adding another.
     */
    private static final String FRAGMENT_TAG = "PermissionUtils.RequestFragment";

    /**
     * Results of request(): onGranted gets the full list when every permission is held; otherwise
     * onDenied gets all missing ones in permissionsDenied, and the subset the system will no
     * longer ask about in permissionsDeniedForever, which is also inside permissionsDenied.
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface PhotoCallback {
        void onGranted();
    }

    /**
     * Consulted only when some missing permission has a rationale to show; the listener must call
     * again(true) to go on asking or again(false) to report the current state as denied.
     */
    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    /**
     * Kept for the whole chain so report() can rebuild the granted and denied lists from it after
     * the system answers.
     */
    private final String[] permissions;
    private FullCallback fullCallback;
    private OnRationaleListener rationaleListener;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    /**
     * Asks for the permissions not yet held, from the screen on top. Reports at once when all are
     * held or when no screen can ask.
     */
    public void request() {
        // An empty permissions array passes this check, so onGranted then gets an empty list.
        if (isGranted(permissions)) {
            if (fullCallback != null) {
                fullCallback.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            }
            return;
        }
        // The request is made from whichever activity is on top now, not from one passed in by the
        // caller.
        final Activity top = AppManager.getAppManager().getTopActivity();
        // RequestFragment needs a support FragmentManager, so a top activity that is not a
        // FragmentActivity, or one that is finishing, ends the request with report(null), which
        // lists every missing permission as denied and none as denied forever.
        if (!(top instanceof FragmentActivity) || top.isFinishing()) {
            report(null);
            return;
        }
        // The rationale step runs only when a listener is set and at least one missing permission
        // is one the system says to explain; top is captured so the later answer uses the same
        // activity.
        if (rationaleListener != null && shouldShowRationale(top, permissions)) {
            rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        ask((FragmentActivity) top);
                    } else {
                        report(top);
                    }
                }
            });
            return;
        }
        ask((FragmentActivity) top);
    }

    private void ask(FragmentActivity activity) {
        RequestFragment.ask(activity, permissions, new Runnable() {
            @Override
            public void run() {
                // The top activity is read again when the answer comes, so the forever-denied test
                // runs on whatever screen is current then.
                report(AppManager.getAppManager().getTopActivity());
            }
        });
    }

    /**
     * Example: for STORAGE with write granted and read refused with the system's do-not-ask-again
     * choice, granted holds write, denied holds read and, because
     * shouldShowRequestPermissionRationale is then false, deniedForever holds read too.
     */
    private void report(Activity activity) {
        if (fullCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // With no activity the forever test cannot run, so deniedForever stays empty while
                // denied still lists the permission.
                if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        // Only one of the two callbacks runs per report.
        if (denied.isEmpty()) {
            fullCallback.onGranted(granted);
        } else {
            fullCallback.onDenied(deniedForever, denied);
        }
    }

    /**
     * True as soon as one missing permission has a rationale to show; permissions already held are
     * skipped.
     */
    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission) && activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first permission not held; no arguments at all gives true.
     */
    public static boolean isGranted(String... permissions) {
        Context context = AppBuild.getApplication();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void launchAppDetailsSettings() {
        Context context = AppBuild.getApplication();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // The intent is started from the application context, not an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkPermissionWriteExternalStorage() {
        return isGranted(STORAGE);
    }

    public static boolean checkCalendarPermission() {
        return isGranted(CALENDAR);
    }

    public static boolean checkWriteExternalStorage(FragmentActivity activity) {
        return check(activity, PermissionConstantKt.PERMISSION_EXTERNAL_STORAGE, null, STORAGE);
    }

    public static boolean checkWriteExternalStorage(FragmentActivity activity, String message) {
        return check(activity, message, null, STORAGE);
    }

    public static boolean checkWriteExternalStorage(FragmentActivity activity, PermissionDialogCallback callback) {
        return check(activity, PermissionConstantKt.PERMISSION_EXTERNAL_STORAGE, callback, STORAGE);
    }

    public static boolean requestCameraPermission(FragmentActivity activity, String message) {
        return check(activity, message, null, CAMERA);
    }

    /**
     * Camera and storage, both needed to take and pick photos.
     */
    public static boolean requestPhotoPickerPermission(FragmentActivity activity) {
        // The three permissions are checked and asked as one group, so this is true only when all
        // three are held.
        return check(activity, PermissionConstantKt.PERMISSION_CAMERA, null,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean requestCalendarPermission(FragmentActivity activity) {
        return check(activity, PermissionConstantKt.PERMISSION_CALENDAR, null, CALENDAR);
    }

    public static boolean requestCalendarPermission(FragmentActivity activity, PermissionDialogCallback callback) {
        return check(activity, PermissionConstantKt.PERMISSION_CALENDAR, callback, CALENDAR);
    }

    public static boolean requestLocationPermission(FragmentActivity activity) {
        return check(activity, PermissionConstantKt.PERMISSION_LOCATION_WEIGHT, null, LOCATION);
    }

    /**
     * Returns true only when every permission is already held; false means the caller must wait
     * for PermissionDialogCallback.onGranted, which does not run when the user refuses or the
     * system denies any of them.
     */
    private static boolean check(final FragmentActivity activity, String message,
                                 final PermissionDialogCallback callback, final String... permissions) {
        if (isGranted(permissions)) {
            return true;
        }
        // No dialog can be shown from a missing or finishing activity, so the helper just reports
        // false.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // PermissionDialog runs its first action from btn_ok (the left, refusing button) and its
        // second from btn_cancel (the right, agreeing button), as DialogHelper uses it.
        new PermissionDialog().setMessage(message).setOnClickListener(() -> {
            if (callback != null) {
                callback.clickCancel();
            }
            return Unit.INSTANCE;
        }, () -> {
            if (callback != null) {
                callback.clickOk();
            }
            // Asked from the activity given to the helper, so the fragment is added to that
            // activity's FragmentManager even if another screen is on top by then.
            RequestFragment.ask(activity, permissions, new Runnable() {
                @Override
                public void run() {
                    // Re-checks the whole group, so onGranted runs only when all permissions were
                    // granted, not when just some were.
                    if (callback != null && isGranted(permissions)) {
                        callback.onGranted();
                    }
                }
            });
            return Unit.INSTANCE;
        }).show(activity, activity.getSupportFragmentManager(), "PermissionDialog");
        // False is returned at once while the dialog is showing; the outcome arrives only through
        // the callback.
        return false;
    }

    /**
     * A headless fragment that asks the system and runs the action with the answer.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Code checked in onRequestPermissionsResult before the pending action runs.
         */
        private static final int REQUEST_CODE = 0x5E;
        /**
         * The single pending action; a new ask on the same fragment replaces it, so only the
         * latest request's action runs.
         */
        private Runnable onResult;

        static void ask(FragmentActivity activity, String[] permissions, Runnable onResult) {
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                // commitNow adds the fragment synchronously, so it is attached when
                // requestPermissions runs below; a plain commit would leave it unattached and
                // requestPermissions would throw. AllowingStateLoss lets this run after the
                // activity has saved its state.
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.onResult = onResult;
            fragment.requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE && onResult != null) {
                Runnable action = onResult;
                // The action is cleared before it runs so a repeated result cannot run it twice,
                // and so an ask made inside the action keeps its new action.
                onResult = null;
                action.run();
            }
        }
    }
}
