/*
 * Postpartum overview card that fills titles, status and a progress circle from a BriefBean and
 * opens the bean's report link in a browser screen when tapped.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.BriefBean
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.widgets.ProgressCircleView

class PostpartumOverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setData gets a non-null brief, so a tap before that passes a null link.
     */
    private var url: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.card_view_postpartum_overview, this)
        findViewById<ConstraintLayout>(R.id.cl_report).setOnAvoidMultipleClickListener {
            toCommonBrowserActivity("", url, Color.parseColor("#FF8E77"))
        }
    }

    fun setData(brief: BriefBean?) {
        // A null brief leaves the card and link as they were.
        brief?.let {
            url = it.url
            findViewById<TextView>(R.id.tv_title_1).text = it.title
            findViewById<TextView>(R.id.tv_title_2).text = it.second_title
            findViewById<TextView>(R.id.tv_status).text = it.period


            findViewById<ProgressCircleView>(R.id.progress_view).apply {
                // The value is converted to float before dividing, so a period_process of 45 gives
                // 0.45.
                setProgress(it.period_process.toFloat() / 100)
            }

        }
    }

}
