/*
 * Loads a picture page into a web view and saves a snapshot of it to the gallery. A caller sets
 * the web view first, which applies the web controller and the inner client. loadScheme then
 * decodes an image URL from a save_web_pic scheme and, if storage permission is granted, loads
 * that URL. The client shows a loading indicator when the page starts. When the page navigates to
 * a URL containing share_web_didFinish, the client captures the page to a file, records it in
 * imageFile and isSave, and inserts it into the gallery; onDestroy deletes imageFile only while
 * isSave is false.
 */
package com.veldatia.one.app.common.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Coder
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.core.web.CommonWebView
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.UrlUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import de.greenrobot.event.EventBus

import java.io.File
import java.net.URLDecoder

/**
 *des ：承载webView 保存图片到本地
 */

class DownloadPictureHelper : BaseHelper {
    /**
     * Stays null until setCommonWebView is called; while it is null, loading does nothing and
     * capture returns an empty path.
     */
    private var webView: CommonWebView? = null

    /**
     * Set once a captured file has been sent to the gallery; after that, onDestroy keeps the file.
     */
    private var isSave = false

    private var imageFile: File? = null

    var activity: BaseActivity? = null

    constructor(activity: BaseActivity?) : super(activity) {
        this.activity = activity
    }

    fun setCommonWebView(webView: CommonWebView?) {
        this.webView = webView
        initWebView()
    }

    private fun initWebView() {
        // The controller setup runs first and the custom client is assigned after it, so
        // BaseWebViewClient is the client in effect.
        WebController(activity, activity).initWeb(webView)
        webView?.webViewClient = BaseWebViewClient()
    }

    fun loadScheme(scheme: String?) {
        // Any scheme without this marker is ignored.
        if (scheme != null && scheme.contains("save_web_pic")) {
            try {
                BooheeScheme.parseSchemeUrl(scheme)?.let {
                    if (it.isNotEmpty()) {
                        var imageUrl = ""
                        // Only the second element of the parsed scheme is used as the image URL.
                        if (it.size > 1) {
                            imageUrl = UrlUtils.replaceAndDecode(it[1])
                        }
                        // The value is Base64 of a URL-encoded address: it is decoded to bytes,
                        // read as a UTF-8 string, and then URL-decoded as UTF-8.
                        val dimageString: String = String(Coder.decryptBASE64(imageUrl))
                        val decodeString = URLDecoder.decode(dimageString, "UTF-8")
                        if (!TextUtils.isEmpty(decodeString)) {
                            downloadPictureUrl(decodeString)
                        }
                    }
                }
            } catch (e: Exception) {
                // Malformed Base64 or URL encoding ends here, and nothing is loaded.
                e.printStackTrace()
            }
        }
    }

    private fun downloadPictureUrl(url: String?) {
        // Nothing is loaded unless the write-storage check returns true, because the capture is
        // later written to a file.
        if (PermissionUtils.checkWriteExternalStorage(activity as AppCompatActivity?,
                "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
            url.let {
                if (!TextUtils.isEmpty(it)) {
                    webView?.run {
                        this.loadUrl(it)
                        // The same load is also reported to the analytics helper.
                        SensorsDataAutoTrackHelper.loadUrl2(this, it)
                    }
                }
            }
        }
    }

    private fun captureWebView(webView: CommonWebView?): String {
        webView?.let {
            // The scroll ranges cover the whole scrollable page. If either is zero, it falls back
            // to the screen size minus a fixed margin.
            var width = it.computeHorizontalScrollRange()
            var height = it.computeVerticalScrollRange()
            if (width == 0) {
                width = ViewUtils.getScreenWidth(activity as Context?) - ViewUtils.dip2px(40.0f)
            }
            if (height == 0) {
                height = ViewUtils.getScreenHeight(activity as Context?) - ViewUtils.dip2px(120f)
            }
            val bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Scales the canvas from content size to bitmap size. For example, a width range of
            // 1080 over a contentWidth of 360 scales x by 3.0.
            canvas.scale(width.toFloat() / it.contentWidth,
                height.toFloat() / it.contentHeight)

            var path = ""
            // Without the X5 extension, the page is drawn by getBitmapFromWebView; any failure
            // there leaves path empty, and the caller then treats the capture as not saved.
            if (it.x5WebViewExtension == null) {
                try {
                    val saveCameraImage = FileUtils.saveCameraImage(getBitmapFromWebView(it))
                    path = saveCameraImage.absolutePath
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                // The X5 extension draws the whole page into the scaled canvas, and the bitmap
                // behind that canvas is saved.
                it.x5WebViewExtension.snapshotWholePage(canvas, false, false)
                val saveCameraImage = FileUtils.saveCameraImage(bitmap)
                path = saveCameraImage.absolutePath
            }
            return path
        } ?: return ""
    }

    /**
     * 获取WebView视图截图
     */
    private fun getBitmapFromWebView(webView: WebView): Bitmap? {
        // Unspecified specs let the view measure its full content size instead of its on-screen
        // bounds; it is then laid out at that size before drawing.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache()
        // A zero width or height cannot back a bitmap, so null is returned before creating one.
        if (webView.measuredWidth <= 0 || webView.measuredHeight <= 0) {
            return null
        }
        val bitmap =
            Bitmap.createBitmap(webView.measuredWidth, webView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val iHeight = webView.measuredHeight
        canvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
        webView.draw(canvas)
        return bitmap
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Returns early once a capture has reached the gallery, so that file is not deleted.
        if (isSave) return

        imageFile?.let {
            if (it.exists()) {
                try {
                    it.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    inner class BaseWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                // The page signals it is ready for capture by navigating to a URL containing this
                // marker.
                if (url.contains("share_web_didFinish")) {
                    activity?.dismissLoading()
                    val path = captureWebView(this@DownloadPictureHelper.webView)
                    if (!TextUtils.isEmpty(path)) {
                        val imageFile = File(path)
                        // Only a file that exists is stored, flagged as saved, announced with a
                        // toast and inserted into the gallery.
                        if (imageFile.exists()) {
                            this@DownloadPictureHelper.imageFile = imageFile
                            isSave = true
                            BHToastUtil.show("保存成功")
                            FileUtils.insertToGalleryAndNotify(activity,
                                this@DownloadPictureHelper.imageFile)
                        }
                    }
                }
            }

            // Returning true for every URL keeps the view from following any link, the marker URL
            // included.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The indicator stays up until the finish marker arrives in shouldOverrideUrlLoading.
            activity?.showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }
}
