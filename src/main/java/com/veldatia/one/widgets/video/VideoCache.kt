/*
 * Keeps a local cache of splash-screen videos. On Wi-Fi, downloadVideo deletes expired LitePal
 * records and removes cached files for expired URLs that the incoming list does not still use.
 * After a five-second pause it hands each entry with a URL to download. download stores the row,
 * keyed by video_id so an existing row is updated instead of duplicated, either at once when the
 * file is already in splash_videos or in the completion callback after moving it out of
 * splash_videos/temp. pause stops every transfer in the shared DownloadManager, and getVideoUri
 * turns a cached path into a file URI.
 */
package com.veldatia.one.widgets.video

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.aspsine.multithreaddownload.CallBack
import com.aspsine.multithreaddownload.DownloadException
import com.aspsine.multithreaddownload.DownloadManager
import com.aspsine.multithreaddownload.DownloadRequest
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.download.DownloadHelper
import com.veldatia.core.util.file.FileUtils
import com.belnofen.common_library.model.video.SplashVideoCache
import com.belnofen.common_library.utils.HttpUtils
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import java.io.File
import java.util.ArrayList
import java.util.Date

object VideoCache {

    suspend fun downloadVideo(context: Context, videos: List<SplashVideoCache>) {
        withContext(Dispatchers.IO) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                return@withContext
            }
            if (!HttpUtils.isWifiConnection(context)) {
                return@withContext
            }
            val splashVideoCacheList =
                LitePal.findAll(SplashVideoCache::class.java)
            // Collects the URLs of expired records; these are the candidates for file deletion
            // further down.
            val oldVideoUrls = ArrayList<String>()
            if (splashVideoCacheList != null) {
                for (cache in splashVideoCacheList) {
                    if (oldVideoUrls.contains(cache.video_local_path)) {
                        oldVideoUrls.remove(cache.video_local_path)
                    }
                    // 如果广告过期，直接删除缓存。
                    if (cache != null && !TextUtils.isEmpty(cache.video_local_path)) {
                        // If end_time is missing or fails to parse as yyyy-MM-dd HH:mm:ss, endDate
                        // is null and the record is kept.
                        val endDate = DateFormatUtils.string2date(
                            cache.end_time,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                        val time = Date()
                        if (endDate != null && time.time > endDate.time) {
                            cache.delete()
                            if (!oldVideoUrls.contains(cache.video_url)) {
                                oldVideoUrls.add(cache.video_url)
                            }
                        }
                    }
                }
            }
            // With an empty incoming list, the expired rows are already gone but their files stay
            // on disk, and nothing is downloaded.
            if (ListUtil.isEmpty(videos)) {
                return@withContext
            } else {
                if (!ListUtil.isEmpty(oldVideoUrls)) {
                    for (splashVideoCache in videos) {
                        val endDate = DateFormatUtils.string2date(
                            splashVideoCache.end_time,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                        val time = Date()
                        // A URL is spared when an incoming entry with the same URL has not ended
                        // yet. For example, a row that ended yesterday keeps its file if the new
                        // list reuses that URL until next month.
                        if (oldVideoUrls.contains(splashVideoCache.video_url) && endDate != null &&
                            time.compareTo(endDate) <= 0
                        ) {
                            oldVideoUrls.remove(splashVideoCache.video_url)
                        }
                    }
                    for (oldUrl in oldVideoUrls) {
                        // The name is derived from the URL the same way download derives it, so
                        // this points at the file download would have written.
                        val videoName =
                            DownloadHelper.getInstance().getVideoName(oldUrl)
                        val outputFile = File(
                            FileUtils.getSplashVideoCacheDir(
                                context,
                                "splash_videos"
                            ), videoName
                        )
                        if (outputFile.exists()) {
                            outputFile.delete()
                        }
                    }
                }
            }
            // 延迟5s
            delay(5 * 1000)
            // Downloads start one per entry; entries with an empty URL are skipped.
            for (splashVideoCache in videos) {
                if (TextUtils.isEmpty(splashVideoCache.video_url)) continue
                download(context, splashVideoCache)
            }
        }
    }

    fun download(context: Context, splashVideoCache: SplashVideoCache) {
        // A zero is reset with setToDefault because LitePal's update skips fields holding default
        // values; this makes the later update write the default.
        if (splashVideoCache.skip_duration == 0) {
            splashVideoCache.setToDefault("skip_duration")
        }
        if (splashVideoCache.video_duration == 0) {
            splashVideoCache.setToDefault("video_duration")
        }
        // The existing row for this video_id decides between save and update in every branch
        // below.
        val lastCache = LitePal
            .where("video_id = ?", splashVideoCache.video_id.toString())
            .findFirst(SplashVideoCache::class.java)
        // 判断时间是否过期
        val time = Date()
        val endDate = DateFormatUtils.string2date(
            splashVideoCache.end_time,
            "yyyy-MM-dd HH:mm:ss"
        )
        // A missing or unparseable end_time becomes 0, so the entry counts as expired. Its row is
        // refreshed if present, but nothing is downloaded.
        if (time.time > (endDate?.time ?: 0L)) {
            if (lastCache != null) {
                splashVideoCache.update(lastCache.id.toLong())
            }
            return
        }
        val videoName =
            DownloadHelper.getInstance().getVideoName(splashVideoCache.video_url)
        val cacheDir = FileUtils.getSplashVideoCacheDir(
            context,
            "splash_videos/temp"
        )
        // The file is fetched into the temp folder and copied to splash_videos only on completion,
        // so a file in splash_videos is a finished download.
        val tempFile = File(cacheDir, videoName)
        val outputFile = File(
            FileUtils.getSplashVideoCacheDir(context, "splash_videos"),
            videoName
        )
        // The final path is set before either branch so the stored row always points at
        // splash_videos, not the temp copy.
        splashVideoCache.video_local_path = outputFile.absolutePath
        if (outputFile.exists()) {
            if (lastCache == null) {
                splashVideoCache.save()
            } else {
                splashVideoCache.update(lastCache.id.toLong())
            }
            return
        }
        val request = DownloadRequest.Builder().setFolder(cacheDir).setTitle(videoName)
            .setUri(splashVideoCache.video_url).build()
        // The video URL doubles as the download tag in DownloadManager.
        DownloadManager.getInstance().download(request, splashVideoCache.video_url, object : CallBack {
            override fun onConnecting() {
                Helper.showLog("VideoCache", "onConnecting")
            }

            override fun onDownloadPaused() {
                Helper.showLog("VideoCache", "onDownloadPaused")
            }

            override fun onFailed(e: DownloadException?) {
                Helper.showLog("VideoCache", e?.localizedMessage)
            }

            override fun onConnected(total: Long, isRangeSupport: Boolean) {
                Helper.showLog("VideoCache", "onConnected")
            }

            override fun onStarted() {
                Helper.showLog(
                    "VideoCache",
                    "开始下载视频" + splashVideoCache.video_url
                )
            }

            override fun onDownloadCanceled() {
                Helper.showLog("VideoCache", "取消下载视频")
            }

            override fun onProgress(finished: Long, total: Long, progress: Int) {
                Helper.showLog(
                    "VideoCache",
                    "下载进度:$progress-------$total"
                )
            }

            override fun onCompleted() {
                Helper.showLog(
                    "VideoCache",
                    "下载完成" + splashVideoCache.video_url
                )
                // The copy happens only when no final file exists yet; the temp file is removed
                // after copying. The row is still saved or updated either way.
                if (tempFile.exists() && !outputFile.exists()) {
                    FileUtils.copyFile(tempFile, outputFile)
                    tempFile.delete()
                }
                if (lastCache == null) {
                    splashVideoCache.save()
                } else {
                    splashVideoCache.update(lastCache.id.toLong())
                }
            }
        })
    }

    fun pause() {
        DownloadManager.getInstance().pauseAll()
    }

    fun getVideoUri(videoPath: String): String {
        val videoUri: String
        val outputFile = File(videoPath)
        if (outputFile.exists()) {
            videoUri = Uri.parse("file://" + outputFile.absolutePath).toString()
        } else {
            videoUri = ""
        }
        return videoUri
    }

}
