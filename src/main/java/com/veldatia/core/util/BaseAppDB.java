/*
 * Holds the /data/data/<package>/databases/ path, which is built when the class is first loaded,
 * so the application must already exist by then.
 */
package com.veldatia.core.util;

import android.annotation.SuppressLint;

import com.veldatia.core.app.AppBuild;

import java.io.File;

public class BaseAppDB {
    @SuppressLint("SdCardPath")
    public static final String DB_PATH = File.separator + "data" + File.separator + "data"
            + File.separator + AppBuild.getApplication().getPackageName() + File.separator + "databases"
            + File.separator;
}
