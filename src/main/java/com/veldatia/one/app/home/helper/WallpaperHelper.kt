package com.veldatia.one.app.home.helper

import android.app.Activity
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.home.lego.HomeWallpaperLego
import com.belnofen.common_library.base.helper.BaseHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.util.Calendar

class WallpaperHelper(activity: Activity) : BaseHelper(activity) {
    private var mHomeWallpaperLego: HomeWallpaperLego? = null

    /**
     * Starts at 1, matching the hidden tips before any pull.
     */
    private var lastState = 1 // 上次刷新头部状态

    private var currentDay = 0

    // state 2 marks a fling
    var scrollState = 0
        set(value) {
            // A fling stays flagged until the next header release clears it. Setting another
            // scroll state does not reset it.
            if (value == 2) {
                isFling = true
            }
            field = value
        }
    var isFling = false//当前状态是否为上滑
    private var isShowWallpaper = false//是否需要弹出弹窗

    fun initWallpaper(
            childFragmentManager: FragmentManager?,
            refresh_layout: SmartRefreshLayout?,
            ivWallpaper: ImageView?,
            tvTips: TextView?,
            backgroundView: View?
    ) {
        currentDay = getCurrentDay()

        ivWallpaper?.run {
            refresh_layout?.run {
                setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                    override fun onHeaderPulling(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                        // Pull offset maps to a tips state: below 30 gives 1 (tips hidden), 30..90
                        // inclusive gives 0 (pull hint), above 90 gives 2 (release hint). For
                        // example, 20 gives 1, 60 gives 0 and 120 gives 2.
                        if (offset !in 30..90) {
                            if (offset > 90) {
                                groupChange(tvTips, 2)
                            } else {
                                groupChange(tvTips, 1)
                            }
                        } else {
                            groupChange(tvTips, 0)
                        }
                        // An offset of 0 is skipped, so the wallpaper and background keep their
                        // last translation.
                        if (offset != 0) {
                            ivWallpaper.translationY = offset.toFloat()
                            backgroundView?.translationY = offset.toFloat()
                        }
                    }

                    override fun onHeaderReleasing(header: RefreshHeader?, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
                        // The popup opens only when the finger lifts while still in state 2 and no
                        // fling was seen. Clearing isShowWallpaper means each arming shows the
                        // popup at most once.
                        if (lastState == 2 && isShowWallpaper) {
                            if (isFling != true) {
                                isShowWallpaper = false
                                mHomeWallpaperLego?.showWallpaperPopView(mActivity, childFragmentManager)
                            }
                        }
                        groupChange(tvTips, 1)//如果手指放开了状态停留在2，则回到1
                        if (offset != 0) {
                            ivWallpaper.translationY = offset.toFloat()
                            backgroundView?.translationY = offset.toFloat()
                        }
                        isFling = false
                    }
                })
            }

            if (mHomeWallpaperLego == null) {
                mHomeWallpaperLego = HomeWallpaperLego(ivWallpaper)
            }
            mHomeWallpaperLego?.load()
        }
    }

    private fun groupChange(tvTips: TextView?, changeTo: Int) {
        lastState = changeTo
        when (changeTo) {
            0 -> {
                tvTips?.visibility = View.VISIBLE
                tvTips?.text = "下拉显示壁纸"
            }
            1 -> {
                tvTips?.visibility = View.GONE
            }
            2 -> {
                // Pulling back below 90 does not clear this flag. Release then only shows the
                // popup if state 2 is reached again.
                isShowWallpaper = true
                tvTips?.visibility = View.VISIBLE
                tvTips?.text = "松手显示壁纸"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The wallpaper reloads on resume only when the day of month differs from the value
        // recorded at init or the last reload.
        if (currentDay != getCurrentDay()) {
            currentDay = getCurrentDay()
            mHomeWallpaperLego?.load()
        }
    }

    private fun getCurrentDay(): Int {
        return Calendar.getInstance()?.get(Calendar.DAY_OF_MONTH) ?: -1
    }
}
