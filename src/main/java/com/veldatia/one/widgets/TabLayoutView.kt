/*
 * Inflates a two-tab header and keeps it in step with a ViewPager passed to bind. Tapping a tab's
 * container selects page 0 or page 1. A page-change listener then makes the selected tab's label
 * bold and dark, makes the other label normal and grey, and shows only the selected tab's
 * indicator. Styling changes only through that listener, so until a page is selected the header
 * looks as the inflated layout defines it. The view does nothing until bind is called, and each
 * call adds another listener.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.belnofen.common_library.widgets.ViewPagerFixed

class TabLayoutView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_tab_layout, this)
    }

    /**
     * A null viewPager leaves both tabs inert and adds no listener; the final post still runs but
     * does nothing.
     */
    fun bind(viewPager: ViewPager?) {
        findViewById<LinearLayout>(R.id.ll_tab_1)
                ?.setOnClickListener {
                    viewPager?.setCurrentItem(0)
                }
        findViewById<LinearLayout>(R.id.ll_tab_2)
                ?.setOnClickListener {
                    viewPager?.setCurrentItem(1)
                }

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions other than 0 and 1 leave the tab styling as it was.
                when (position) {
                    0 -> {
                        findViewById<TextView>(R.id.tab_1)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<TextView>(R.id.tab_2)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<TextView>(R.id.tab_1)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_373D52))
                        findViewById<TextView>(R.id.tab_2)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_697387))
                        findViewById<SuperButton>(R.id.sbt_indicator_1)?.setVisible(true)
                        findViewById<SuperButton>(R.id.sbt_indicator_2)?.setVisible(false)

                    }
                    1 -> {
                        findViewById<TextView>(R.id.tab_2)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<TextView>(R.id.tab_1)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<TextView>(R.id.tab_2)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_373D52))
                        findViewById<TextView>(R.id.tab_1)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_697387))
                        findViewById<SuperButton>(R.id.sbt_indicator_2)?.setVisible(true)
                        findViewById<SuperButton>(R.id.sbt_indicator_1)?.setVisible(false)
                    }
                }
            }
        })

        // Posted on the inflated viewpager view, so the reset to the first page runs after work
        // already queued on the main thread, with the listener above already registered.
        findViewById<ViewPagerFixed>(R.id.viewpager)?.post {
            viewPager?.currentItem = 0
        }
    }
}
