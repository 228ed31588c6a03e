/*
 * Builds storage paths at class load: a pdfSearch folder under the external storage root and its
 * pdf subfolder.
 */
package com.veldatia.one.app.tools.pdf.util;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "pdfSearch";
    public static final String DOWNLOAD_PDF_PATH = FilePath + "/pdf";
}
