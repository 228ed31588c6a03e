/*
 * Inflates a layout that shows an analysis image, a result text and a bottom tip, filled from an
 * IAnalysisEmpty, and exposes its ll_content container. Every constructor inflates the same layout
 * and then looks up the container, so the container is ready before setAnalysisResult or
 * getShareContent is called.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.model.IAnalysisEmpty

class AnalysisEmptyShareView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        // The id comes from com.veldatia.core.R rather than the app's R.
        llContent = findViewById(com.veldatia.core.R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(com.veldatia.core.R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(com.veldatia.core.R.id.ll_content)
    }

    /**
     * Non-null without an initializer because every constructor assigns it right after inflation.
     */
    private var llContent: LinearLayout

    /**
     * With a null listener, both texts are set to null and load receives a null URL.
     */
    fun setAnalysisResult(listener: IAnalysisEmpty?) {
        findViewById<ImageView>(R.id.civ_analysis_food).load(listener?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = listener?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = listener?.analysisTip()
    }

    /**
     * Returns only the inner container, not this whole view.
     */
    fun getShareContent(): LinearLayout {
        return llContent
    }
}
