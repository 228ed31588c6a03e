/*
 * Builds a tabbed pager with one FastingTipFragment page for each entry in the loaded
 * period_detail list. It opens on the tab for the period name passed in "key_current_period". The
 * pager adapter is created first, but the pager and tab layout are bound only once mData delivers
 * non-null data. A null emission leaves the screen unchanged.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.diet.fasting.vm.FastingTipVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list.PregnancyFragmentPagerAdapter
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.antiAge.FastingPeriodTipData
import kotlinx.android.synthetic.main.activity_fasting_tip.*

@Route(path = "/common/fasting_tip")
class FastingTipActivity : BaseCommonActivity<FastingTipVm>() {
    private var mAdapter: PregnancyFragmentPagerAdapter? = null
    // Set at the start of initData, before the observer is registered, so it is ready when
    // onChanged reads it.
    private lateinit var mCurrentPeriod: String
    override fun providerVM(): Class<FastingTipVm> {
        return FastingTipVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_fasting_tip
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        mCurrentPeriod = intent.getStringExtra("key_current_period") ?: ""
        mAdapter = PregnancyFragmentPagerAdapter(supportFragmentManager)
        mVm.mData.observe(this, object : Observer<FastingPeriodTipData> {

            override fun onChanged(t: FastingPeriodTipData?) {
                if (t != null) {
                    // Each detail becomes one page titled by its key; a null detail list adds no
                    // pages.
                    t.period_detail?.forEach {
                        val fragment = FastingTipFragment.newInstance(it)
                        mAdapter?.addFragment(fragment, it.key)
                    }

                    // The adapter is attached only after all pages are added, and the tab layout
                    // then takes its tabs from the pager.
                    fasting_view_pager?.adapter = mAdapter
                    common_tab_layout?.setViewPager(fasting_view_pager)
                    fasting_view_pager.offscreenPageLimit = 1
                    // The tab index comes from period_list, not period_detail, so it matches a
                    // page only when both lists share an order; e.g. with period_list [A, B, C]
                    // and current period B, tab 1 is selected.
                    common_tab_layout.currentTab = t.period_list.indexOf(mCurrentPeriod)
                }
            }
        })
        mVm.getData()

    }

    override fun loadData() {

    }



}
