// Stand-in for the Lefu scale SDK's PermissionManager: asks for runtime permissions through a headless fragment and reports granted, or which were denied (and which for good).
package lorrara.lefu.com.lf_ble_sdk.permissionManager;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.wanted = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "lf_permission_request").commitAllowingStateLoss();
    }

    /** Asks when attached and answers from the result. */
    public static class RequestFragment extends Fragment {
        private static final int CODE = 0x4c46;
        PermissionCallback callback;
        String[] wanted;

        @Override
        public void onStart() {
            super.onStart();
            if (wanted != null) {
                requestPermissions(wanted, CODE);
                wanted = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> forGood = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    if (!shouldShowRequestPermissionRationale(asked[i])) {
                        forGood.add(asked[i]);
                    }
                }
            }
            if (denied.isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied(denied, forGood);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
