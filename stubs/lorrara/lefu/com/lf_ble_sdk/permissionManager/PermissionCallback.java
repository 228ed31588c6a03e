// Stand-in for the Lefu scale SDK's PermissionCallback.
package lorrara.lefu.com.lf_ble_sdk.permissionManager;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions);
}
