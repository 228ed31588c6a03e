/*
 * Binds a home-screen card for period records from the base class's `data`. It wires a tap that
 * opens the period screen, and it shows either a moon status view or a no-data message.
 * `renderView` first fills the card through `bindEvent` and then calls `showGuide`, which shows or
 * hides a guide overlay based on a flag in `UserRepositoryV2`. A tap that passes the permission
 * check clears that flag, so later renders keep the guide hidden.
 */
package com.veldatia.one.home.lego.healthlego

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.widgets.MoonStatusView
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent

class HomePeriodsRecordLego(parent: ViewGroup) :
    Lego<ToolsBean>(R.layout.layout_home_periods_record_v, parent) {

    /**
     * These views are looked up again on every `bindEvent` call, so they always point into the
     * current `view`.
     */
    private var periodsLayout: RelativeLayout? = null
    private var titleTv: TextView? = null
    private var textTv: TextView? = null

    override fun bindEvent() {

        view?.run {

            periodsLayout = findViewById(R.id.rl_periods)
            titleTv = findViewById(R.id.title_tv)
            textTv = findViewById(R.id.tv_moon_text)

            // The listener is set again on each render, and each time it replaces the earlier one
            // on the same layout.
            periodsLayout?.setOnAvoidMultipleClickListener {
                val context = this.context
                if (context != null) {
                    // Only a passing check sends the analytics events, dismisses the guide and
                    // navigates to the period screen.
                    if (clickPermissionValidationV1()) {
                        MobclickAgent.onEvent(context, "click_home_mc")
                        SensorsUtils.viewPeriod(context, "homepage")
                        // Clearing the tag and hiding the overlay here keeps the guide from
                        // showing now and makes `showGuide` hide it on later renders.
                        UserRepositoryV2.setHomePeriodsGuideTag(false)
                        this@HomePeriodsRecordLego.view?.findViewById<FrameLayout>(R.id.rl_guide_periods)
                            ?.visibility = View.GONE
                        toMoonMainActivity("App首页")
                    }
                    // These two calls run whenever the context exists, even when the permission
                    // check failed.
                    statisticsRegistrationPage("health_record")
                    app_view_evaluate_page("health_record")
                }
            }

            // A non-empty section list shows the moon status view, and an empty or null list takes
            // the no-data branch.
            if (!ListUtil.isEmpty(data?.data?.sections)) {

                findViewById<MoonStatusView>(R.id.mv_moon_status)?.let {

                    it.visibility = View.VISIBLE

                    // The empty-list fallback only guards the nullable chain, because the branch
                    // above has already found sections.
                    val sections = data?.data?.sections ?: arrayListOf()

                    it.init(sections)
                }


                // Four cases follow, chosen by which of `doc1` and `doc2` are empty. For example,
                // if `doc1` is empty and `doc2` holds text, only the text view shows, filled with
                // `doc2`.
                if (TextUtils.isEmpty(data?.data?.doc1) && TextUtils.isEmpty(data?.data?.doc2)) {
                    titleTv?.visibility = View.GONE
                    textTv?.visibility = View.GONE
                } else if (!TextUtils.isEmpty(data?.data?.doc1) && !TextUtils.isEmpty(data?.data?.doc2)) {
                    titleTv?.visibility = View.VISIBLE
                    textTv?.visibility = View.VISIBLE
                    titleTv?.setNoEmptyText(data?.data?.doc1)
                    // `doc2` is passed with `docSpecial`, size 18 and a dark colour to
                    // `setBoldText`.
                    textTv?.setBoldText(
                        data?.data?.docSpecial,
                        data?.data?.doc2,
                        18,
                        Color.parseColor("#373D52")
                    )

                } else if (TextUtils.isEmpty(data?.data?.doc1)) {
                    // This branch runs only when `doc2` has text, because the case where both are
                    // empty was handled first.
                    titleTv?.visibility = View.GONE
                    textTv?.visibility = View.VISIBLE
                    textTv?.setBoldText(
                        data?.data?.docSpecial,
                        data?.data?.doc2,
                        18,
                        Color.parseColor("#373D52")
                    )
                } else {
                    // Only `doc1` has text here, and it goes into the text view rather than the
                    // title, so the title stays hidden.
                    titleTv?.visibility = View.GONE
                    textTv?.visibility = View.VISIBLE
                    textTv?.setNoEmptyText(data?.data?.doc1)
                }
                findViewById<TextView>(R.id.tv_moon_no_data)?.visibility = View.GONE

            } else {

                // The no-data layout reuses the title view for `doc1` and the no-data view for
                // `doc2`, and it hides the moon text.
                findViewById<MoonStatusView>(R.id.mv_moon_status)?.visibility = View.GONE

                val moonStatusTv = findViewById<TextView>(R.id.title_tv)
                moonStatusTv?.visibility = View.VISIBLE
                moonStatusTv?.setNoEmptyText(data?.data?.doc1)

                findViewById<TextView>(R.id.tv_moon_no_data)?.run {
                    visibility = View.VISIBLE
                    setNoEmptyText(data?.data?.doc2)
                }
                findViewById<TextView>(R.id.tv_moon_text)?.visibility = View.GONE
            }
        }
    }

    /**
     * The passed bean is ignored, and the card is filled from the inherited `data`.
     */
    override fun renderView(t: ToolsBean?) {
        bindEvent()
        showGuide()
    }

    private fun showGuide() {

        // The guide image drawable is set every time the overlay is shown.
        if (UserRepositoryV2.showHomePeriodsGuideTag()) {
            view?.findViewById<FrameLayout>(R.id.rl_guide_periods)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_guide)
                ?.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.app_periods_card_guide)
                )
        } else {
            view?.findViewById<FrameLayout>(R.id.rl_guide_periods)?.visibility = View.GONE
        }
    }


}
