/*
 * Runs a QR-scanning camera screen. The camera view is put in scan mode with this activity as its
 * result handler, and each decoded text is parsed as JSON into a ScanDataEvent. The first result
 * with non-empty type, name and content goes to the bind-login screen, and this activity finishes.
 * Empty text, incomplete data or unparseable text does not navigate, and the last two call open()
 * on the camera again. A custom viewfinder sets the frame's horizontal margins and draws the tip
 * text centred below the frame.
 */
package com.veldatia.one.app.tools.watch.ui.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.content.Context
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.hard.watch.event.ScanDataEvent
import com.veldatia.one.router.CommonRouter
import com.google.zxing.Result
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ViewUtils
import me.dm7.barcodescanner.core.ViewFinderView

@Route(path = "/hardware/watch_scan_code")
class WatchScanCodeActivity : BaseActivity(), CameraView.ResultHandler {

    /**
     * The injector keeps this default when the extra is absent.
     */
    @Autowired(name = "WatchScanCodeActivity_tips")
    @JvmField
    var tips = "请将取景框对准手表上的二维码"

    private lateinit var finderView: CustomViewFinderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_watch_scanner)
        // Injection must come before initView, because the viewfinder is built with tips.
        ARouter.getInstance().inject(this)
        hideAppBar()
        initView()
    }

    private fun initView() {
        CameraLogger.setLogLevel(0)
        val camera = findViewById<CameraView>(R.id.camera)
        // If the layout has no camera view, none of these settings are applied and no viewfinder
        // is attached.
        camera?.run {
            this.isScanCode = true
            this.setLifecycleOwner(this@WatchScanCodeActivity)
            this.setResultHandler(this@WatchScanCodeActivity)
            this.setAudio(Audio.OFF)
        }
        finderView = CustomViewFinderView(this@WatchScanCodeActivity, tips)
        camera?.setIViewFinder(finderView)
        findViewById<FrameLayout>(R.id.fl_back_top).setOnAvoidMultipleClickListener {
            finish()
        }
    }

    private fun getCode(result: ScanDataEvent?) {
        result?.let {
            // The parsed event goes to the router, and finish removes the scanner from the back
            // stack.
            CommonRouter.toWatchBindLoginActivity(result)
            this@WatchScanCodeActivity.finish()
        }
    }

    /**
     * Set once and never reset, so multiple callbacks for the same or later codes navigate at most
     * once per activity instance.
     */
    private var hasResult = false
    override fun handleResult(rawResult: Result?) {
        rawResult?.let {
            // Empty decoded text is ignored, and open() is not called again.
            if (!TextUtils.isEmpty(it.text)) {
                try {
                    // For example, text with all three fields non-empty, such as type "x", name
                    // "y" and content "z", navigates. If content is missing, open() is called
                    // again. Parse exceptions are caught below.
                    val result = FastJsonUtils.fromJson(rawResult.text, ScanDataEvent::class.java)
                    if (TextUtils.isEmpty(result.type) || TextUtils.isEmpty(result.name) ||
                        TextUtils.isEmpty(result.content)
                    ) {
                        findViewById<CameraView>(R.id.camera)?.open()
                    } else {
                        if (!hasResult) {
                            hasResult = true
                            getCode(result)
                        }
                    }
                } catch (e: Exception) {
                    findViewById<CameraView>(R.id.camera)?.open()
                }
            }
        }
    }

    private class CustomViewFinderView : ViewFinderView {

        val paint = Paint()
        var tips = "请将取景框对准手表上的二维码"

        /**
         * This constructor keeps the default tips text.
         */
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            init()
        }

        constructor(context: Context, text: String) : super(context) {
            this.tips = text
            init()
        }

        private fun init() {
            // The border and the laser use the same fixed color.
            mBorderPaint.color = Color.parseColor("#00CDA2")
            setLaserColor(Color.parseColor("#00CDA2"))
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            // Converts 12sp to pixels with the display metrics, for example 36px when the scaled
            // density is 3.
            val textPixelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                TRADE_MARK_TEXT_SIZE_SP.toFloat(),
                resources.displayMetrics
            )
            paint.textSize = textPixelSize
            // setupViewFinder builds framingRect first. Only its left and right are replaced
            // afterwards, and its top and bottom stay as computed.
            setupViewFinder()
            // 取景框左右各留 68dp
            framingRect.left = ViewUtils.dip2px(68F)
            // For example, a 1080px-wide screen with dip2px(68) giving 204 yields left 204 and
            // right 876, a frame 672px wide.
            framingRect.right = ViewUtils.getScreenWidth(context) - framingRect.left
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawTradeMark(canvas)
        }

        /**
         * The baseline is the frame bottom plus the text size plus 20. With a bottom of 900 and a
         * text size of 36, it is 10 + 900 + 36 + 10 = 956.
         */
        private fun drawTradeMark(canvas: Canvas) {
            var marginTop = 10f
            var left = 0f
            var right = 0f
            // 取景框左右各留 68dp
            framingRect.left = ViewUtils.dip2px(68F)
            // The horizontal bounds are set again on every draw, so the text follows the same 68dp
            // margins.
            framingRect.right = ViewUtils.getScreenWidth(context) - framingRect.left
            framingRect?.let {
                marginTop += it.bottom + paint.textSize
                left = it.left.toFloat()
                right = it.right.toFloat()
            } ?: let {
                left = canvas.height - paint.textSize - 10f
                right = canvas.width - paint.textSize - 10f
            }

            val tradeMarkTextWidth = paint.measureText(tips)
            // When the text is wider than the frame, deltaWidth is not positive, and the text
            // starts at the frame's left edge.
            val deltaWidth = right - left - tradeMarkTextWidth

            // 居中
            canvas.drawText(tips, if (deltaWidth > 0) left + deltaWidth / 2 else left, marginTop + 10, paint)
        }

        companion object {
            const val TRADE_MARK_TEXT_SIZE_SP = 12
            const val TIPS_TEXT = "请将取景框对准手表上的薄荷健康登录二维码"
        }
    }
}
