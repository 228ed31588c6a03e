/*
 * Starts HTML resource downloads. downloadHtml runs a given download stack, or picks one from the
 * current network state. download fetches a fixed zip through DownloadUtil, then on success unzips
 * it under external storage and opens a page from it in WebActivity. Both result callbacks post
 * their work to the UI thread through BHToastUtil.
 */
package com.veldatia.one.app.html_core

import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.html_core.http.HtmlDownloadHttpStack
import com.veldatia.one.app.html_core.http.NetworkDownloadHttpStack
import com.veldatia.one.app.html_core.http.NoNetworkDownloadHttpStack
import com.veldatia.one.app.html_core.http.WIFIDownloadHttpStack
import com.veldatia.one.app.html_core.util.DownloadUtil
import com.veldatia.one.app.html_core.util.FileProviderUtils
import com.veldatia.one.ui.WebActivity
import com.belnofen.common_library.utils.HttpUtils
import java.io.File

class HTMLManager {
    fun downloadHtml(context: Context, htmlDownloadHttpStack: HtmlDownloadHttpStack?) {
        // A null stack means choose by network: no connection uses NoNetworkDownloadHttpStack,
        // Wi-Fi uses WIFIDownloadHttpStack, and any other connection uses
        // NetworkDownloadHttpStack.
        if (htmlDownloadHttpStack == null) {
            val stack: HtmlDownloadHttpStack = if (!HttpUtils.isNetworkAvailable(context)) {
                NoNetworkDownloadHttpStack()
            } else if (HttpUtils.isWifiConnection(context)) {
                WIFIDownloadHttpStack()
            } else {
                NetworkDownloadHttpStack()
            }
            stack.download()
        } else {
            htmlDownloadHttpStack.download()
        }
    }

    fun downloadHtml(context: Context) {
        downloadHtml(context, null)
    }

    fun download(context: Context, url: String) {
        val fileName = "food_1.0.zip"
        val filePath = "food_1.0"
        DownloadUtil.get().download(context, url, filePath, fileName, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess() {
                BHToastUtil.runOnUiThread(Runnable {
                    // 下载完成后解压到 download 目录，并打开其中的页面
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        val file = File(Environment.getExternalStorageDirectory().path + "/download/" + fileName)
                        Toast.makeText(context, "下载成功" + file.absolutePath, Toast.LENGTH_SHORT).show()
                        // The archive path is <external>/download/food_1.0/food_1.0.zip. It is
                        // extracted into <external>/download/food_1.0, and the page is loaded from
                        // there with a code query.
                        val zipFile = Environment.getExternalStorageDirectory().path + File.separator + "download" + File.separator + filePath + File.separator + fileName
                        val zipOutFile = Environment.getExternalStorageDirectory().path + File.separator + "download" + File.separator + filePath
                        FileProviderUtils.UnZipFolder(zipFile, zipOutFile)
                        WebActivity.start(context, "file://" + zipOutFile + File.separator + "food_detail.html?code=fanqie")
                    }
                })
            }

            // Progress values are ignored.
            override fun onDownloading(progress: Int) {}

            override fun onDownloadFailed() {
                BHToastUtil.runOnUiThread(Runnable { Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show() })
            }
        })
    }
}
