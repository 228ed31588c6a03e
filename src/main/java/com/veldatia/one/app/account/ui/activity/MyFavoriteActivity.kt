/*
 * Shows my collected posts and articles as two tabs in a ViewPager, each title taken from `titles`
 * at the same index as its fragment.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.FavoriteArticleFragment
import com.veldatia.one.app.account.ui.fragment.TimelineFavoriteFragment
import kotlinx.android.synthetic.main.act_my_favorite.*

/**
 * 我的收藏: the posts and the articles I have collected.
 */
@Route(path = "/account/my_favorite")
class MyFavoriteActivity : BaseActivity() {

    // Must keep the same order as the fragment list: posts first, then articles.
    private val titles = arrayOf("动态", "文章")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_favorite)
        title = "我的收藏"
        val fragments = listOf<Fragment>(TimelineFavoriteFragment(), FavoriteArticleFragment())
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Builds the tabs from the adapter's count and page titles.
        tab_layout.setupWithViewPager(view_pager)
    }
}
