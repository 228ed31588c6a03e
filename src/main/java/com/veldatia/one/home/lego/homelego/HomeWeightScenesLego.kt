/*
 * Renders a home-page weight card and keeps its figures, progress arc and range marker in step
 * with HomeScenesData passed in from outside. bindEvent looks up the views and sets the click
 * handlers. refreshData hands the data to HomeWeightScenesLegoHelper, and visibleWeight then picks
 * one of three renderings: a visitor placeholder, a keep-within-range bar, or the default progress
 * display. The helper supplies the derived weights and the scheme URL, and progress comes back
 * through refreshProgress. A persisted flag, toggled by the eye icon, decides whether the figures
 * show or are masked as "**".
 */
package com.veldatia.one.home.lego.homelego

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.app.home.entity.ScenesData
import com.veldatia.one.home.helper.HomeWeightScenesLegoHelper
import com.veldatia.one.home.helper.callback.HomeWeightScenesLegoCallback
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.widgets.WeightHalfCircleProgressView
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.Lego

class HomeWeightScenesLego(parent: ViewGroup) : Lego<ToolsBean>(R.layout.card_weight_scenes, parent), HomeWeightScenesLegoCallback {

    private var whitePointView: View? = null

    private var tipsWeightTv: TextView? = null

    private var tipsLayout: LinearLayout? = null

    private var weightTv: TextView? = null

    private var targetWeightTv: TextView? = null

    private var maxWeightTv: TextView? = null

    private var minWeightTv: TextView? = null

    private var progressTitleTv: TextView? = null

    private var latestWeightTv: TextView? = null

    private var progressViewWeight: WeightHalfCircleProgressView? = null

    private var progressView: View? = null

    private var weightShowIv: ImageView? = null

    private var weightUnitTv: TextView? = null

    /**
     * Set from outside. When true, initKeep sizes the range bar to 82.8% of the screen width
     * instead of the screen width minus 24dp.
     */
    var hasMultipleCards = false

    private var rightWeightLayout: LinearLayout? = null

    private var currentWeightLayout: LinearLayout? = null

    private var maxLayout: LinearLayout? = null

    private var minLayout: LinearLayout? = null

    private var weightProgressLayout: FrameLayout? = null

    private var weightLayout: RelativeLayout? = null

    private var keepLayout: RelativeLayout? = null

    private var weightVisitorLayout: RelativeLayout? = null

    /**
     * Holds the last data received, so that bindEvent can replay it if it arrived before the views
     * were looked up.
     */
    private var viewData: HomeScenesData? = null

    /**
     * Mirrors the "home_weight_conceal_display" preference, which defaults to true. When it is
     * false, every weight figure is replaced by "**".
     */
    private var isVisible: Boolean = true

    /**
     * Built with this card as its callback, so the helper's results flow back through
     * refreshProgress.
     */
    private var helper = HomeWeightScenesLegoHelper(this)

    /**
     * A null argument is ignored and leaves the previous data on screen. The data is always
     * stored, but it only reaches the helper once keepLayout has been found, which is why
     * bindEvent calls this again.
     */
    fun refreshData(data: HomeScenesData?) {
        data?.also {
            this.viewData = it
            keepLayout?.also {
                helper.setData(data)
                visibleWeight()
            }
        }
    }

    /**
     * Only re-renders from the data the helper already holds, so the new unit is picked up by
     * WeightUnitManager without fetching anything.
     */
    fun changeWeightUnit() {
        visibleWeight()
    }

    override fun bindEvent() {
        view?.apply {
            isVisible = UserRepository.getDefaultTrue("home_weight_conceal_display")
            progressViewWeight = findViewById(R.id.weight_progress)
            progressTitleTv = findViewById(R.id.tv_progress_title)
            latestWeightTv = findViewById(R.id.latest_weight)
            weightTv = findViewById(R.id.weight_tv)
            targetWeightTv = findViewById(R.id.target_weight_tv)
            weightShowIv = findViewById(R.id.iv_weight_show)
            weightUnitTv = findViewById(R.id.weight_unit_tv)
            weightProgressLayout = findViewById(R.id.fl_weight_progress)
            currentWeightLayout = findViewById(R.id.current_weight_layout)
            rightWeightLayout = findViewById(R.id.ll_right_weight)
            progressView = findViewById(R.id.view_progress)
            whitePointView = findViewById(R.id.view_white_point)
            maxWeightTv = findViewById(R.id.tv_max_weight)
            minWeightTv = findViewById(R.id.tv_min_weight)
            maxLayout = findViewById(R.id.ll_max)
            minLayout = findViewById(R.id.layout_min)
            tipsWeightTv = findViewById(R.id.tv_tips_weight)
            tipsLayout = findViewById(com.veldatia.tools_library.R.id.ll_tips)
            keepLayout = findViewById(R.id.rl_keep)
            weightLayout = findViewById(R.id.rl_weight_card)
            weightVisitorLayout = findViewById(R.id.rl_wight_visitor)
            progressViewWeight?.setHasDg(false)
            weightShowIv?.setOnAvoidMultipleClickListener {
                // Logs the state before the toggle: "hide" when the figures were visible, "show"
                // when they were masked.
                if (isVisible) {
                    SensorsUtils.app_click_hide_health_data("hide", "${helper.latestWeight}", helper.stage)
                } else {
                    SensorsUtils.app_click_hide_health_data("show", "${helper.latestWeight}", helper.stage)
                }

                isVisible = !isVisible
                UserRepository.setValue("home_weight_conceal_display", isVisible)
                visibleWeight()
            }
            // A tap anywhere on the card opens the target page through go().
            this.setOnAvoidMultipleClickListener {
                if (context != null) {
                    go()
                }
            }
            // Replays data that refreshData stored before keepLayout existed.
            viewData?.also {
                refreshData(it)
            }
        }
    }

    /**
     * Visitors and users whose initialisation is incomplete get only the placeholder layout, and
     * the helper's data is not read. With no helper data, the weight layout is shown but left
     * unfilled.
     */
    private fun visibleWeight() {
        if (checkVisitor() || !checkUserInit()) {
            weightLayout?.visibility = View.GONE
            weightVisitorLayout?.visibility = View.VISIBLE
            return
        }
        weightLayout?.visibility = View.VISIBLE
        weightVisitorLayout?.visibility = View.GONE
        helper.data?.also {
            // target type 3 is the "keep weight" card
            if (it.target_type == 3) {
                initKeep()
            } else {
                defaultVisibleWeight()
            }
        }
    }

    /**
     * In the default mode, hiding swaps the icon and masks the three figures. The layout
     * visibilities set by initWeight are not touched.
     */
    private fun defaultVisibleWeight() {
        if (isVisible) {
            weightShowIv?.setImageResource(R.drawable.icon_home_weight_show)
            initWeight()
        } else {
            weightShowIv?.setImageResource(R.drawable.icon_home_weight_hide)
            latestWeightTv?.text = "**"
            weightTv?.text = "**"
            targetWeightTv?.text = "**"
        }
    }

    /**
     * The scheme URL is opened and the view event sent only when the permission check passes. The
     * two statistics calls run whenever a context exists.
     */
    internal fun go() {
        context?.also {
            if (clickPermissionValidationV1()) {
                helper.getSchemeUrl()?.also { url ->
                    BooheeScheme.handleUrl(context, url)
                    SensorsApi.app_view_health_card_homepage("首页", "体重管理")
                }
            }
            app_view_evaluate_page("multi_health_card")
            statisticsRegistrationPage("multi_health_card")
        }
    }

    /**
     * Implements the helper callback. It sets the arc's value, starts its animation and shows the
     * title text.
     */
    override fun refreshProgress(progress: Float, progressTitle: String) {
        progressViewWeight?.setProgress(progress)
        progressViewWeight?.start()
        progressTitleTv?.text = progressTitle
    }

    @SuppressLint("SetTextI18n")
    private fun initWeight() {
        helper.data?.also {
            keepLayout?.visibility = View.GONE
            weightProgressLayout?.visibility = View.VISIBLE
            currentWeightLayout?.visibility = View.VISIBLE
            rightWeightLayout?.visibility = View.VISIBLE
            weightUnitTv?.text = "单位：${WeightUnitManager.weightUnit(context)}"
            // Each figure goes through WeightUnitManager.getWeight for the current unit, then is
            // formatted to one decimal place. The large figure is currentWeightDifference, not the
            // latest weight.
            weightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, helper.currentWeightDifference))}"
            latestWeightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, helper.latestWeight))}"
            targetWeightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, helper.targetWeight))}"
        }
    }

    /**
     * Lays out the keep-range bar and places the white point and the tips bubble along it,
     * according to where latest falls against min_weight and max_weight.
     */
    private fun initKeep() {
        keepLayout?.visibility = View.VISIBLE
        weightUnitTv?.text = "单位：${WeightUnitManager.weightUnit(context)}"
        weightProgressLayout?.visibility = View.GONE
        currentWeightLayout?.visibility = View.GONE
        rightWeightLayout?.visibility = View.GONE
        // As an example, with a 1080px screen and dp to px at 3x, this gives 1080 - 72 = 1008 and
        // then 1008 - 228 = 780. With multiple cards it gives 1080 - 185.76, truncated to 894, and
        // then 894 - 228 = 666.
        var width = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(24f)
        if (hasMultipleCards) {
            width = (ViewUtils.getScreenWidth(context) - ViewUtils.getScreenWidth(context) * 0.172f).toInt()
        }
        width -= ViewUtils.dip2px(context, 76f)
        // The cast requires progressView's layout params to be RelativeLayout.LayoutParams. The
        // same applies to the point, the tips layout and the tips text below.
        val progressLineParams = progressView?.layoutParams as RelativeLayout.LayoutParams
        progressLineParams.width = width
        progressView?.layoutParams = progressLineParams
        val pointParams = whitePointView?.layoutParams as RelativeLayout.LayoutParams
        // The three ranges cover every value of latest: strictly inside, at or below min_weight,
        // and otherwise (at or above max_weight). When min equals max, the middle branch can never
        // run.
        helper.data?.also {
            setVisible(it)
            if (it.latest > it.min_weight && it.latest < it.max_weight) {
                middleCoordinate(pointParams, width, it)
            } else if (it.latest <= it.min_weight) {
                leftCoordinate(pointParams, it)
            } else {
                rightCoordinate(pointParams, width, it)
            }
        }
    }

    /**
     * Besides filling or masking min, max and latest, this nudges the tips text vertically: -1dp
     * for numbers, 2.5dp for "**".
     */
    private fun setVisible(scenesData: ScenesData) {
        if (isVisible) {
            minWeightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, scenesData.min_weight))}"
            maxWeightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, scenesData.max_weight))}"
            tipsWeightTv?.text = "${NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, scenesData.latest))}"
            weightShowIv?.setImageResource(R.drawable.icon_home_weight_show)
            val tipsParams = tipsWeightTv?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.topMargin = ViewUtils.dip2px(-1f)
            tipsWeightTv?.layoutParams = tipsParams
        } else {
            weightShowIv?.setImageResource(R.drawable.icon_home_weight_hide)
            tipsWeightTv?.text = "**"
            maxWeightTv?.text = "**"
            minWeightTv?.text = "**"
            val tipsParams = tipsWeightTv?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.topMargin = ViewUtils.dip2px(2.5f)
            tipsWeightTv?.layoutParams = tipsParams
        }
    }

    /**
     * Maps min_weight..max_weight linearly onto pixel offsets from 69dp to width - 5dp. Because
     * the range is strictly inside, max > min and the division never sees zero.
     */
    private fun middleCoordinate(pointParams: RelativeLayout.LayoutParams, width: Int, it: ScenesData) {
        // Example at 3x with width 780: (780 - 222) / (59 - 50) = 62 per unit. For latest 53, that
        // is 62 × 3 + 207 = 393.
        val margin = (((width - ViewUtils.dip2px(74f)) / (it.max_weight - it.min_weight)) * (it.latest - it.min_weight) + ViewUtils.dip2px(69f)).toInt()
        pointParams.leftMargin = margin
        whitePointView?.layoutParams = pointParams
        // Measuring with 0 specs (UNSPECIFIED) yields the bubble's natural width, which is then
        // used to centre it over the point, shifted right by 6dp.
        tipsLayout?.measure(0, 0)
        val viewWidth = tipsLayout?.measuredWidth ?: ViewUtils.dip2px(50f)
        val tipsParams = tipsLayout?.layoutParams as RelativeLayout.LayoutParams
        tipsParams.leftMargin = margin - viewWidth / 2 + ViewUtils.dip2px(6f)
        tipsLayout?.layoutParams = tipsParams
    }

    /**
     * Below the range, the point slides from 69dp (latest = min) down to 38dp (latest = min - 5)
     * and stays pinned at 38dp beyond that.
     */
    private fun leftCoordinate(pointParams: RelativeLayout.LayoutParams, it: ScenesData) {
        if (it.latest <= it.min_weight - 5) {
            pointParams.leftMargin = ViewUtils.dip2px(38f)
            whitePointView?.layoutParams = pointParams
            tipsLayout?.measure(0, 0)
            val viewWidth = tipsLayout?.measuredWidth ?: ViewUtils.dip2px(50f)
            val tipsParams = tipsLayout?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.leftMargin = ViewUtils.dip2px(38f) - viewWidth / 2 + ViewUtils.dip2px(6f)
            tipsLayout?.layoutParams = tipsParams
        } else {
            // Example at 3x: dip2px(31f) / 5 = 18.6 px per unit. With min 50 and latest 48, that
            // is 18.6 × (5 - 2) + 114 = 169.8, truncated to 169.
            val margin = ((ViewUtils.dip2px(31f) / 5f) * (5f - (it.min_weight - it.latest)) + ViewUtils.dip2px(38f)).toInt()
            pointParams.leftMargin = margin
            whitePointView?.layoutParams = pointParams
            tipsLayout?.measure(0, 0)
            val viewWidth = tipsLayout?.measuredWidth ?: ViewUtils.dip2px(50f)
            val tipsParams = tipsLayout?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.leftMargin = margin - viewWidth / 2 + ViewUtils.dip2px(6f)
            tipsLayout?.layoutParams = tipsParams
        }
    }

    /**
     * Mirrors leftCoordinate at the right end. At latest = max the point sits at width - 5dp,
     * matching the end of middleCoordinate.
     */
    private fun rightCoordinate(pointParams: RelativeLayout.LayoutParams, width: Int, it: ScenesData) {
        // Above the range the point is pinned at width + 26dp once latest is 5 or more raw units
        // past max_weight.
        if (it.latest >= it.max_weight + 5) {
            val margin = width + ViewUtils.dip2px(26f)
            pointParams.leftMargin = margin
            whitePointView?.layoutParams = pointParams
            tipsLayout?.measure(0, 0)
            val viewWidth = tipsLayout?.measuredWidth ?: ViewUtils.dip2px(50f)
            val tipsParams = tipsLayout?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.leftMargin = margin - viewWidth / 2 + ViewUtils.dip2px(6f)
            tipsLayout?.layoutParams = tipsParams
        } else {
            // Example at 3x with width 780 and max 60: latest 62 gives 780 - 18.6 × 3 + 78 =
            // 802.2, truncated to 802. At latest 60 it gives 780 - 93 + 78 = 765.
            val margin = (width - (ViewUtils.dip2px(31f) / 5f) * (5f - (it.latest - it.max_weight)) + ViewUtils.dip2px(26f)).toInt()
            pointParams.leftMargin = margin
            whitePointView?.layoutParams = pointParams
            tipsLayout?.measure(0, 0)
            val viewWidth = tipsLayout?.measuredWidth ?: ViewUtils.dip2px(50f)
            val tipsParams = tipsLayout?.layoutParams as RelativeLayout.LayoutParams
            tipsParams.leftMargin = margin - viewWidth / 2 + ViewUtils.dip2px(6f)
            tipsLayout?.layoutParams = tipsParams
        }
    }

}
