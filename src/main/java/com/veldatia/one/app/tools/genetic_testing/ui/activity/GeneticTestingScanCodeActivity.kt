/*
 * An activity that scans a barcode with the camera view and passes the first decoded text to other
 * screens through an event bus, then closes. initView puts the camera into scan mode, registers
 * this activity as its result handler and installs a custom finder overlay. handleResult lets only
 * one result through and hands it to getCode, which posts the event and finishes. The nested
 * finder view recolours the border and laser, narrows the framing rectangle to a fixed side margin
 * and draws a prompt centred below it.
 */
package com.veldatia.one.app.tools.genetic_testing.ui.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.model.GeneticTestingScanCodeEvent
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.google.zxing.Result
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.act_genetic_testing_scanner.*
import me.dm7.barcodescanner.core.ViewFinderView

@Route(path = "/food/genetic_testing_scan_code")
class GeneticTestingScanCodeActivity : BaseActivity(), CameraView.ResultHandler {

    /**
     * This flag is set by the first non-null result and never cleared, so results decoded after
     * it, before finish takes effect, are dropped and only one event is sent.
     */
    private var hasResult = false
    private lateinit  var finderView:CustomViewFinderView

    override fun handleResult(rawResult: Result?) {
        if (rawResult == null || hasResult) {
            return
        }
        hasResult = true
        val code = rawResult.text
        getCode(code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_genetic_testing_scanner)
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initView() {
        CameraLogger.setLogLevel(0)
        camera?.isScanCode = true
        camera?.setLifecycleOwner(this)
        camera?.setResultHandler(this)
        camera?.setAudio(Audio.OFF)
         finderView = CustomViewFinderView(this)
        camera?.setIViewFinder(finderView)
    }

    private fun getCode(result:String) {
        val entity = GeneticTestingScanCodeEvent()
        entity.code=result
        // Listeners must subscribe under this exact key; finishing straight after posting returns
        // the user to the screen below, which gets the code from the event.
        EventBusManager.sendEvent(this, "genetic_testing_scan_code_result", entity)
        finish()
    }


    /**
     * A finder overlay built on the barcode scanner library's ViewFinderView; the paint field is
     * used only for the prompt text.
     */
    private class CustomViewFinderView : ViewFinderView {
        companion object {
            const val TRADE_MARK_TEXT = "将条形码放入框内"
            const val TRADE_MARK_TEXT_SIZE_SP = 14
        }
        val paint = Paint()
        constructor(context: Context) : super(context){
            init()
        }
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
            init()
        }
        private fun init() {
            mBorderPaint.color = Color.parseColor("#00CDA2")
            setLaserColor(Color.parseColor("#00CDA2"))
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            // Converting 14sp to pixels follows the user's font scale; at a scale factor of 3 the
            // prompt is 42px tall.
            val textPixelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                TRADE_MARK_TEXT_SIZE_SP.toFloat(), resources.displayMetrics
            )
            paint.textSize = textPixelSize
            // framingRect is changed only after setupViewFinder, so it holds the rectangle
            // computed there; left becomes 68dp and right mirrors it, so on a 1080px-wide screen
            // at density 3 the frame spans 204 to 876.
            setupViewFinder()
            framingRect.left=ViewUtils.dip2px(68f)
            framingRect.right=ViewUtils.getScreenWidth(context) - framingRect.left
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawTradeMark(canvas)
        }
        private fun drawTradeMark(canvas: Canvas) {
            // The margins are set again on every draw, so they still hold if the base view
            // rebuilds the rectangle after init.
            framingRect.left=ViewUtils.dip2px(68f)
            framingRect.right=ViewUtils.getScreenWidth(context) - framingRect.left
            val framingRect = framingRect
            var tradeMarkTop = 10f
            val tradeMarkLeft: Float
            val tradeMarkRight: Float
            if (framingRect != null) {
                // The baseline lands textSize plus 20px below the frame once the extra 10 in
                // drawText is added: for a bottom of 900 and 42px text, that is 962.
                tradeMarkTop = framingRect.bottom + paint.textSize + 10
                tradeMarkLeft = framingRect.left.toFloat()
                tradeMarkRight = framingRect.right.toFloat()
            } else {
                tradeMarkLeft = (canvas.height - paint.textSize) - 10
                tradeMarkRight = (canvas.width - paint.textSize) - 10
            }
            // centre the text horizontally between left and right
            val offsetX = tradeMarkRight - tradeMarkLeft - paint.measureText(TRADE_MARK_TEXT)
            // For a 672px-wide frame and 300px of text, offsetX is 372 and x is 204 + 186 = 390;
            // text wider than the frame starts at the left edge.
            canvas.drawText(TRADE_MARK_TEXT, if (offsetX > 0) tradeMarkLeft + offsetX / 2 else tradeMarkLeft, tradeMarkTop+10, paint)
        }
    }
}
