/*
 * A home toolbar view that inflates its own layout, wires message, search and scan clicks, and
 * restyles itself as the page scrolls. The host passes the vertical scroll offset to
 * onScrollChanged, which divides it by 200 into a ratio. That ratio drives handleColorChange,
 * which blends colors and widens the search box, and then setHeadVertical, which shows, fades and
 * scales the avatar. The flags verticalV200 and refreshImg carry state from one scroll call to the
 * next, and setMessageCount binds a badge to the message area the first time it is called.
 */
package com.veldatia.one.app.home.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.ColorUtils
import com.veldatia.core.util.DrawableUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.common.util.badge.BadgeManage
import com.veldatia.one.app.family.utils.loadHeadPic
import com.veldatia.one.app.tools.food.ui.activity.FoodSearchActivity
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.umeng.analytics.MobclickAgent

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class HomeActionBarHelper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var appbar: AppBarLayout? = null
    private var tvSearch: TextView? = null
    private var ivMsg: ImageView? = null
    private var ivScan: ImageView? = null
    private var messageLayout: FrameLayout? = null
    private var flSearch: View? = null
    private var statusBarView: View? = null

    private val drawableSearch: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.search_homebar_end_style)
    private val iconSearch: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_home_searchbar_dark)
    private val barMaxRatio = 1f  //颜色渐变的最大比例
    private val barMaxVertical = 200f //barMaxRatio达到1时的偏移值
    private val headStartVertical = 100f //头像开始显示的偏移值
    private val headMaxScale = 2f  //头像最大的放大值 = headMaxScale * barMaxRatio
    private val searchLayoutMargin = 17f.dp2px()
    private val searchLayoutMarginMax = 34f.dp2px()
    /**
     * It is only true while consecutive offsets stay above 200, because onScrollChanged resets it
     * as soon as the ratio drops back to 1 or below.
     */
    private var verticalV200 = false //虽然偏移值大于200 但是被顶到最顶上后不再处理颜色渐变

    private var mBadgeManage: BadgeManage? = null
    private var refreshImg = true//是否重新加载当前头像
    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.toolbar_home, this, true)
        appbar = findViewById(R.id.appbar)
        tvSearch = findViewById(R.id.tvSearch)
        ivMsg = findViewById(R.id.iv_msg)
        ivScan = findViewById(R.id.iv_scan)
        messageLayout = findViewById(R.id.messageLayout)
        flSearch = findViewById(R.id.fl_search)
        statusBarView = findViewById(R.id.statusBarView)
        // The spacer is given the status bar's height so the toolbar content sits below the system
        // bar.
        statusBarView?.layoutParams?.apply {
            height = ViewUtils.getStatusBarHeight()
        }

        messageLayout?.setOnAvoidMultipleClickListener {

            // The message screen only opens when this permission check passes.
            if (clickPermissionValidation()) {
                SensorsUtils.viewInformMessages(context, "homepage")
                AccountRouter.toMsgCategoryActivity()
            }

        }

        tvSearch?.setOnAvoidMultipleClickListener {
            MobclickAgent.onEvent(context, "other_clickSearch")
            FoodSearchActivity.start(context)
            BHStatistical.startStatistical("app_homepage_click_search")
        }

        ivScan?.setOnAvoidMultipleClickListener {
            if (clickPermissionValidationV1()) {
                SensorsUtils.app_scan_food_code("homepage")
                CommonRouter.toCameraCommonActivity(context, 0)
            }
        }
        // Scrolling to 0 applies the starting state: colors blended at ratio 0 and the avatar
        // hidden.
        onScrollChanged(0)
        refreshHeadImg()
    }

    private fun refreshHeadImg() {
       FacadeHomeCurrentRoleHelper.getCurrentRole()?.let {
           findViewById<ImageView>(R.id.img_head).loadHeadPic(it,100)
       }
    }

    /**
     * Example: at 300 the ratio is 1.5. On the first such call, colors are applied at the full
     * ratio of 1 and the flag is set. Later calls above 200 return early from handleColorChange
     * until the offset drops back.
     */
    fun onScrollChanged(vertical: Int) {
        val ratio = vertical / barMaxVertical
        Log.d("onScrollChanged", "vertical $vertical ratio $ratio")
        if (ratio > barMaxRatio) {
            handleColorChange(barMaxRatio)
            verticalV200 = true
        } else {
            verticalV200 = false
            handleColorChange(ratio)
        }

        setHeadVertical(vertical, ratio)

    }

    /**
     * 颜色渐变
     */
    private fun handleColorChange(scale: Float) {
        // This skip is why colors are not reapplied while the bar stays fully scrolled.
        if (verticalV200) return

        val color =
            ColorUtils.getColor(getColor(R.color.toolbar_home_gray), getColor(R.color.white), scale)
        val topbarColor = AppResourcesManager.getThemeColor(scale)

        val layoutParams = flSearch?.layoutParams as? ViewGroup.MarginLayoutParams

                // The left margin grows from 17dp to 51dp as the scale goes from 0 to 1. At 0.5 it
                // is 17dp plus 17dp.
                layoutParams?.leftMargin = searchLayoutMargin + (searchLayoutMarginMax * scale).toInt()

        appbar?.setBackgroundColor(topbarColor)
        ivMsg?.setColorFilter(color)
        ivScan?.setColorFilter(color)
        tvSearch?.setTextColor(color)

        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // intrinsic size first.
        iconSearch!!.setBounds(
            0, 0, iconSearch.intrinsicWidth, iconSearch.intrinsicHeight
        )
        tvSearch?.setCompoundDrawables(
            DrawableUtil.colorChangeDrawable(iconSearch, color), null, null, null
        )
        tvSearch?.background = DrawableUtil.colorChangeDrawable(
            drawableSearch,
            getColor(R.color.white_10),
            getColor(R.color.common_color_00B8A8),
            scale
        )

        // The view's own background gets the same theme color as the app bar.
        setBackgroundColor(topbarColor)

    }


    /**
     * 头像处理
     * 控制显示时机 和缩放
     */
    private fun setHeadVertical(vertical: Int, ratio: Float) {
        // Dropping below 100 re-arms refreshImg, so the avatar is reloaded the next time it
        // appears.
        if (vertical < headStartVertical) {
            refreshImg = true
        }else{
            if (refreshImg){
                refreshHeadImg()
                refreshImg = false
            }
            // Capping the ratio at 1 limits the avatar scale to 2.
            val max = if (ratio > barMaxRatio) barMaxRatio else ratio

            val scale = headMaxScale*max
            findViewById<ImageView>(R.id.img_head)?.scaleX = scale
            findViewById<ImageView>(R.id.img_head)?.scaleY = scale
        }

        findViewById<ImageView>(R.id.img_head)?.setVisible(vertical >= headStartVertical)
        // At an offset of 150 the alpha is (150-100)/(200-100) = 0.5 and the scale is 2 × 0.75 =
        // 1.5.
        findViewById<ImageView>(R.id.img_head)?.alpha = (vertical - headStartVertical)/(barMaxVertical-headStartVertical)

    }


    fun setMessageCount(messageCount: Int) {
        // The badge is created and bound once, then reused for every later count.
        if (mBadgeManage == null) {
            mBadgeManage = BadgeManage().bindView(messageLayout)
        }
        mBadgeManage?.setNumber(messageCount)
    }
}
