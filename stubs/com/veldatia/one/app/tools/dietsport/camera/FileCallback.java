/* Stand-in for the camera view library the app carries in this package: the answer of a picture written to a file. */
package com.veldatia.one.app.tools.dietsport.camera;

import java.io.File;

public interface FileCallback {

    /** The file written, or null when writing failed. */
    void onFileReady(File file);
}
