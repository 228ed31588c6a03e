/*
 * Once it first becomes visible, this fragment fetches status categories and builds a tabbed pager
 * with one child fragment per category. The first channel gets a timeline card and each later
 * channel gets a category card keyed by its slug. A skeleton placeholder covers the layout until
 * the request succeeds. Once the request ends, a retry view replaces the pager and tabs only when
 * no child fragments exist. Refresh and scroll-to-top calls go to the current child after 200 ms,
 * if it handles them.
 */
package com.veldatia.one.status

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import com.veldatia.core.util.DataUtils
import com.veldatia.one.R
import com.veldatia.one.datalayer.StatusRepository
import com.veldatia.one.datalayer.utils.HttpSingleObserver
import com.veldatia.one.model.PostCategory
import com.veldatia.one.status.model.StatusCategoriesResult
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.veldatia.core.app.LazyInitFragment
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle
import com.veldatia.one.widgets.NestedViewPager
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import kotlinx.android.synthetic.main.fragment_choiceness.*

class ChoicenessFragment : LazyInitFragment(), IRefreshAndScrollHandle {
    // Created in initView and hidden on success, so initView must run before loadData's callback
    // or this lateinit access throws.
    private lateinit var mOccupied: SkeletonScreen
    // Pages of the pager in tab order, cleared and rebuilt on each non-empty result; its emptiness
    // decides whether the retry view shows.
    private val mFragmentList = mutableListOf<Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choiceness, container, false)
    }

    private fun initView() {
        tabLayout?.setTabTextColors(ContextCompat.getColor(context!!, R.color.light_font_color),
            ContextCompat.getColor(context!!, R.color.primary_green_color))
        tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        // Extending the pager's own tab listener keeps tab taps switching pages, while tapping the
        // already selected tab scrolls that page to the top.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onScrollTop()
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout?.let {
                    // Moves the tab bar back to zero vertical offset, so every page change shows
                    // it at its resting position.
                    ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, 0f)
                        .setDuration(250)
                        .start()
                }
            }
        })
        mOccupied = Skeleton.bind(llRootLayout)
            .load(R.layout.fragment_choiceness_skeleton)
            .shimmer(false)
            .show()
    }

    private fun loadData() {
        StatusRepository.listChoicenessCategories()
            .compose(bindToLifecycle<StatusCategoriesResult>())
            .doOnSubscribe {
                showLoading()
            }
            .doFinally {
                // show the retry view only when nothing has been loaded yet
                val isEmpty = DataUtils.isEmpty(mFragmentList)
                viewPager?.visibility = if (isEmpty) View.GONE else View.VISIBLE
                tabLayout?.visibility = if (isEmpty) View.GONE else View.VISIBLE
                vsConnectFailed?.visibility = if (isEmpty) View.VISIBLE else View.GONE
                view!!.findViewById<FrameLayout>(R.id.fl_connect_failed)?.visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
                // doFinally runs after both success and error, so this retry hook is attached
                // either way and simply repeats the whole fetch.
                view!!.findViewById<Button>(R.id.btn_connect_failed)?.setOnClickListener {
                    loadData()
                }
                dismissLoading()
            }
            .subscribe(HttpSingleObserver<StatusCategoriesResult>({ result ->
                mOccupied.hide()
                // A null result throws here, and the skeleton is already hidden by then.
                setUpTabView(result!!.channels)
            }))
    }

    private fun setUpTabView(channels: List<PostCategory>?) {
        if (!DataUtils.isEmpty(channels)) {
            this.mFragmentList.clear()
            val mTitleList = arrayOfNulls<String>(channels!!.size)
            // Position 0 always becomes the timeline fragment, and only its title is used; for
            // example, channels [A, B, C] give Timeline(A), Category(B.slug), Category(C.slug).
            mTitleList[0] = channels[0].title
            mFragmentList.add(TimelineCardFragment())
            // The range is empty when there is one channel, leaving only the timeline page.
            for (i in 1..channels.size - 1) {
                mTitleList[i] = channels[i].title
                mFragmentList.add(CategoryCardFragment.newInstance(channels[i].slug))
            }
            val mAdapter = ArrayPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
            viewPager?.adapter = mAdapter
            // Keeps every page alive off screen; three pages give a limit of two.
            viewPager?.offscreenPageLimit = mFragmentList.size - 1
            // Tabs are rebuilt from the adapter's page titles.
            tabLayout?.setupWithViewPager(viewPager)
        }
    }

    override fun onRefresh() {
        // Forwards only once pages exist, indexing the list by the pager's current position.
        if (viewPager != null && !DataUtils.isEmpty(mFragmentList)
            && viewPager!!.currentItem <= mFragmentList.size) {
            val f = mFragmentList[viewPager!!.currentItem]
            if (f is IRefreshAndScrollHandle) {
                viewPager?.postDelayed({ f.onRefresh() }, 200)
            }
        }
    }

    override fun onScrollTop() {
        if (viewPager != null && !DataUtils.isEmpty(mFragmentList)
            && viewPager!!.currentItem <= mFragmentList.size) {
            val f = mFragmentList[viewPager!!.currentItem]
            if (f is IRefreshAndScrollHandle) {
                viewPager?.postDelayed({
                    f.onScrollTop()
                    tabLayout?.let {
                        ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, 0f)
                            .setDuration(250)
                            .start()
                    }
                }, 200)
            }
        }
    }

    // Builds the views and then starts the fetch, in that order, on first visibility only.
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
        loadData()
    }
}
