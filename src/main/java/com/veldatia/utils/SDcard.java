package com.veldatia.utils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.file.FileUtils;

import java.io.File;

/**
 * Files on the device's storage for the older screens.
 */
public class SDcard {

    /** The one file a photo taken by the camera is written to and read back from. */
    public static File getTempImage() {
        return new File(FileUtils.getCacheDir(AppBuild.getApplication(), "images"), "temp.jpg");
    }
}
