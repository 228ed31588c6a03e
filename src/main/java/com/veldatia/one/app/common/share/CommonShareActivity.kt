/*
 * Builds one share image and its share text, then hands both to CommonShareHelper, whose
 * shareListener runs the channel behind each button. ARouter injects the route arguments in
 * initData. With no shareUrl, the image comes from the picPath file and the text from sharePages
 * (fetched through CourseRepository) or from shareText JSON. With a shareUrl, onResume loads the
 * page, and a navigation to a URL containing "share_web_didFinish" triggers captureWebView. Both
 * paths end in mHelper.setImageFile plus loadImageToIV, and every Rx subscription is tied to the
 * activity through addTo.
 */
package com.veldatia.one.app.common.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.model.ShareText
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.UriProviderUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.core.web.CommonWebView
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.web.WebController
import com.veldatia.one.app.tools.food_camera.ui.dialog.SharePrizeDialog
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.ui.base.BaseMVPActivity
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 下载图片、打开网页的分享方式
 */
@Route(path = "/common/common_share_result")
class CommonShareActivity : BaseMVPActivity<CommonShareHelper, ICommonShareListener>(), ICommonShareListener {

    /**
     * Path of an image that already exists; it is read only when shareUrl is empty, and it is
     * skipped if no file exists at that path.
     */
    @Autowired(name = IMAGE_PATH)
    @JvmField
    var picPath: String? = null

    /**
     * providerShareTag returns this to the helper; the value "gene_report" also makes the image
     * rounded and sets its width to 0.9 of the screen width instead of 0.88.
     */
    @Autowired(name = SHARE_TAG)
    @JvmField
    var shareTag: String? = null

    /**
     * Key for CourseRepository.getSharePages; the result can open SharePrizeDialog and can supply
     * the share text in either branch.
     */
    @Autowired(name = SHARE_PAGES)
    @JvmField
    var sharePages: String? = null

    /**
     * JSON that FastJsonUtils parses into ShareText; it is consulted only when both shareUrl and
     * sharePages are empty.
     */
    @Autowired(name = SHARE_TEXT)
    @JvmField
    var shareText: String? = null

    /**
     * When non-empty, the share image is a capture of this page and picPath is ignored.
     */
    @Autowired(name = SHARE_URL)
    @JvmField
    var shareUrl: String? = null

    /**
     * Pixel height threshold for loadImageToIV: an image 4096 px tall goes to the tiled
     * SubsamplingScaleImageView, while one 4095 px tall goes to iv_content.
     */
    private val maxSize = 4096

    companion object {
        const val IMAGE_PATH = "image_path"
        const val SHARE_PAGES = "share_pages"
        const val SHARE_TEXT = "share_text"
        const val SHARE_URL = "share_url"
        const val SHARE_TAG = "share_tag"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_common_share
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before any of the five @Autowired fields is read; until it runs they are all
        // null, and no branch below would do anything.
        ARouter.getInstance().inject(this)
        WebController(this, activity).initWeb(findViewById(R.id.web_share))
        hideAppBar()
        initListener()
        if (TextUtils.isEmpty(shareUrl)) {
            if (!TextUtils.isEmpty(sharePages)) {
                CourseRepository.getSharePages(sharePages!!).subscribe(
                        Consumer<SharePages> {
                            initShareDialog(it)
                            initShareText(it)
                        }, HttpErrorConsumer()).addTo(this)
            } else if (!TextUtils.isEmpty(shareText)) {
                // A null parse result leaves the helper without share text.
                val shareText = FastJsonUtils.fromJson(shareText, ShareText::class.java)
                if (shareText != null) {
                    mHelper?.setShareText(shareText)
                }
            }
            // Runs whichever text source was used, so the text may arrive from the network after
            // the image is already loading.
            if (!TextUtils.isEmpty(picPath)) {
                val file = File(picPath!!)
                if (file.exists()) {
                    mHelper?.setImageFile(file)
                    loadImageToIV(file)
                }
            }
        } else {
            // In the URL branch shareText is never parsed; only sharePages can supply text here.
            if (!TextUtils.isEmpty(sharePages)) {
                CourseRepository.getSharePages(sharePages!!).subscribe(
                        Consumer<SharePages> {
                            initShareDialog(it)
                            initShareText(it)
                        }, HttpErrorConsumer()).addTo(this)
            }
            var mWebView = findViewById<CommonWebView>(R.id.web_share)

            // Set here, before onResume calls loadUrl, so the page-finished marker URL is
            // intercepted from the first load.
            mWebView.webViewClient = BaseWebViewClient()
            // The permission is asked for only on this path, the one that saves the capture
            // through FileUtils.saveCameraImage.
            PermissionUtils.checkWriteExternalStorage(this,
                    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")
        }
    }

    override fun onResume() {
        super.onResume()
        // The URL is loaded on every resume, so returning from a share target reloads the page and
        // can capture again, replacing the shown image.
        if (!TextUtils.isEmpty(shareUrl)) {
            findViewById<CommonWebView>(R.id.web_share).run {
                loadUrl(shareUrl)
                SensorsDataAutoTrackHelper.loadUrl2(this, shareUrl)
            }
        }
    }

    /**
     * 截屏
     */
    private fun captureWebView(webView: CommonWebView): String {
        // When a scroll range is 0, the screen size minus margins is used instead; e.g. a 1080 px
        // screen at density 3 gives 1080 − 120 = 960.
        var width = webView.computeHorizontalScrollRange()
        var height = webView.computeVerticalScrollRange()
        if (width == 0) {
            width = ViewUtils.getScreenWidth(this) - ViewUtils.dip2px(40f)
        }
        if (height == 0) {
            height = ViewUtils.getScreenHeight(this) - ViewUtils.dip2px(120f)
        }
        val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        // 根据webview的缩放比例，调整截屏的缩放倍数
        val scale = width.toFloat() / webView.contentWidth
        val webViewScaleY = height.toFloat() / webView.contentHeight
        canvas.scale(scale, webViewScaleY)
        var imgUrl = ""
        // Without the x5 extension, the view is drawn by getBitmapFromWebView instead; any
        // exception there leaves imgUrl empty.
        if (webView.x5WebViewExtension == null) {
            try {
                var webViewC = webView as WebView
                val saveCameraImage = FileUtils.saveCameraImage(getBitmapFromWebView(webViewC))
                imgUrl = saveCameraImage.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            webView.x5WebViewExtension.snapshotWholePage(canvas, false, false)
            val saveCameraImage = FileUtils.saveCameraImage(bm)
            imgUrl = saveCameraImage.absolutePath
        }
        // An empty string tells the caller that no capture file was produced.
        return imgUrl
    }


    /**
     * Measures with UNSPECIFIED specs so the view reports its full unconstrained size, lays it out
     * at that size and draws it into a new bitmap; returns null when either measured dimension is
     * 0.
     */
    private fun getBitmapFromWebView(view: WebView): Bitmap? {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            val iHeight = view.measuredHeight
            canvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
            view.draw(canvas)
            bitmap
        } else null

    }

    /**
     * Paired with the page: onPageStarted shows the loading indicator, and the page signals that
     * it is ready by navigating to a URL containing the marker, which clears the indicator and
     * triggers the capture.
     */
    protected inner class BaseWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            // Returning true below means the WebView never navigates to any requested URL, so the
            // rendered page stays in place for the capture.
            if (!TextUtils.isEmpty(url) && url!!.contains("share_web_didFinish")) {
                dismissLoading()
                // Captures the activity's web_share view, not the callback's view parameter.
                val canvasImgUrl = captureWebView(findViewById<CommonWebView>(R.id.web_share))
                if (!TextUtils.isEmpty(canvasImgUrl)) {
                    val file = File(canvasImgUrl)
                    if (file.exists()) {
                        mHelper?.setImageFile(file)
                        loadImageToIV(file)
                    }
                }
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    override fun finishActivity() {
        finish()
    }

    private fun initShareDialog(sharePages: SharePages) {
        // The dialog opens only when the request succeeded, share_pop_up exists and its visible
        // flag is true.
        if (sharePages.success) {
            if (sharePages.data?.share_pop_up != null &&
                    sharePages.data?.share_pop_up?.visible!!) {
                SharePrizeDialog(ctx).run {
                    shareData = sharePages
                    show()
                }
            }
        }
    }

    /**
     * On failure or a missing share_text, any text set earlier is left unchanged.
     */
    private fun initShareText(sharePages: SharePages) {
        if (sharePages.success) {
            sharePages.data?.share_text?.let { shareText ->
                mHelper?.setShareText(shareText)
            }
        }
    }

    /**
     * Each button calls the matching shareListener method; the null-safe calls mean a button
     * missing from the layout, or a missing helper, simply does nothing.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            finish()
        }
        // 分享微信
        findViewById<LinearLayout>(R.id.ll_share_weichar)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weichat()
        }
        // 分享朋友圈
        findViewById<LinearLayout>(R.id.ll_share_moment)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.moment()
        }
        // 分享到圈子
        findViewById<LinearLayout>(R.id.ll_share_boohee)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.boohee()
        }
        // 分享微博
        findViewById<LinearLayout>(R.id.ll_share_weibo)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weibo()
        }
        // 分享QQ
        findViewById<LinearLayout>(R.id.ll_share_qq)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.qq()
        }
        //  保存到相册
        findViewById<LinearLayout>(R.id.ll_share_save)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.save()
        }
    }

    override fun providerShareTag(): String? {
        return shareTag
    }

    override fun providerHelper(): CommonShareHelper? {
        // A new helper is built with the activity passed as both arguments.
        return CommonShareHelper(this, this)
    }

    /**
     * Only the image bounds are decoded, on the IO side of IOtoUITransformer, so no pixel memory
     * is allocated; the tall-or-not decision is then delivered to the UI thread.
     */
    private fun loadImageToIV(file: File) {
        Observable.create<Boolean> { emitter ->
            var options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            // BitmapFactory sets outHeight to -1 for an unreadable file, so such a file takes the
            // iv_content branch.
            emitter.onNext(options.outHeight >= maxSize)
        }.compose(
                IOtoUITransformer()).subscribe(
                Consumer<Boolean> {
                    if (it) {
                        val scaleImageView: SubsamplingScaleImageView = SubsamplingScaleImageView(ctx)
                        scaleImageView.setZoomEnabled(false)
                        scaleImageView.setQuickScaleEnabled(false)
                        setImageLayoutParams(scaleImageView)
                        val frame = findViewById<FrameLayout>(R.id.fl_share_content)
                        // Walking backwards keeps removeViewAt from shifting children that are not
                        // yet visited; old scale views are recycled and removed, so repeated
                        // captures do not stack.
                        for (i in frame.childCount - 1 downTo 0) {
                            val child = frame.getChildAt(i)
                            if (child is SubsamplingScaleImageView) {
                                child.recycle()
                                frame.removeViewAt(i)
                            }
                        }
                        frame.addView(scaleImageView)
                        try {
                            // If getting the URI throws or returns null, the new scale view stays
                            // empty.
                            var uri = UriProviderUtils.getUri(MyApplication.getContext(), file)
                            if (uri != null) {
                                scaleImageView.setImage(ImageSource.uri(uri))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        if (shareTag == "gene_report") {
                            //单位为dp
                            findViewById<RoundedImageView>(R.id.iv_content)?.apply {
                                cornerRadius = dp2px(15F).toFloat()
                            }
                            setImageLayoutParams(findViewById<RoundedImageView>(R.id.iv_content), 0.9f)
                        } else {
                            setImageLayoutParams(findViewById<RoundedImageView>(R.id.iv_content))
                        }
                        ImageLoaderProxy.load(file.absolutePath,
                                findViewById<RoundedImageView>(R.id.iv_content))
                    }
                }).addTo(this)
    }

    /**
     * Reuses the LayoutParams object of iv_content for whatever view is passed in; the width is
     * the screen width times the fraction, e.g. 1080 × 0.88 = 950.4, truncated to 950.
     */
    private fun setImageLayoutParams(imageView: View, maxWidth: Float = 0.88f) {
        val params = findViewById<RoundedImageView>(R.id.iv_content)?.layoutParams as FrameLayout.LayoutParams
        params.width = (ViewUtils.getScreenWidth(ctx) * maxWidth).toInt()
        imageView.layoutParams = params
    }
}
