/*
 * Hosts three child curve pages (height, weight and head circumference) in a tabbed ViewPager for
 * one baby. The ViewModel loads growth-curve data for babyId, and its LiveData hands the same
 * result to all three children through initLine. A BabyInformationChangeEvent on EventBus triggers
 * a reload. Registration happens in initData and is undone in onDestroyView. Tab visibility also
 * follows screen orientation.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.arch.lifecycle.Observer
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyGrowthCurveFragmentVM
import com.veldatia.one.model.status.BabyGrowthCurve
import com.veldatia.one.event.BabyInformationChangeEvent
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.base.BaseCommonVMFragment
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.frag_baby_growth_curve.*
import java.util.ArrayList

/**
 * 宝宝生长曲线V2
 */
class BabyGrowthCurveFragmentV2 : BaseCommonVMFragment<BabyGrowthCurveFragmentVM>() {

    /**
     * Stays 0 unless set through newInstance, and is passed unchanged to every load request.
     */
    private var babyId = 0
    /**
     * Title order must match the order in which fragments are added to mFragmentList, because the
     * pager pairs them by index.
     */
    private val mTitleList = arrayOf("身高", "体重", "头围")
    private val mFragmentList = ArrayList<Fragment>()

    /**
     * These same instances are both pager pages and observer targets, so data pushed by the
     * observer reaches the pages that are displayed.
     */
    private val babyHeightCurveFragment = BabyHeightCurveFragment()
    private val babyWeightCurveFragment = BabyWeightCurveFragment()
    private val babyHeadCircumferenceCurveFragment = BabyHeadCircumferenceCurveFragment()

    override fun providerVM(): Class<BabyGrowthCurveFragmentVM> =
            BabyGrowthCurveFragmentVM::class.java

    override fun initData(savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this)

        // Observing with this fragment as lifecycle owner stops delivery once the fragment is
        // destroyed.
        mVm.babyGrowthCurveEvent.observe(this, Observer<BabyGrowthCurve> {
            babyHeightCurveFragment.initLine(it)
            babyWeightCurveFragment.initLine(it)
            babyHeadCircumferenceCurveFragment.initLine(it)
        })
    }

    override fun initView() {
        mFragmentList.add(babyHeightCurveFragment)
        mFragmentList.add(babyWeightCurveFragment)
        mFragmentList.add(babyHeadCircumferenceCurveFragment)
        val mAdapter = ArrayPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
        viewpager.adapter = mAdapter
        // With three pages, a limit of 2 keeps the other two pages alive from any position, so
        // none is recreated when the user swipes.
        viewpager.offscreenPageLimit = 2
        common_tab_layout.setViewPager(viewpager, mTitleList)
        viewpager.currentItem = 0

    }

    override fun loadData() {
        mVm.loadBabyGrowthCurve(babyId)
    }

    /**
     * Landscape hides the tab container; any other orientation shows it again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fl_tab_layout.visibility = View.GONE
            } else {
                fl_tab_layout.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData, so the fragment receives no events after its
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 当宝宝信息发生变化时
     */
    fun onEventMainThread(event: BabyInformationChangeEvent) {
        // Any change to baby information reloads the curves for the same babyId.
        loadData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_baby_growth_curve
    }

    companion object {

        /**
         * Sets babyId directly on the new instance before it is attached.
         */
        fun newInstance(id: Int): BabyGrowthCurveFragmentV2 {
            val f = BabyGrowthCurveFragmentV2()
            f.babyId = id
            return f
        }

    }

}
