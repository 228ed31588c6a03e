/*
 * Turns update info into a system download of the build: it returns quietly when the info, its
 * data or the download url is missing; otherwise it names the notification and file after the
 * build version and enqueues the request.
 */
package com.veldatia.library.updatedebug;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Downloads a test build through the system download manager, which shows the progress and
 * offers the finished package for installing.
 */
public class PgyerUpdateService {

    public static void intentDownload(Context context, PgyerUpdateInfo info) {
        if (info == null || info.getData() == null || TextUtils.isEmpty(info.getData().getDownloadURL())) {
            return;
        }
        PgyerUpdateInfo.DataBean data = info.getData();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.getDownloadURL()));
        request.setTitle("build " + data.getBuildBuildVersion());
        // The package-archive mime type lets the finished download be opened as an installable
        // apk.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "build_" + data.getBuildBuildVersion() + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService can return null, and then the download is skipped without notice.
        if (manager != null) {
            manager.enqueue(request);
        }
    }
}
