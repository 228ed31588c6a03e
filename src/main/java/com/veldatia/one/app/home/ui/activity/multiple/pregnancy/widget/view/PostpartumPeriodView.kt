/*
 * Card view that inflates a fixed layout, wires three controls and fills itself from two data
 * sources. Clicking the brief tip opens a browser screen with the url last stored by setData2. The
 * close icon sets true on the "key_close_h5_tip" bus channel, and checking the switch shows
 * PeriodTrackDialog. setData passes the ToolsBean straight to the nested PregnancyPeriodView.
 * setData2 sets the texts and the url, and through setTip chooses whether the tip row or the
 * nested period view is shown.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PeriodTrackDialog
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.McSummaryBean
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity

/**
 * PostpartumPeriodView
 *
 * 产后 月经周期卡片
 */
class PostpartumPeriodView : FrameLayout {
    /**
     * Null until setData2 receives a non-null bean, so a tip click before that passes null to the
     * browser call.
     */
    private var url: String? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.card_view_postpartum_period, this)

        val llH5 = findViewById<LinearLayout>(R.id.ll_h5_tip)
        llH5.setOnAvoidMultipleClickListener {
            toCommonBrowserActivity("", url, Color.parseColor("#FF8E77"))
        }

        val imgClose = findViewById<ImageView>(R.id.img_tip_close)
        imgClose.setOnAvoidMultipleClickListener {
            LiveDataBus.get().with("key_close_h5_tip").value = true
        }

        val switchPeriod = findViewById<Switch>(R.id.switch_period) as Switch
        // Only a change to checked does anything; unchecking, including the reset done by setTip,
        // shows no dialog.
        switchPeriod.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The dialog needs a fragment manager, so with any other Context a checked switch
                // does nothing.
                if (context is BaseActivity) {
                    PeriodTrackDialog.newInstance().show(context.supportFragmentManager, "PeriodTrackDialog")
                }
            }
        }
    }

    fun setData(bean: ToolsBean?) {
        val periodView = findViewById<PregnancyPeriodView>(R.id.period_view) as PregnancyPeriodView
        periodView.setData(bean, "产后主页")
    }

    fun setData2(it: McSummaryBean?) {
        // A null bean leaves every view as it was.
        if (it != null) {
            setTip(it)
            findViewById<TextView>(R.id.tv_title).text = it.mc_title
            findViewById<TextView>(R.id.tv_h5_tip).text = it.mc_brief_title
            this.url = it.mc_brief_url
            findViewById<LinearLayout>(R.id.ll_h5_tip).visibility = if (it.mc_brief_show) View.VISIBLE else View.GONE
        }
    }

    private fun setTip(bean: McSummaryBean) {
        // Status strings other than the three below change no visibility and keep whatever an
        // earlier call set.
        when (bean.mc_status) {
            "default" -> {
                findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                findViewById<PregnancyPeriodView>(R.id.period_view).visibility = View.GONE
                val switchPeriod = findViewById<Switch>(R.id.switch_period) as Switch
                // Clearing the switch here lets a later check fire the listener again and reopen
                // the dialog.
                switchPeriod.isChecked = false
            }
            "close" -> {
                findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                findViewById<PregnancyPeriodView>(R.id.period_view).visibility = View.GONE
            }
            "open" -> {
                findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                findViewById<PregnancyPeriodView>(R.id.period_view).visibility = View.VISIBLE
            }
        }
    }


}
