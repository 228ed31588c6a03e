/*
 * Holds build settings as mutable public static fields: debug flag, version, platform and patch
 * version.
 */
package com.veldatia.one.tinker;

public class BuildInfo {
    public static boolean DEBUG = false;

    public static String VERSION_NAME = "7.3.0";

    public static int VERSION_CODE = 171;

    public static String PLATFORM = "all";

    public static String ONE_PATCH_VERSION = "0.0";
}
