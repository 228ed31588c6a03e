/*
 * Scans a watch's QR code with a CameraView. When the decoded text parses as a ScanDataEvent with
 * non-empty type, name and content, it routes to the bind login screen and closes. Results that
 * fail to parse or lack a field reopen the camera so that scanning continues, and hasResult lets
 * only the first valid result through. The tips text is injected before initView passes it to
 * CustomViewFinderView, which places the framing rectangle 68 dp from each screen edge and draws
 * two lines of text below it.
 */
package com.veldatia.one.app.tools.hard.watch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.hard.watch.event.ScanDataEvent
import com.veldatia.one.router.CommonRouter
import com.google.zxing.Result
import com.belnofen.common_library.utils.ViewUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.act_watch_scanner.*
import me.dm7.barcodescanner.core.ViewFinderView

@Route(path = "/hardware/watch_scan_code")
class WatchScanCodeActivity : BaseActivity(), CameraView.ResultHandler {
	
	/**
	 * If the extra is absent, the injector keeps this default value.
	 */
	@Autowired(name = "WatchScanCodeActivity_tips")
	@JvmField
	var tips: String = "请将取景框对准手表上的二维码"
	
	private lateinit var finderView: CustomViewFinderView
	
	private var hasResult: Boolean = false
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_watch_scanner)
		// Injection must come before initView, which passes tips to the finder view's constructor.
		ARouter.getInstance().inject(this)
		hideAppBar()
		initView()
	}
	
	private fun initView() {
		CameraLogger.setLogLevel(0)
		// Scan mode, lifecycle binding, the result handler and muted audio are each applied only
		// if the camera view exists.
		camera?.run {
			isScanCode = true
		}
		camera?.run {
			setLifecycleOwner(this@WatchScanCodeActivity)
		}
		camera?.run {
			setResultHandler(this@WatchScanCodeActivity)
		}
		camera?.run {
			audio = Audio.OFF
		}
		finderView = CustomViewFinderView(this, tips)
		camera?.let { it.setIViewFinder(finderView) }
		fl_back_top.setOnAvoidMultipleClickListener {
			finish()
		}
	}
	
	private fun getCode(result: ScanDataEvent?) {
		if (result != null) {
			CommonRouter.toWatchBindLoginActivity(result)
			finish()
		}
	}
	
	override fun handleResult(rawResult: Result?) {
		rawResult?.let {
			// Empty text is dropped without reopening the camera.
			if(!TextUtils.isEmpty(it.text)) {
				try {
					val data = FastJsonUtils.fromJson(it.text, ScanDataEvent::class.java)
					// Any empty field counts as a wrong code, so the camera is reopened to keep
					// scanning.
					if (TextUtils.isEmpty(data.type) || TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.content)) {
						camera?.open()
					}else{
						// The flag is never cleared, so later valid results are dropped even
						// before finish takes effect.
						if (!hasResult) {
							hasResult = true
							getCode(data)
						}
					}
				} catch (e: Exception) {
					// A parse failure is handled the same way as an incomplete code.
					camera?.open()
				}
				
			}
		}
	}
	
	private class CustomViewFinderView : ViewFinderView{
		private val paint = Paint()
		/**
		 * This is the second line of text; the first line always shows TIPS_TEXT.
		 */
		var tips: String = TIPS_DEFAULT
		
		companion object {
			const val TRADE_MARK_TEXT_SIZE_SP = 12
			const val TIPS_TEXT = "请将取景框对准手表上的薄荷健康登录二维码"
			private const val TIPS_DEFAULT = "请将取景框对准手表上的二维码"
		}
		
		constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
			init()
		}
		
		constructor(context: Context, tips: String) : super(context) {
			this.tips = tips
			init()
		}
		
		/**
		 * Colours the border and the laser and sets up a white, anti-aliased 12 sp paint.
		 * setupViewFinder must run before framingRect is used, because the !! throws if the
		 * rectangle is null.
		 */
		private fun init() {
			mBorderPaint.color = Color.parseColor("#00CDA2")
			setLaserColor(Color.parseColor("#00CDA2"))
			paint.color = Color.WHITE
			paint.isAntiAlias = true
			val textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TRADE_MARK_TEXT_SIZE_SP.toFloat(), resources.displayMetrics
			)
			paint.textSize = textPixelSize
			setupViewFinder()
			// For example, on a 1080 px wide screen where 68 dp is 204 px, left is 204 and right
			// is 876.
			framingRect!!.left = ViewUtils.dip2px(68.0f)
			framingRect!!.right = ViewUtils.getScreenWidth(context) - framingRect!!.left
		}
		
		fun getPaint(): Paint {
			return paint
		}
		
		override fun onDraw(canvas: Canvas) {
			super.onDraw(canvas)
			drawTradeMark(canvas)
		}
		
		private fun drawTradeMark(canvas: Canvas) {
			// The same side margins are applied again on every draw, so the text is always placed
			// against these bounds.
			framingRect!!.left = ViewUtils.dip2px(68.0f)
			framingRect!!.right = ViewUtils.getScreenWidth(context) - framingRect!!.left
			
			val left: Float
			val top: Float
			val right: Float
			
			val frame = framingRect
			if (frame != null) {
				left = frame.left.toFloat()
				top = (frame.bottom + paint.textSize) + 10f
				right = frame.right.toFloat()
			} else {
				left = canvas.height - paint.textSize - 10f
				top = 10f
				right = canvas.width - paint.textSize - 10f
			}
			val titleWidth = paint.measureText(TIPS_TEXT)
			val tipsWidth = paint.measureText(tips)

			// Centres the tips line between left and right, or starts it at left if the text is
			// wider. For example, left 204, right 876 and a 300 px text give (672 - 300) / 2 + 204
			// = 390.
			val x = if (right - left - tipsWidth > 0) (right - left - tipsWidth) / 2 + left else left

			// Does the same centring for the title line; despite its name, y is used as that
			// line's x position.
			val y = if (right - left - titleWidth> 0) ((right - left - titleWidth) / 2 + left) else left

			// The title baseline is 10 px below top, which already lies one text height plus 10 px
			// under the frame; the tips line sits 48 px lower.
			canvas.drawText(TIPS_TEXT, y, top + 10f, paint)

			canvas.drawText(tips, x,  top + 10f + 48f, paint)
		}
	}
}
