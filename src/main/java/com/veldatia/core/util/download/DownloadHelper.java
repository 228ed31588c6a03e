package com.veldatia.core.util.download;

import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.core.util.file.FileUtils;

/**
 * Naming of downloaded files.
 */
public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The file name a video URL is saved under: the MD5 of the URL plus the URL's extension
     * (".mp4" when it has none), so each URL maps to one file.
     */
    public String getVideoName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String extension = ".mp4";
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null && path.lastIndexOf('.') > 0) {
            extension = path.substring(path.lastIndexOf('.'));
        }
        return FileUtils.md5(url) + extension;
    }
}
