/*
 * Hosts a checklist screen that subclasses specialise by supplying a code, a header image, a help
 * dialog, share text and analytics hooks. initData registers with EventBus and asks the view model
 * for the progress data and the title list for that code. When the titles arrive, one detail
 * fragment is added per title and the ViewPager is bound to the tab layout. Tab clicks and swipes
 * set selectType, which is reported once paging settles. Bus events add items, fill and trigger
 * the share view, and open a progress dialog; a timer LiveData closes that dialog once 2.5 seconds
 * have passed and it is resumed.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list

import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyListDetailFragment
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnantListVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.OnClickReadyPregnantListViewListener
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.CheckListProgressDialog
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.CheckListProgressDialogCloseEvent
import com.veldatia.one.event.CommonShareEvent
import com.flyco.tablayout.listener.OnTabSelectListener
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.event.PregnancyShareEvent
import com.belnofen.common_library.model.pregnancy.PregnancyKnowledgeBean
import com.belnofen.common_library.model.pregnancy.PregnancyListPostRsp
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.pregnancy.PregnantPrepareListRsp
import com.belnofen.common_library.utils.BHTimingUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_pregnant_list.*

abstract class BasePregnancyListActivity : BaseCommonActivity<PregnantListVm>() {
    // Created in initData before the observers are set up, because the mTitleList observer appends
    // fragments to it.
    private var mAdapter: PregnancyFragmentPagerAdapter? = null
    // Sent with the share content and compared with CommonShareEvent.shareTag, so only shares
    // started from this screen are reported.
    private val share_tag = "pregnantlistactivity_share_tag"
    /**
     * 当前选择哪个页面
     */
    var mSelectItem = 0
    // Holds the swipe label by default. onTabSelect sets it to the tab-click label, and it is
    // reset after every idle report, so any settle not preceded by a tab click is reported as a
    // swipe.
    private var selectType = "滑动"

    private var dialogShowTime = 0L  //弹框显示时间
    // Non-null while the progress dialog is shown. This stops a second PregnancyListPostRsp from
    // opening another dialog.
    private var mDialog: CheckListProgressDialog? = null
    // Makes the initial jump to mSelectItem happen only on the first title-list emission.
    var isFirst = true

    override fun providerVM(): Class<PregnantListVm> {
        return PregnantListVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnant_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setNavigatorColor(R.color.color_FF6C65)
        mSelectItem = intent.getIntExtra("key_current_item", 0)
        // Both requests use the subclass code. Their results come back through mPrepareListData
        // and mTitleList, which initObserver watches.
        mVm.getPregnantListProgressData(getPregnantCode())
        mVm.getPregnantListData(getPregnantCode())
        mAdapter = PregnancyFragmentPagerAdapter(supportFragmentManager)

        initObserver()
        initListener()
        findViewById<ImageView>(R.id.img_top).setImageResource(getImgResource())
    }

    override fun loadData() {
    }

    private fun initObserver() {

        mVm.mPrepareListData.observe(this, Observer<PregnantListProgressRsp> {
            ready_pregnancy_list_view.setData(it)
        })

        // Appends one fragment per entry, tagged with the entry's code and the subclass code. A
        // null list adds nothing, but the adapter and tab binding still run.
        mVm.mTitleList.observe(this, Observer<MutableList<PregnantPrepareListRsp.ListBean.NameListBean>?> {
            if (null != it) {
                for (data in it) {
                    val fragment = PregnancyListDetailFragment.newInstance(data.code, getPregnantCode())
                    mAdapter?.addFragment(fragment, data.name)
                }
            }
            pregnancy_view_pager?.adapter = mAdapter
            common_tab_layout?.setViewPager(pregnancy_view_pager)
            pregnancy_view_pager.offscreenPageLimit = 1

            // For example, with key_current_item 2 the pager moves to page 2 and onPageSelected
            // styles that tab. With 0 the pager is already on page 0, so onPageSelected does not
            // fire and setTabSelect is called directly.
            if (isFirst) {
                pregnancy_view_pager.currentItem = mSelectItem
                isFirst = false
                if (mSelectItem == 0) {
                    setTabSelect(mSelectItem)
                }
            }
        })
    }

    private fun initListener() {
        // onTabSelect only records the label; the page switch itself comes from the tab layout
        // being bound to the pager.
        common_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                selectType = "tab点击"
            }
        })
        pregnancy_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // 0 is ViewPager.SCROLL_STATE_IDLE, so one analytics call is made per completed
                // swipe or tab-driven move.
                if (state == 0) {
                    app_click_pregnant_todolist_detail(selectType)
                    selectType = "滑动"
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setTabSelect(position)
            }

        })

        setListener()
    }

    private fun setListener() {
        ready_pregnancy_list_view.setListener(object : OnClickReadyPregnantListViewListener {
            override fun onClickShowTipDialog() {
                showTipDialog()
            }
        })
    }


    /**
     * 设置 tab 选中态
     */
    private fun setTabSelect(position: Int) {
        // Any exception, such as a position outside the title list, is swallowed and leaves the
        // tab styling unchanged.
        try {
            mVm.mTitleList.value?.let {
                val code = it[position].code
                // The selected entry's code picks the indicator colour. All titles are then set to
                // the normal typeface and only the selected one is made bold.
                common_tab_layout?.setIndicatorColor(PregnancyListConst.getCodeColor(code))
                for (i in it.indices) {
                    common_tab_layout?.getTitleView(i)?.typeface = Typeface.DEFAULT
                }
                common_tab_layout?.getTitleView(position)?.typeface = Typeface.DEFAULT_BOLD
            }
        } catch (e: Exception) {

        }
    }

    // A knowledge item posted on the bus becomes an add request for this screen's code; a null
    // event is ignored.
    fun onEventMainThread(addRsp: PregnancyKnowledgeBean?) {
        if (null != addRsp) {
            mVm.postPreMotherCheckListAdd(addRsp, getPregnantCode())
        }
    }

    fun onEventMainThread(rsp: PregnancyPrepareDialogRsp?) {
        if (null != rsp) {
            pregnancy_share_view.setData(rsp)
        }
    }

    // The share text comes from the subclass, and share_tag lets the CommonShareEvent handler
    // match the result.
    fun onEventMainThread(event: PregnancyShareEvent?) {
        pregnancy_share_view.shareContent(this, share_tag, getPregnantShareText())
    }

    fun onEventMainThread(event: CommonShareEvent?) {
        event?.let {
            if (share_tag == event.shareTag) {
                app_share_pregnant_todolist_guide(it.sharePlatform)
            }
        }
    }

    // Shows the progress dialog for an add response, but only when none is open. The show time is
    // recorded, and the timer observer is removed before being re-added so it is never registered
    // twice.
    fun onEventMainThread(rsp: PregnancyListPostRsp?) {
        if (null != rsp) {
            if (null == mDialog) {
                dialogShowTime = TimeUtils.getRealTimeNow()
                val dialog = CheckListProgressDialog.newInstance(rsp)
                mDialog = dialog
                mDialog?.show(this, supportFragmentManager, "CheckListProgressDialog")
                BHTimingUtils.liveData?.removeObserver(mObserver)
                BHTimingUtils.liveData?.observe(this, mObserver)
            }
        }
    }

    // Closing the dialog stops the timer observer and clears mDialog, so the next add response can
    // open a new dialog.
    fun onEventMainThread(event: CheckListProgressDialogCloseEvent?) {
        BHTimingUtils.liveData?.removeObserver(mObserver)
        mDialog = null
    }

    // Timer ticks are ignored while no dialog is held.
    private val mObserver = Observer<Long> { t ->
        mDialog?.let { makeDialogDismiss(t) }
    }

    /**
     * 让弹框消失，未满2.5秒不消失
     */
    private fun makeDialogDismiss(it: Long?) {
        val current = it
        if (null != current) {
            // For example, shown at 10000 and ticked at 12000 gives 2000 < 2500, so the dialog
            // stays. A tick at 12600 gives 2600, so it closes, provided the fragment is resumed;
            // otherwise the observer stays and the check repeats on the next tick.
            if (current - dialogShowTime >= 2500) {
                if (null != mDialog) {
                    if (mDialog!!.isResumed) {
                        mDialog!!.dismiss()
                        mDialog = null
                        BHTimingUtils.liveData?.removeObserver(mObserver)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus, matching the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    // Hooks each subclass must supply: the header drawable, the checklist code sent to every
    // request and fragment, the help dialog, the share text, and the two analytics calls.
    abstract fun getImgResource(): Int
    abstract fun getPregnantCode(): Int
    abstract fun showTipDialog()
    abstract fun getPregnantShareText(): ShareText
    abstract fun app_click_pregnant_todolist_detail(selectType: String)
    abstract fun app_share_pregnant_todolist_guide(sharePlatform: String?)
}
