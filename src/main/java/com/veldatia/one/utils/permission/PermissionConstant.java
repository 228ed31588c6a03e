/*
 * Holds five fixed groups of Android manifest permission names as string arrays, one per feature:
 * storage, calendar, location, camera, and camera with audio.
 */
package com.veldatia.one.utils.permission;

import android.Manifest;

public class PermissionConstant {
    public static final String[] SPLASH_APPLY_PERMISSIONS =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
             Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] APPLY_PERMISSION_CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Lists both coarse and fine location, so a request for this array asks for both levels.
     */
    public static final String[] APPLY_PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] APPLY_PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    public static final String[] APPLY_PERMISSION_CAMERA_AUDIO = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
}
