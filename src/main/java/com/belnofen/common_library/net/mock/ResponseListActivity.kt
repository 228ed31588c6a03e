/*
 * Hosts three tabs that hold ResponseListFragment instances for "GET", "POST" and "DELETE", paged
 * by a ViewPagerFixed whose tab labels come from titleList. Fragments and titles match by index,
 * so both lists must keep the same order and length. NetworkDataManager only records GET and POST,
 * and its getUrl returns an empty list for "DELETE".
 */
package com.belnofen.common_library.net.mock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment

import com.belnofen.common_library.R
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.widgets.ViewPagerFixed

class ResponseListActivity : BaseCommonActivity<ResponseListVM>() {

    /**
     * Assigned in initViewPager, which initView runs after initFragments.
     */
    private lateinit var mAdapter: ArrayPagerAdapter
    private val titleList = arrayOf("GET请求", "POST请求","DELETE请求")
    private val mFragments = ArrayList<Fragment>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_reponse_list
    }

    override fun providerVM(): Class<ResponseListVM> {
        return ResponseListVM::class.java
    }

    override fun initView() {
        initFragments()
        initViewPager()
    }

    private fun initFragments() {
        mFragments.add(ResponseListFragment.newInstance("GET"))
        mFragments.add(ResponseListFragment.newInstance("POST"))
        mFragments.add(ResponseListFragment.newInstance("DELETE"))
    }


    private fun initViewPager() {
        mAdapter = ArrayPagerAdapter(supportFragmentManager, mFragments, titleList)
        findViewById<ViewPagerFixed>(R.id.vp_content).adapter = mAdapter
        // With three titles the limit is 2, which keeps every page alive while switching tabs.
        findViewById<ViewPagerFixed>(R.id.vp_content).offscreenPageLimit = titleList.size - 1
        findViewById<TabLayout>(R.id.layout_tab).setupWithViewPager(findViewById(R.id.vp_content))
        // Opens on the GET tab.
        findViewById<ViewPagerFixed>(R.id.vp_content).currentItem = 0
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadData() {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ResponseListActivity::class.java)
            context.startActivity(intent)
        }
    }


}
