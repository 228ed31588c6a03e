/* Stand-in for the camera view library the app carries in this package: its error. */
package com.veldatia.one.app.tools.dietsport.camera;

/** A camera failure and its reason. */
public class CameraException extends RuntimeException {

    public static final int REASON_UNKNOWN = 0;
    public static final int REASON_FAILED_TO_CONNECT = 1;
    public static final int REASON_PICTURE_FAILED = 4;

    private final int reason;

    public CameraException(int reason) {
        super("camera error " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
