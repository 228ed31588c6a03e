/*
 * Maps runtime permission strings to the short group labels the permission prompts show, keeping
 * first-seen order and dropping repeats. transformText walks the list, asks nameOf for each label
 * and adds it only if not yet present. A permission outside the listed groups passes through as
 * its own raw string.
 */
package com.veldatia.one.utils.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of runtime permissions as the permission dialogs show them, one name per group:
 * [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives [相机, 存储].
 */
public class PermissionTransform {

    private PermissionTransform() {
        throw new AssertionError();
    }

    /**
     * The context is not used; this overload only forwards to the list-only version.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        return transformText(permissions);
    }

    /**
     * Returns a new list on every call, empty for a null input; order follows the first permission
     * of each group, so [WRITE_CONTACTS, CAMERA, READ_CONTACTS] gives [通讯录, 相机].
     */
    public static List<String> transformText(List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = nameOf(permission);
            // A null name, which comes only from a null permission, is skipped, and a label
            // already in the list is not added twice.
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String nameOf(String permission) {
        if (permission == null) {
            return null;
        }
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "通讯录";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.BODY_SENSORS:
                return "身体传感器";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "短信";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            // Any permission not listed above comes back unchanged, so the prompt shows the full
            // permission string for it.
            default:
                return permission;
        }
    }
}
