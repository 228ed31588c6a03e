/*
 * Shows the pregnancy checklist as a tab strip over a pager with one detail fragment per category,
 * plus a progress summary and a share view. initData asks the view model for progress and list
 * data, then wires LiveData observers that build the pages when titles arrive. Tab taps and swipes
 * feed setTabSelect for highlighting and an analytics report when scrolling settles. EventBus
 * messages add checklist items, fill the share view, start sharing and record shares tagged by
 * this screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity

import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyListDetailFragment
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnantListVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.ReadyPregnantListView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PregnancyListShareView
import com.veldatia.one.event.CommonShareEvent
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.event.PregnancyShareEvent
import com.belnofen.common_library.model.pregnancy.PregnancyKnowledgeBean
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import de.greenrobot.event.EventBus

/**
 * 孕期清单主页面
 */
@Route(path = "/common/pregnant_list")
class PregnantListActivity : BaseCommonActivity<PregnantListVm>() {

    /**
     * Created in initData before the observers are attached. The title observer appends one
     * fragment per title to it.
     */
    private var mAdapter: BaseFragmentPagerAdapter? = null

    /**
     * Passed to the share view and matched against CommonShareEvent.shareTag, so only shares
     * started here are reported.
     */
    private val share_tag = "pregnantlistactivity_share_tag"

    /**
     * 所有场景默认写死一个值
     */
    private val category = "all"
    /**
     * Starting page index from the "key_current_item" extra, defaulting to 0. It is applied only
     * on the first title emission.
     */
    var mSelectItem = 0
    /**
     * Ensures the starting page is set once, so later title emissions do not move the user back.
     */
    var isFirst = true

    /**
     * Analytics label for the next page change. It is "滑动" by default, set to "tab点击" by a tab
     * tap, and reset after each settle.
     */
    private var selectType = "滑动"

    override fun providerVM(): Class<PregnantListVm> {
        return PregnantListVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorColor(R.color.color_FF6C65)
        mSelectItem = intent.getIntExtra("key_current_item", 0)
        mVm.getPregnantListProgressData()
        // Results come back through mPrepareListData and mTitleList, which initObserver watches.
        mVm.getPregnantListData(category)
        // The adapter must exist before initObserver runs, because the title observer adds
        // fragments to it.
        mAdapter = BaseFragmentPagerAdapter(supportFragmentManager)
        initObserver()
        initListener()
    }

    private fun initObserver() {
        mVm.mPrepareListData.observe(this, Observer {
            findViewById<ReadyPregnantListView>(R.id.ready_pregnancy_list_view)
                    .setData(it)
        })
        mVm.mTitleList.observe(this, Observer {
            it?.forEach { nameListBean ->
                val code = nameListBean.code
                val fragment = PregnancyListDetailFragment.newInstance(code)
                mAdapter?.addFragment(fragment, nameListBean.name)
            }
            // The adapter is attached before the tab layout is bound, because the tab layout takes
            // its titles from the pager's adapter.
            findViewById<ViewPager>(R.id.pregnancy_view_pager)?.adapter = mAdapter
            findViewById<SlidingTabLayout>(R.id.common_tab_layout)
                    ?.setViewPager(findViewById<ViewPager>(R.id.pregnancy_view_pager))
            val pregnancyViewPager = findViewById<ViewPager>(R.id.pregnancy_view_pager)
            // Keeps one page on each side of the current page alive.
            pregnancyViewPager.offscreenPageLimit = 1
            if (isFirst) {
                findViewById<ViewPager>(R.id.pregnancy_view_pager)
                        .currentItem = mSelectItem
                isFirst = false
                // Setting currentItem only fires onPageSelected when the page changes. For
                // example, with mSelectItem 2 the listener calls setTabSelect(2). With 0 the pager
                // is already on 0, so nothing fires and the highlight is applied directly.
                if (mSelectItem == 0) {
                    setTabSelect(mSelectItem)
                }
            }
        })
    }

    private fun initListener() {
        findViewById<SlidingTabLayout>(R.id.common_tab_layout)
                .setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        // Marks the coming page change as a tab tap. The next idle state reports
                        // it and resets the label.
                        selectType = "tab点击"
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
        findViewById<ViewPager>(R.id.pregnancy_view_pager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        // Reports once each time scrolling comes to rest, using the current label.
                        // It then restores the swipe label so the next change counts as a swipe
                        // unless a tab is tapped.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            PregnancySensorsUtils.app_click_pregnant_todolist_detail(selectType)
                            selectType = "滑动"
                        }
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Updates the indicator colour and bold title whenever the page changes,
                        // whether by swipe, tab tap or programmatic selection.
                        setTabSelect(position)
                    }
                })
    }

    private fun setTabSelect(position: Int) {
        try {
            // A null title list or an out-of-range position throws here. The empty catch swallows
            // it and leaves the tabs as they were.
            val mTitleList = mVm.mTitleList.value!!
            val mTitleCode = mTitleList[position].code
            findViewById<SlidingTabLayout>(R.id.common_tab_layout)
                    ?.setIndicatorColor(PregnancyListConst.getCodeColor(mTitleCode))
            // Resets every title to normal weight first, so only the selected one ends up bold.
            for (i in 0 until mTitleList.size) {
                findViewById<SlidingTabLayout>(R.id.common_tab_layout)
                        ?.getTitleView(i)
                        ?.setTypeface(Typeface.DEFAULT)
            }
            findViewById<SlidingTabLayout>(R.id.common_tab_layout)
                    ?.getTitleView(position)
                    ?.setTypeface(Typeface.DEFAULT_BOLD)
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration for the onEventMainThread handlers below. It is undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnant_list
    }

    /**
     * A posted PregnancyKnowledgeBean is handed to the view model to add to the checklist. A null
     * event is ignored.
     */
    fun onEventMainThread(event: PregnancyKnowledgeBean?) {
        event?.let {
            mVm.postPreMotherCheckListAdd(it)
        } ?: return
    }

    fun onEventMainThread(event: PregnancyPrepareDialogRsp?) {
        event?.let {
            // Fills the share view with the dialog content carried by the event.
            findViewById<PregnancyListShareView>(R.id.pregnancy_share_view)
                    .setData(it)
        }
    }

    fun onEventMainThread(event: PregnancyShareEvent?) {
        // Starts sharing with share_tag, so the resulting CommonShareEvent can be recognised in
        // the handler below.
        findViewById<PregnancyListShareView>(R.id.pregnancy_share_view)
                .shareContent(this, share_tag)
    }

    fun onEventMainThread(event: CommonShareEvent?) {
        // Ignores null events and shares tagged by other screens. Only this screen's shares are
        // reported with their platform.
        if (event != null && share_tag == event.shareTag) {
            val sharePlatform = event.sharePlatform
            PregnancySensorsUtils.app_share_pregnant_todolist_guide(sharePlatform)
        }
    }
}
