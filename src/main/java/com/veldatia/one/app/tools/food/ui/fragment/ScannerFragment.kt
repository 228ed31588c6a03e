/*
 * Barcode-scanning fragment that uses a CameraView supplied from outside, looks up a scanned code
 * on the server and opens the matching food detail page. The owner must call setCameraView before
 * the view is created, because initView binds the lifecycle, result handler and audio on that
 * camera. Scan results are accepted only while index is 0 and no result is pending. hasResult acts
 * as the latch and is cleared by onResume and by dismissing the not-found dialog. A custom
 * viewfinder narrows the scan frame and draws a hint line below it.
 */
package com.veldatia.one.app.tools.food.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.food.toFoodDetailActivity
import com.veldatia.one.datalayer.http.api.FoodApi
import com.google.zxing.Result
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.other.FoodInfo
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ViewUtils

import me.dm7.barcodescanner.core.ViewFinderView

import org.json.JSONObject

class ScannerFragment : BaseFragment(), CameraView.ResultHandler {

    private var camera: CameraView? = null
    private var index = -1
    /**
     * Latch that drops later scans while one is being handled.
     */
    private var hasResult = false
    private var finderView: CustomViewFinderView? = null

    /**
     * Must be called before onViewCreated; otherwise initView sees null and none of the camera
     * setup happens.
     */
    fun setCameraView(camera: CameraView?) {
        this.camera = camera
    }

    fun selectIndex(index: Int) {
        this.index = index

        // Only position 0 attaches the custom viewfinder; finderView is null before initView, so a
        // call made that early passes null.
        if (index == 0) {
            camera?.setIViewFinder(finderView)
        }
    }

    override fun handleResult(rawResult: Result) {
        // A scan is ignored unless position 0 is active and no earlier scan is pending.
        if (index == 0 && !hasResult) {
            hasResult = true
            searchFoodWithCode(rawResult.text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_scanner, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        CameraLogger.setLogLevel(0)
        camera?.setLifecycleOwner(this)
        camera?.setResultHandler(this)
        camera?.audio = Audio.OFF
        // The fragment must be attached here, because context is forced non-null.
        finderView = CustomViewFinderView(context!!)
    }

    /// 根据條形碼搜索食物
    private fun searchFoodWithCode(code: String?) {
        // A null code returns before showLoading and leaves hasResult set, so later scans are
        // ignored until onResume.
        if (code == null) return
        showLoading()
        FoodApi.getFoodWithBarcode(code, context, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                if (json != null) {
                    val dataList =
                            FastJsonUtils.parseList(json.optString("foods"), FoodInfo::class.java)
                    if (dataList != null) {
                        // Only the first match is used, and an empty list shows the upload dialog.
                        // A null json or list also shows the upload dialog.
                        if (dataList.size > 0) {
                            val foodInfo = dataList[0] as FoodInfo
                            // onResume may clear hasResult while the request is running; in that
                            // case the detail page is not opened.
                            if (hasResult) {
                                toFoodDetailActivity(activity, foodInfo.code, true)
                            }
                        } else {
                            showUploadDialog()
                        }
                    } else {
                        showUploadDialog()
                    }
                } else {
                    showUploadDialog()
                }
            }

            override fun onFinish() {
                dismissLoading()
            }

            // Any request failure is treated like an unknown barcode.
            override fun fail(msg: String?) {
                showUploadDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen re-arms scanning.
        hasResult = false
    }

    private fun showUploadDialog() {
        // The dialog cannot be cancelled, so its button is the only way to clear hasResult and
        // reopen the camera.
        AlertDialog.Builder(activity).setMessage("很抱歉，该条形码尚未录入。建议你通过食物名称来搜索")
                .setCancelable(false).setNegativeButton("我知道了"
                ) { dialog, which ->
                    camera?.open()
                    hasResult = false
                }.show()
    }


    /**
     * 自定义ViewFinderView 用于设置扫描区域
     */
    private class CustomViewFinderView : ViewFinderView {

        val paint = Paint()

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        /**
         * After setupViewFinder computes the frame, it is widened to a 68dp inset from each screen
         * edge; on a 1080px screen where 68dp is 204px, the frame spans 204 to 876.
         */
        init {

            // The frame border and the laser use the same colour.
            mBorderPaint.color = Color.parseColor("#00C4B3")
            setLaserColor(Color.parseColor("#00C4B3"))
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP.toFloat(), resources.displayMetrics)

            setupViewFinder()

            framingRect.left = ViewUtils.dip2px(68f)
            framingRect.right = ViewUtils.getScreenWidth(context) - framingRect.left

        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawTradeMark(canvas)
        }

        /**
         * Draws the hint text below the framing rect, centered when it fits.
         *
         * @param canvas The canvas object to draw into.
         */
        private fun drawTradeMark(canvas: Canvas) {

            // Reapplied on every draw so a recomputed frame keeps the same width.
            framingRect.left = ViewUtils.dip2px(68f)
            framingRect.right = ViewUtils.getScreenWidth(context) - framingRect.left
            val framingRect = framingRect
            var left: Float = 0f
            var top: Float = 10f
            var right: Float = 0f
            // Without a frame, top stays 10, left comes from the canvas height and right from the
            // canvas width.
            if (framingRect != null) {
                // 下移10
                top = (framingRect.bottom + paint.textSize + 10)
                left = framingRect.left.toFloat()
                right = framingRect.right.toFloat()
            } else {
                left = (canvas.height - paint.textSize - 10).toFloat()
                right = (canvas.width - paint.textSize - 10).toFloat()
            }
            val tradeMarkTop = top + 10
            // Centres the text when it fits: a 672px-wide frame at left 204 with 300px of text
            // gives space 372 and x = 390; wider text starts at the frame's left edge.
            val space = right - left - paint.measureText(TRADE_MARK_TEXT)
            val tradeMarkLeft = if (space > 0) left + space / 2 else left

            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, paint)

        }

        companion object {

            const val TRADE_MARK_TEXT = "请将食物条形码放入框内"
            const val TRADE_MARK_TEXT_SIZE_SP = 14
        }
    }
}
