/*
 * Shows height, weight and head circumference growth curves for one baby id as three child pages
 * in a tabbed pager. The view model loads the curve data for that id, and its observed result goes
 * to all three child fragments at once. A baby information change event on the EventBus triggers a
 * reload, so the charts refresh through the same observer.
 */
package com.veldatia.one.app.tools.baby

import com.veldatia.one.app.tools.baby.ui.fragment.BabyHeightCurveFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyHeadCircumferenceCurveFragment
import android.arch.lifecycle.Observer
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.viewmodel.BabyGrowthCurveFragmentVM
import com.veldatia.one.model.status.BabyGrowthCurve
import com.veldatia.one.event.BabyInformationChangeEvent
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.base.BaseCommonVMFragment
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.frag_baby_growth_curve.*

class BabyGrowthCurveFragmentV2 : BaseCommonVMFragment<BabyGrowthCurveFragmentVM>() {

    private val mTitleList = arrayOf("身高", "体重", "头围")
    private val mFragmentList: MutableList<Fragment> = ArrayList()

    private val babyHeightCurveFragment = BabyHeightCurveFragment()
    private val babyWeightCurveFragment = BabyWeightCurveFragment()
    private val babyHeadCircumferenceCurveFragment = BabyHeadCircumferenceCurveFragment()

    // Set by newInstance, and stays 0 if the fragment is created any other way.
    private var babyId = 0

    override fun getLayoutRes(): Int {
        return R.layout.frag_baby_growth_curve
    }

    override fun providerVM(): Class<BabyGrowthCurveFragmentVM> {
        return BabyGrowthCurveFragmentVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroyView. This registration is what lets
        // onEventMainThread below receive events.
        EventBus.getDefault().register(this)
        // One load feeds all three charts, and each child's initLine receives the same
        // BabyGrowthCurve object.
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
        viewpager.adapter = ArrayPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
        // A limit of 2 keeps both neighbors of any page alive, so all three children stay created
        // while the pager shows any one of them.
        viewpager.offscreenPageLimit = 2
        // The tab layout is bound with the same title array the adapter uses, so tab order matches
        // page order.
        common_tab_layout.setViewPager(viewpager, mTitleList)
        viewpager.currentItem = 0
    }

    override fun loadData() {
        mVm.loadBabyGrowthCurve(babyId)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            // Hide the tabs in landscape so the curve gets the full screen
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fl_tab_layout.visibility = View.GONE
            } else {
                fl_tab_layout.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // EventBus calls this on the main thread for each BabyInformationChangeEvent. The reload then
    // posts new data to the observer registered in initData.
    fun onEventMainThread(event: BabyInformationChangeEvent) {
        loadData()
    }

    companion object {

        fun newInstance(babyId: Int): BabyGrowthCurveFragmentV2 {
            val fragment = BabyGrowthCurveFragmentV2()
            fragment.babyId = babyId
            return fragment
        }
    }
}
