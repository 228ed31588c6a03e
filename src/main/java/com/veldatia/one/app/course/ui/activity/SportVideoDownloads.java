package com.veldatia.one.app.course.ui.activity;

import android.content.Context;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sport videos kept for watching offline: one file a training day, named "&lt;day id&gt;-&lt;name&gt;.mp4"
 * in the app's sport_videos folder.
 */
final class SportVideoDownloads {

    private static final String FOLDER = "sport_videos";
    private static final String SUFFIX = ".mp4";

    private SportVideoDownloads() {
    }

    static File folder(Context context) {
        return new File(context.getFilesDir(), FOLDER);
    }

    static File file(Context context, int dayId, String name) {
        return new File(folder(context), fileName(dayId, name));
    }

    /**
     * Characters a file name can't hold become "_": "A/B" gives "A_B".
     */
    static String fileName(int dayId, String name) {
        String safe = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
        return dayId + "-" + safe + SUFFIX;
    }

    /**
     * The name a downloaded file was saved under, or the whole file name when it has no "-".
     */
    static String title(File file) {
        String name = file.getName();
        if (name.endsWith(SUFFIX)) {
            name = name.substring(0, name.length() - SUFFIX.length());
        }
        int dash = name.indexOf('-');
        return dash < 0 ? name : name.substring(dash + 1);
    }

    /**
     * The downloaded videos, by name.
     */
    static List<File> list(Context context) {
        File[] files = folder(context).listFiles((dir, name) -> name.endsWith(SUFFIX));
        List<File> list = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    static void download(Context context, int dayId, String name, String url, CallBack callBack) {
        DownloadRequest request = new DownloadRequest.Builder()
                .setTitle(fileName(dayId, name))
                .setUri(url)
                .setFolder(folder(context))
                .build();
        DownloadManager.getInstance().download(request, String.valueOf(dayId), callBack);
    }
}
