/*
 * Shows one baby's growth data as a two-page pager, with records at index 0 and the curve at index
 * 1, and keeps the two tab titles' selected state in step with tab clicks. ARouter fills the baby
 * id and starting page, then the view model loads baby resources. The fragments and the pager are
 * built only when that LiveData emits, so the starting index must be settled first.
 * currentPosition is updated by the pager, saved across recreation, and read on orientation
 * changes. A settings menu appears only for a stored weight scale with a serial, and is rebuilt on
 * ClaimRedDotEvent.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.arch.lifecycle.Observer
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyGrowthRecordVM
import com.veldatia.one.app.tools.weight.ui.dialog.WeightSettingMenuDialogFragment
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.ClaimRedDotEvent
import com.belnofen.common_library.extensionfunc.setBabyThemeColor
import com.belnofen.common_library.utils.lifecycle.EventBusObserver
import com.belnofen.common_library.utils.lifecycle.LiveLifecycleManager
import kotlinx.android.synthetic.main.activity_growth_record_v2.*
import kotlin.jvm.JvmField

@Route(path = "/app/baby/baby_growth_record")
class BabyGrowthRecordActivityV2 : BaseVMActivity<BabyGrowthRecordVM>() {

    @Autowired(name = "baby_id_key")
    @JvmField var babyId = 0

    /**
     * Page index: 0 is records and 1 is curve. It is set from the route, then from saved state,
     * then by the page-change listener.
     */
    @Autowired(name = "growth_record_type")
    @JvmField var currentPosition = 0

    /**
     * Filled by initFragment with the records fragment first and the curve fragment second, so
     * list positions match the tab indices.
     */
    private val mFragmentList: MutableList<Fragment> = mutableListOf()

    companion object {

        const val CURRENT_POSITION = "current_position"
    }

    override fun providerVM(): Class<BabyGrowthRecordVM> = BabyGrowthRecordVM::class.java

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before babyId or currentPosition is read, because those fields stay 0 until
        // injected.
        ARouter.getInstance().inject(this)

        // Ties an EventBus observer to this activity's lifecycle, so onEventMainThread can receive
        // ClaimRedDotEvent.
        LiveLifecycleManager.Builder(this)
                .addObserver(EventBusObserver())
                .register()

        // A route value of 0 can't be told apart from none, so the saved index is used only then.
        // A non-zero route value, such as 1, wins over the saved one.
        if (currentPosition == 0) {
            currentPosition = savedInstanceState?.getInt(CURRENT_POSITION) ?: 0
        }

        initData()

        // The pager stays empty until getBabyResources delivers a value.
        mVm.babyResources.observe(this, Observer {
            initFragment()
            initViewPager()
        })

        mVm.getBabyResources(babyId)
    }

    fun initData() {
        hideAppBar()
        appbarGrowth?.setBabyThemeColor()
        toolbarGrowth?.setBabyThemeColor()
        title = ""
        toolbarGrowth?.apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeButtonEnabled(true)
            }
        }

        // Pads the app bar by the status bar height on KitKat and later, so the toolbar starts
        // below the status bar.
        appbarGrowth?.setPadding(0, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) statusBarHeight else 0, 0, 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appbarGrowth?.elevation = 3f
        }

        // Each tab analytics-logs, moves the pager, then sets both titles' selected state itself.
        // currentPosition follows through the pager listener.
        tv_record_title?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_view_growth_records()
            viewpager?.currentItem = 0
            tv_record_title?.isSelected = true
            tv_curve_title?.isSelected = false
        }

        tv_curve_title?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_view_growth_chart()
            viewpager?.currentItem = 1
            tv_record_title?.isSelected = false
            tv_curve_title?.isSelected = true
        }

        ic_calendar?.setOnAvoidMultipleClickListener {
        }
    }

    private fun initFragment() {
        // Passes whatever babyResources currently holds, which may be null.
        val fragment = BabyGrowthRecordFragmentV2.newInstance(babyId, mVm.babyResources.value)
        mFragmentList.add(fragment)
        mFragmentList.add(BabyGrowthCurveFragmentV2.newInstance(babyId))
    }

    private fun initViewPager() {
        val adapter = ArrayPagerAdapter(supportFragmentManager, mFragmentList, arrayOf())
        viewpager?.adapter = adapter
        // The limit equals the page count, so both pages are kept alive and switching tabs doesn't
        // recreate them.
        viewpager?.offscreenPageLimit = mFragmentList.size
        viewpager?.currentItem = currentPosition

        // Any non-zero index selects the curve tab.
        if (currentPosition == 0) {
            tv_record_title?.isSelected = true
            tv_curve_title?.isSelected = false
        } else {
            tv_record_title?.isSelected = false
            tv_curve_title?.isSelected = true
        }

        // Only records the index for saving and for orientation handling. The title selection
        // isn't changed here.
        viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt(CURRENT_POSITION, currentPosition)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only on the curve page: landscape hides constraint_layout and portrait shows it again.
        // Other orientation values leave it unchanged.
        if (currentPosition == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                constraint_layout?.visibility = View.GONE
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                constraint_layout?.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_growth_record_v2
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val device = OnePreference.getWeightScale()
        device?.let {
            // The settings item is inflated only when a scale is stored and its sn is non-empty.
            // The stored red-dot flag picks which icon it uses.
            if (!TextUtils.isEmpty(device.sn)) {
                menuInflater.inflate(R.menu.menu_setting_white, menu)
                menu?.findItem(R.id.action_setting)?.setIcon(if (UserRepository.getBooleanValue("show_weight_claim_red_dots", false)) R.drawable.common_set_white_img_red_dot else R.drawable.common_set_white_img)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_setting) {
            WeightSettingMenuDialogFragment.newInstance(false).show(this, supportFragmentManager, "WeightSettingMenuDialogFragment")
        }
        return super.onOptionsItemSelected(item)
    }

    fun onEventMainThread(event: ClaimRedDotEvent?) {
        // Rebuilding the menu reruns onCreateOptionsMenu, which picks the red-dot icon again from
        // the stored flag.
        supportInvalidateOptionsMenu()
    }

    /**
     * Public, so other code can ask the view model to close this baby's resources.
     */
    fun closeBabyResource() {
        mVm.closeBabyResources(babyId)
    }

}
