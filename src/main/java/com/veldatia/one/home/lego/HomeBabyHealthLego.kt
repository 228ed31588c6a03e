/*
 * Shows a home-screen card with the baby's age and latest height and weight, fetched through
 * provideSourceData and drawn by renderView. setBabyAge chooses one of five age formats, colours
 * the digits and wraps the Chinese unit characters in TopAlignSpan. bindEvent registers the card
 * on EventBus and sets its click handler, and clean unregisters it, so the two must run as a pair
 * or the bus keeps a reference to the card. A BabyInformationChangeEvent makes the card call
 * load() again.
 */
package com.veldatia.one.home.lego

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.datalayer.BabyHealthRepository
import com.veldatia.one.event.BabyInformationChangeEvent
import com.veldatia.one.model.home.BabyResult
import com.veldatia.one.ui.BabyEmptyActivity
import com.veldatia.one.app.tools.baby.BabyGrowthRecordActivity
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.TopAlignSpan
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.Observable

class HomeBabyHealthLego(
    parent: ViewGroup
) : Lego<BabyResult>(R.layout.layout_home_baby_health, parent) {

    /**
     * Adapts the result of getThumbInfo() to the Observable type that the Lego base class expects.
     */
    override fun provideSourceData(): Observable<BabyResult>? {
        return BabyHealthRepository.getThumbInfo().toObservable()
    }

    override fun renderView(homeBabyHealthData: BabyResult?) {
        // A null result returns early and leaves whatever the views already show untouched.
        if (homeBabyHealthData == null) return
        setBabyAge(homeBabyHealthData)
        // view!! throws if the card has no view; each value goes through
        // NumberUtils.formatFloatWithOneDot before the centimetre and kilogram units are added.
        val textView = view!!.findViewById<View>(R.id.tv_description) as TextView
        textView.text = "${
            NumberUtils.formatFloatWithOneDot(homeBabyHealthData.height)
        } 厘米 / ${
            NumberUtils.formatFloatWithOneDot(homeBabyHealthData.weight)
        } 公斤"
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        // Any tap on the card hides the tv_new view before it navigates, and this happens on every
        // click, not only the first.
        view!!.setOnClickListener {
            view!!.findViewById<View>(R.id.tv_new).visibility = View.GONE
            go()
        }
    }

    private fun go() {
        MobclickAgent.onEvent(context, "click_home_baby")
        val babyResult = data
        // If no data has loaded yet, or the id is zero or less, the baby counts as having no
        // record, and BabyEmptyActivity opens instead of the growth record screen.
        if (null != babyResult && babyResult.id > 0) {
            BabyGrowthRecordActivity.start(context, babyResult.id)
        } else {
            BabyEmptyActivity.start(context)
        }
    }

    override fun clean() {
        // This matches the register call in bindEvent, so onEventMainThread stops firing once the
        // card is discarded.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Under one month the text shows days, under one year it shows months (plus days when
     * nonzero), and otherwise it shows years (plus months when nonzero). Every format gives the
     * digits a #333333 colour span and gives the unit characters TopAlignSpan(0.35f).
     */
    private fun setBabyAge(homeBabyHealthData: BabyResult) {
        val tvAgeText = view!!.findViewById<View>(R.id.tv_age) as TextView
        val year = homeBabyHealthData.years
        val month = homeBabyHealthData.months
        val days = homeBabyHealthData.days
        if (year < 1 && month < 1) {
            tvAgeText.text = SpannableString("$days 天").apply {
                // For days = 5 the text "5 天" has length 3, so the colour covers 0..1 over the
                // digit and the top-align span covers index 2, the 天. The offset length - 2 skips
                // the space and the unit for any digit count.
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    0,
                    length - 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    TopAlignSpan(0.35f),
                    length - 1,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return
        }
        if (year < 1 && month >= 1) {
            when (days) {
                0 -> {
                    tvAgeText.text = SpannableString("$month 个月").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            0,
                            length - 3,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            TopAlignSpan(0.35f),
                            length - 2,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                else -> {
                    // For month = 3 and days = 15, the text "3 个月 15 天" has length 9. The month
                    // colour covers 0..1 and the days colour covers 5..7, because days > 9 moves
                    // its start back one more character. 个月 sits at 2..4 and 天 at 8..9.
                    tvAgeText.text = SpannableString("$month 个月 $days 天").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            0,
                            month.toString().length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            if (days > 9) length - 4 else length - 3,
                            length - 2,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            TopAlignSpan(0.35f),
                            month.toString().length + 1,
                            month.toString().length + 3,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            TopAlignSpan(0.35f),
                            length - 1,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return
        }
        // This is reached only when year is at least 1, since both earlier branches return for
        // year < 1.
        when (month) {
            0 -> {
                tvAgeText.text = SpannableString("$year 岁").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#333333")),
                        0,
                        length - 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        TopAlignSpan(0.35f),
                        length - 1,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            else -> {
                // For year = 2 and month = 3, the text "2 岁 3 个月" has length 8: the year colour
                // covers 0..1 and the month colour 4..5, starting one earlier for a two-digit
                // month. 岁 sits at 2..3 and 个月 at 6..8.
                tvAgeText.text = SpannableString("$year 岁 $month 个月").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#333333")),
                        0,
                        year.toString().length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#333333")),
                        if (month > 9) length - 5 else length - 4,
                        length - 3,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        TopAlignSpan(0.35f),
                        year.toString().length + 1,
                        year.toString().length + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        TopAlignSpan(0.35f),
                        length - 2,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread naming rule, so any
     * change to baby information reloads the card.
     */
    fun onEventMainThread(event: BabyInformationChangeEvent) {
        load()
    }

}
