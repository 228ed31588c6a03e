/*
 * Base FrameLayout for analysis result screens that gives subclasses two helpers: one fills a
 * LinearLayout with one TextView row per ContentBean, and the other shows or hides an
 * advertisement ImageView from a CameraAdvResp. Each row's text is the bean's joined names
 * followed by its desc, and only the names part is coloured. Subclasses own the layout and pass in
 * their own container and image view. This class holds no state of its own.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.ContentBean
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.core.imageloader.ImageLoaderProxy

abstract class AbstractAnalysisResultView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Joins the names with "、"; a single name gets a trailing space instead. */
    private fun getIngredients(data: List<String>): String {
        var dataTag = ""
        return if (data.size == 1) {
            data[0] + " "
        } else {
            data.forEach {
                dataTag += "${it}、"
            }
            // Drops the trailing separator, e.g. ["rice", "egg"] builds "rice、egg、" and returns
            // "rice、egg".
            dataTag.substring(0, dataTag.length - 1)
        }
    }

    @SuppressLint("InflateParams")
    protected fun addIngredientsItemView(contentLayout: LinearLayout?, content: List<ContentBean>?) {
        if (contentLayout != null) {
            // Clearing first means repeated calls replace the rows instead of appending to them; a
            // null content leaves the container empty.
            contentLayout.removeAllViews()
            content?.forEach { item ->
                val view = LayoutInflater.from(context).inflate(R.layout.item_sugar, null)
                val tvSugarName = view.findViewById<TextView>(R.id.tv_sugar_name)
                val str = getIngredients(item.names) + " " + item.desc
                val ssName = SpannableString(str).apply {
                    // For names ["egg"] and desc "high", str is "egg  high" and the span covers
                    // the first 4 characters, "egg " with its space, so the desc keeps the default
                    // colour.
                    this.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.common_color_6366b0)), 0, getIngredients(item.names).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvSugarName.text = ssName
                contentLayout.addView(view)
            }
        }
    }

    protected fun setAdvResponse(response: CameraAdvResp?, imageView: ImageView) {
        // A null or failed response changes nothing, so the image view keeps whatever visibility
        // and click listener it already had.
        if (response?.isSuccess == true) {
            if (response.data.ai_camera_config.isVisible()) {
                imageView.visibility = View.VISIBLE
                ImageLoaderProxy.load(response.data.ai_camera_config.icon_url, imageView)
                imageView.setOnAvoidMultipleClickListener {
                    SensorsUtils.appClickButton("ingredients_analyze_result_ad")
                    BooheeScheme.handleUrl(context, response.data.ai_camera_config.link)
                }
            } else {
                imageView.visibility = View.GONE
            }
        }
    }
}
