/*
 * Downloads sleep songs into a music folder and reports each song's progress to one Callback. It
 * also records which songs finished so they survive later sessions. Each download is keyed by the
 * song id as a string. DownloadCallback tracks that key as in flight from connect until
 * completion. It also updates the song's status, progress and file_url as events arrive. release
 * pauses in-flight downloads, drops the callback and merges this session's finished songs into the
 * stored id-to-path map.
 */
package com.veldatia.one.app.tools.sleep.helper;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.veldatia.one.model.sleep.SleepMusicSong;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载音乐帮助类
 */

public class SleepMusicDownloadHelper {

    private final String TAG = "SleepMusicDownloadHelper";

    /**
     * Stays null if no storage folder could be resolved, and then the download manager is never
     * initialised.
     */
    private File mDownloadDir;

    /**
     * Set to null by removeListener. Every event checks it first, so events after release only
     * update the song and the maps.
     */
    private Callback mCallback;
    // 本次下载完成的音乐
    private Map<Integer, String> newCompleteMap = new HashMap<>();
    // 正在下载的音乐
    private List<String> downloadingTag = new ArrayList<>();

    /**
     * 下载状态回调
     */
    public interface Callback {

        /**
         * 开始下载
         *
         * @param inputSong 被下载的歌曲
         * @param inputPos  position
         */
        void onBegin(SleepMusicSong inputSong, int inputPos);

        /**
         * 下载中
         *
         * @param inputSong 被下载的歌曲
         * @param inputPos  position
         * @param progress  进度
         */
        void onProgress(SleepMusicSong inputSong, int inputPos, int progress);

        /**
         * 下载完成
         *
         * @param inputSong 被下载的歌曲
         * @param inputPos  position
         * @param path      音乐地址
         */
        void onCompleted(SleepMusicSong inputSong, int inputPos, String path);

        /**
         * 下载失败
         *
         * @param inputSong 被下载的歌曲
         * @param inputPos  position
         * @param e         失败信息
         */
        void onFailed(SleepMusicSong inputSong, int inputPos, DownloadException e);
    }

    public SleepMusicDownloadHelper(Callback mCallback) {
        this.mCallback = mCallback;
        initDownloader();
    }

    /**
     * 初始化下载器
     */
    private void initDownloader() {
        // Uses the app's external music folder when storage is mounted, otherwise a path under
        // internal storage. mkdir creates only the last directory level.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mDownloadDir = MyApplication.getContext().getExternalFilesDir(Environment
                    .DIRECTORY_MUSIC);
        } else {
            mDownloadDir = MyApplication.getContext().getFileStreamPath(Environment
                    .DIRECTORY_MUSIC);
        }
        if (mDownloadDir == null) {
            return;
        }
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdir();
        }
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Each download uses 3 threads by default, with an upper limit of 5.
        configuration.setMaxThreadNum(5);
        configuration.setThreadNum(3);

        DownloadManager.getInstance().init(MyApplication.getContext(), configuration);
    }

    /**
     * 开始下载音乐
     *
     * @param song 被下载的音乐
     * @param pos  position
     */
    public void download(SleepMusicSong song, final int pos) {
        if (song == null) {
            return;
        }
        final SleepMusicSong mSong = song;
        // The file name is the song name plus the URL's extension from its last dot. Name "Rain"
        // with URL ".../rain.mp3" gives "Rain.mp3". A URL without a dot throws here.
        String fileName = song.name + song.file_url.substring(song.file_url.lastIndexOf("."));
        final String mPath = new File(mDownloadDir, fileName).getAbsolutePath();
        DownloadRequest request = new DownloadRequest.Builder()
                .setTitle(fileName)
                .setUri(song.file_url)
                .setFolder(mDownloadDir)
                .build();
        // The song id as a string is the tag. pauseDownload and getDownloadProgress use the same
        // key.
        DownloadManager.getInstance().download(request, String.valueOf(song.id), new
                DownloadCallback(mSong, pos, mPath));
    }

    /**
     * Pausing comes first while the tags are still known. Removing the listener next keeps pause
     * events from reaching the UI. Saving last persists whatever finished.
     */
    public void release() {
        pauseDownload();
        removeListener();
        saveNewDownloadCompleteMusic();
    }

    public void removeListener() {
        mCallback = null;
    }

    /**
     * 保存本次下载完成的音乐,同之前的下载完成的音乐列表合并
     */
    public void saveNewDownloadCompleteMusic() {
        if (newCompleteMap.size() == 0) {
            return;
        }
        // saveMap is the same map object as newCompleteMap, so the merge changes it in place. With
        // putAll, a stored path replaces this session's path for the same id. New {3: a} merged
        // with stored {3: b, 5: c} saves {3: b, 5: c}.
        Map<Integer, String> saveMap = newCompleteMap;
        Map<Integer, String> completeMap = getBeforeDownloadCompleteMusic();
        if (completeMap != null) {
            saveMap.putAll(completeMap);
        }
        String completeJson = FastJsonUtils.toJson(saveMap);
        SleepPreference.getInstance().setDownloadCompleteMusic(completeJson);
    }

    /**
     * 暂停所有下载
     */
    public void pauseDownload() {
        // Only downloads that reached onConnected and have not completed are in this list.
        List<String> mTags = downloadingTag;
        for (String tag : mTags) {
            DownloadManager.getInstance().pause(tag);
        }
    }

    /**
     * 获得之前设置的所有下载完的音乐
     *
     * @return Map<音乐ID, 下载完成的路径>
     */
    public Map<Integer, String> getBeforeDownloadCompleteMusic() {
        // Returns null, not an empty map, when nothing has been stored yet.
        String json = SleepPreference.getInstance().getDownloadCompleteMusic();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<Integer, String> map = FastJsonUtils.fromJson(json, new TypeReference<Map<Integer,
                String>>() {
        });
        return map;
    }

    /**
     * 根据tag获得下载任务下载信息
     */
    public DownloadInfo getDownloadProgress(Object tag) {
        // Any exception from the manager is printed and turned into a null return.
        try {
            DownloadManager downloadManager = DownloadManager.getInstance();
            return downloadManager.getDownloadProgress(String.valueOf(tag));
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one song's list position and target path, so events for several songs in progress stay
     * apart.
     */
    class DownloadCallback implements CallBack {

        private SleepMusicSong mSong;
        private int mPosition;
        private String mPath;

        public DownloadCallback(SleepMusicSong mSong, int mPosition, String mPath) {
            this.mSong = mSong;
            this.mPosition = mPosition;
            this.mPath = mPath;
        }

        @Override
        public void onStarted() {
            Helper.showLog(TAG, "onStarted");
        }

        @Override
        public void onConnecting() {
            Helper.showLog(TAG, "onConnecting");
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            Helper.showLog(TAG, "onConnected total:" + total + " | isRangeSupport:" +
                    isRangeSupport);
            // The tag is added only once the connection succeeds, so a download that fails earlier
            // is never paused by pauseDownload.
            downloadingTag.add(String.valueOf(mSong.id));
            if (mCallback != null) {
                mCallback.onBegin(mSong, mPosition);
            }
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            Helper.showLog(TAG, "onProgress finished:" + finished + " | total:" + total + " |" +
                    " progress:" + progress);
            // Status 1 marks the song as downloading, and progress is the value the library
            // reports.
            mSong.status = 1;
            mSong.progress = progress;
            if (mCallback != null) {
                mCallback.onProgress(mSong, mPosition, progress);
            }
        }

        @Override
        public void onCompleted() {
            Helper.showLog(TAG, "onCompleted");
            // After completion the song's file_url points to the local file, and the id-to-path
            // pair is kept for saving on release.
            downloadingTag.remove(String.valueOf(mSong.id));
            mSong.status = 2;
            mSong.file_url = mPath;
            newCompleteMap.put(mSong.id, mPath);
            if (mCallback != null) {
                mCallback.onCompleted(mSong, mPosition, mPath);
            }
        }

        @Override
        public void onDownloadPaused() {
            Helper.showLog(TAG, "onDownloadPaused");
        }

        @Override
        public void onDownloadCanceled() {
            Helper.showLog(TAG, "onDownloadCanceled");
        }

        @Override
        public void onFailed(DownloadException e) {
            Helper.showLog(TAG, "onFailed error:" + e.getMessage());
            // Status 0 resets the song after failure. Its tag is not removed from downloadingTag
            // here.
            mSong.status = 0;
            if (mCallback != null) {
                mCallback.onFailed(mSong, mPosition, e);
            }
        }
    }
}
