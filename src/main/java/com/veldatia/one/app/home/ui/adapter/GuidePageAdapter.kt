package com.veldatia.one.app.home.ui.adapter

import android.support.v4.app.FragmentManager
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter

/**
 *  指导页面 adapter
 */
class GuidePageAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm)
