/*
 * Feeding-record card: setBaby decides visibility, rebuilds a one-page pager holding a
 * FeedRecordFragment for the given baby, and binds three click targets to navigation. Each call
 * replaces the fragment list and installs a new adapter, so the card can be bound again with
 * another baby.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.fragment.FeedRecordFragment
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toBabyDailyPatternActivity
import com.belnofen.common_library.router.tools.baby.toBabyFeedRecordActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.widgets.ViewPagerFixed
import com.belnofen.baby_library.util.BabySensorsUtils

/**
 * 宝宝喂养记录卡片view
 */
class BabyCardView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Refilled by every setBaby call; the adapter reads it, so it must be filled before
     * initViewPager.
     */
    private val mFragmentList = mutableListOf<Fragment>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_baby_card, this@BabyCardView)
    }

    private fun initViewPager(mViewpager: ViewPagerFixed?) {
        // Without an AppCompatActivity context the pager gets no adapter and stays empty.
        if (context is AppCompatActivity) {
            val mFragmentManager: FragmentManager = (context as AppCompatActivity).supportFragmentManager
            // Empty titles array: the pages carry no titles.
            val titles: Array<String> = arrayOf()
            val pagerAdapter = ArrayPagerAdapter(mFragmentManager, mFragmentList, titles)
            mViewpager?.adapter = pagerAdapter
            // Keeps every page alive; with the single fragment the limit is 1.
            mViewpager?.offscreenPageLimit = mFragmentList.size
            mViewpager?.currentItem = 0
        }
    }

    fun setBaby(babyItemInformation: BabyItemInformation?) {
        // Hidden only when info exists and turns feed records off; null info still shows the card,
        // with a fragment created from null.
        if (babyItemInformation != null && !babyItemInformation.display_feed_records) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mFragmentList.clear()
        mFragmentList.add(FeedRecordFragment.newInstance(babyItemInformation))
        initViewPager(findViewById(R.id.viewPage_card))
        findViewById<FrameLayout>(R.id.fl_view_detail)?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_view_feeding_records()
            // The id is passed as a string; with null info both id and month are null.
            toBabyFeedRecordActivity(babyItemInformation?.id?.toString(), babyItemInformation?.month)
        }
        findViewById<TextView>(R.id.tv_daily_routine)?.setOnAvoidMultipleClickListener {
            toBabyDailyPatternActivity(babyItemInformation?.id?.toString())
        }
        findViewById<TextView>(R.id.tv_daily_report)?.setOnAvoidMultipleClickListener {
            // With no report URL the tap does nothing; otherwise the URL gets a pageFrom parameter
            // appended with "&" and is opened with an empty title.
            babyItemInformation?.feed_record_report_url?.let {
                toCommonBrowserActivity("", "$it&pageFrom=baby_feeding_card_homepage")
            }
        }
    }
}
