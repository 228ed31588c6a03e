/* Stand-in for the camera view library the app carries in this package: the listener of its events. */
package com.veldatia.one.app.tools.dietsport.camera;

/** Camera events; override the ones of interest. */
public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
