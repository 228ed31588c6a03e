/*
 * Shows a height-prediction card only for a baby whose height prediction has not been done. It
 * fills the card's image, title and description from that baby's height_predict data, sizes the
 * card's height from the screen width, and opens a browser page with that data's URL when the view
 * is clicked. The layout is inflated once at construction, and each setBaby call updates the views
 * in it.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.ViewUtils

class BabyHeightPredictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_height_prediction, this)
    }

    /**
     * The card is hidden for a null baby, and also when has_done_height_predict is true or null,
     * because only an explicit false passes the != false check.
     */
    fun setBaby(babyItemInformation: BabyItemInformation?) {

        //如果为空或者已经做过就不展示
        if (babyItemInformation == null || babyItemInformation.height_predict?.has_done_height_predict != false) {
            findViewById<ConstraintLayout>(R.id.constraint_layout_height_prediction)?.setVisible(false)
        } else {
            findViewById<ConstraintLayout>(R.id.constraint_layout_height_prediction)?.setVisible(true)
            findViewById<ImageView>(R.id.iv_height_prediction)?.load(babyItemInformation.height_predict?.height_predict_image_url, placeHolder = R.drawable.ic_baby_height_prediction_bg)
            findViewById<TextView>(R.id.tv_height_prediction_title)?.setText(babyItemInformation.height_predict?.name)
            findViewById<TextView>(R.id.tv_height_prediction_desc)?.setText(babyItemInformation.height_predict?.tip)

            findViewById<ConstraintLayout>(R.id.constraint_layout_height_prediction)?.apply {
                // Reusing the existing params keeps the card's width and other settings and
                // changes only its height.
                val params = layoutParams as ViewGroup.LayoutParams
                // Height is the screen width minus 12dp on each side, times 0.14529915; e.g. a
                // 1080px screen with 12dp = 36px gives (1080 - 72) * 0.14529915 ≈ 146.46,
                // truncated to 146px.
                params.height = ((ViewUtils.getScreenWidth(context) - (12f).dp2px() * 2) * 0.14529915f).toInt()
                // The params are assigned back so the new height is applied.
                layoutParams = params
            }

            // The listener is on this whole view rather than the card, and each visible setBaby
            // call replaces it with one that captures the latest baby's URL.
            setOnAvoidMultipleClickListener {
                toCommonBrowserActivity(title = "身高预测", url = babyItemInformation.height_predict?.height_predict_url)
            }
        }
    }
}
