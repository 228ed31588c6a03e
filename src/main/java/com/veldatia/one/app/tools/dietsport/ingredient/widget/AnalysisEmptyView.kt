/*
 * Inflates the empty analysis screen and pushes its top tip down by a margin that depends on the
 * device's screen type. Callers then fill in the result and an optional advertisement.
 * setAnalysisResult reads the image URL, result and tip from an IAnalysisEmpty, and
 * setCameraAdvResp shows, loads and wires up iv_advertisement. The ad logic matches
 * AbstractAnalysisResultView.setAdvResponse, but this class extends FrameLayout directly, so it
 * repeats that logic against its own view.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.IAnalysisEmpty
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.utils.ViewUtils

class AnalysisEmptyView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        // The cast requires ll_top_tip's parent in view_analysis_empty to be a ConstraintLayout;
        // any other parent throws ClassCastException here.
        val layoutParams = topTip.layoutParams as ConstraintLayout.LayoutParams
        // All-screen devices get 65dp and other devices get 27dp, each converted to pixels by
        // ViewUtils.dip2px.
        if (AppUtils.isAllScreenDevice(context)) {
            layoutParams.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            layoutParams.topMargin = ViewUtils.dip2px(context, 27f)
        }
        // Setting layoutParams again requests a new layout, so the changed margin takes effect.
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutParams
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        val layoutParams = topTip.layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) {
            layoutParams.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            layoutParams.topMargin = ViewUtils.dip2px(context, 27f)
        }
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutParams
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        val layoutParams = topTip.layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) {
            layoutParams.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            layoutParams.topMargin = ViewUtils.dip2px(context, 27f)
        }
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutParams
    }

    /**
     * The views are looked up on each call; a null listener clears both texts and passes a null
     * URL to load.
     */
    fun setAnalysisResult(listener: IAnalysisEmpty?) {
        findViewById<ImageView>(R.id.civ_analysis_food).load(listener?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = listener?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = listener?.analysisTip()
    }

    fun setCameraAdvResp(response: CameraAdvResp?) {
        // A null or unsuccessful response leaves iv_advertisement as the layout or a previous call
        // left it.
        if (response?.isSuccess == true) {
            if (response.data.ai_camera_config.isVisible()) {
                findViewById<ImageView>(R.id.iv_advertisement).visibility = View.VISIBLE
                ImageLoaderProxy.load(response.data.ai_camera_config.icon_url, findViewById(R.id.iv_advertisement))
                // The click reports an event to SensorsUtils, then passes the ad link to
                // BooheeScheme.handleUrl with this view's context.
                findViewById<ImageView>(R.id.iv_advertisement).setOnAvoidMultipleClickListener {
                    SensorsUtils.appClickButton("ingredients_analyze_result_ad")
                    BooheeScheme.handleUrl(context, response.data.ai_camera_config.link)
                }
            } else {
                findViewById<ImageView>(R.id.iv_advertisement).visibility = View.GONE
            }
        }
    }
}
