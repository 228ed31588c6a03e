/*
 * Renders the home-screen bowel-record card. It shows a health label for the latest score, or a
 * placeholder when there are none, and passes the score list to a status view. renderView calls
 * bindEvent, which reads scores from the Lego's data and ignores the t it receives, and then calls
 * showGuide. Tapping the card opens the poop record screen after a permission check. That tap also
 * clears the guide tag, so showGuide hides the overlay on later renders.
 */
package com.veldatia.one.home.lego.homelego

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.widgets.PoopStatusView
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego

class HomePoopLego(parent: ViewGroup) : Lego<ToolsBean?>(R.layout.view_home_poop_lego, parent) {

    private var poopList: MutableList<Int> = mutableListOf()

    override fun bindEvent() {
        val llHalfTop: TextView? = view?.findViewById(R.id.tv_lego_title)
        val tvHalfTopSecond: TextView? = view?.findViewById(R.id.tv_lego_desc)
        // The list is cleared and rebuilt on every bind, so repeated renders do not pile up
        // scores.
        poopList.clear()
        if (!ListUtil.isEmpty(data?.data?.scores)) {
            poopList.addAll(data?.data?.scores ?: mutableListOf())
        }
        // After reversing, last() is the first score in the original list. For example, scores
        // [85, 40] become [40, 85], so last() is 85 and the label is "健康".
        poopList.reverse()
        if (!ListUtil.isEmpty(poopList)) {
            llHalfTop?.setText("最近便便")
            tvHalfTopSecond?.textSize = 14f
            tvHalfTopSecond?.setTextColor(
                ContextCompat.getColor(
                    tvHalfTopSecond.context, R.color.common_color_373D52
                )
            )
            tvHalfTopSecond?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // Score bands are 0–30, 31–70 and 71–100. Any score outside 0–100 falls through to
            // "无".
            tvHalfTopSecond?.text = when {
                poopList.last() in 0..30 -> {
                    "不健康"
                }

                poopList.last() in 31..70 -> {
                    "一般"
                }

                poopList.last() in 71..100 -> {
                    "健康"
                }

                else -> {
                    "无"
                }
            }
        } else {
            llHalfTop?.setText("便便")
            // Visitors and users who have not finished setup get a larger "- -". This branch does
            // not set a typeface, so the view keeps whatever typeface it had before.
            if (checkVisitor() || !checkUserInit()) {
                tvHalfTopSecond?.textSize = 18f
                tvHalfTopSecond?.setTextColor(
                    ContextCompat.getColor(
                        tvHalfTopSecond.context, R.color.common_color_373D52
                    )
                )
                tvHalfTopSecond?.text = "- -"
            } else {
                tvHalfTopSecond?.textSize = 12f
                tvHalfTopSecond?.setTextColor(
                    ContextCompat.getColor(
                        tvHalfTopSecond.context, R.color.common_color_A8ACBC
                    )
                )
                tvHalfTopSecond?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvHalfTopSecond?.text = "暂无便便记录"
            }
        }
        // As in the measure card, the statistics calls run even when the permission check fails.
        view?.setOnAvoidMultipleClickListener {
            if (clickPermissionValidationV1()) {
                SensorsUtils.app_view_bowel_health("homepage")
                UserRepositoryV2.setHomePoopGuideTag(false)
                view.findViewById<FrameLayout>(R.id.rl_guide_poop)?.visibility = View.GONE
                CommonRouter.toPoopRecordMain()
            }
            statisticsRegistrationPage("health_record")
            app_view_evaluate_page("health_record")
        }
        // The status view receives the reversed list, with the same order used to pick the label.
        view?.findViewById<PoopStatusView>(R.id.view_poop_status)?.init(poopList)
    }

    override fun renderView(t: ToolsBean?) {
        bindEvent()
        showGuide()
    }

    private fun showGuide() {
        if (UserRepositoryV2.showHomePoopGuideTag()) {
            view?.findViewById<FrameLayout>(R.id.rl_guide_poop)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_guide)?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_poop_card_guide))
        } else {
            view?.findViewById<FrameLayout>(R.id.rl_guide_poop)?.visibility = View.GONE
        }
    }
}
