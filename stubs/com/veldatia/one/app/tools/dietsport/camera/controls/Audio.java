/* Stand-in for the camera view library the app carries in this package: whether videos record sound. */
package com.veldatia.one.app.tools.dietsport.camera.controls;

public enum Audio {
    OFF, ON
}
