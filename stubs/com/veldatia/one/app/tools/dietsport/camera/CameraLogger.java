/* Stand-in for the camera view library the app carries in this package: its log switch. */
package com.veldatia.one.app.tools.dietsport.camera;

public final class CameraLogger {

    /** 0 logs everything; higher levels log less. */
    private static int level = 1;

    private CameraLogger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
