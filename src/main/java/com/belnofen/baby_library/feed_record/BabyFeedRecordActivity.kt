/*
 * Hosts the baby feeding-record screen. It reads the baby id and month from the launching intent
 * and takes the current family role's token, then adds one record fragment only when both the id
 * and the token are non-empty. Picking a date in the calendar dialog stores it in mStartDate and
 * passes it, with mType, to the fragment's refreshData. The bottom buttons hide the tip image and
 * open other baby screens. Between onCreate and onDestroy the activity is registered on the
 * default EventBus and receives tip-visibility events on the main thread.
 */
package com.belnofen.baby_library.feed_record

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.newInstance
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyFeedRecordCalendarDialog
import com.belnofen.baby_library.feed_record.bean.BabyFeedRecordTipEvent
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.baby_library.feed_record.fragment.BabyFeedRecordFragment
import com.belnofen.baby_library.feed_record.vm.BabyFeedRecordVM
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.router.tools.baby.toBabyDailyPatternActivity
import com.belnofen.common_library.router.tools.baby.toBabyDiaperHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyFoodHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyMilkHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabySleepHomeActivity
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import java.util.Date

@Route(path = "/baby/feed_record")
class BabyFeedRecordActivity : BaseVMActivity<BabyFeedRecordVM>() {

    /**
     * Filled from the "baby_id_key" extra by ARouter.inject in initData; if it stays null or
     * empty, initFragment adds no fragment.
     */
    @Autowired(name = "baby_id_key")
    @JvmField
    var mBabyID: String? = null

    /**
     * Stays 0 when the extra is absent, because the injector passes the current value as the
     * default.
     */
    @Autowired(name = "baby_item_month")
    @JvmField
    var mBabyMonth: Int = 0

    /**
     * Either found by tag after recreation or created in initFragment; it stays null when the id
     * or the token is empty, and then refreshView does nothing.
     */
    private var babyRecordFragment: BabyFeedRecordFragment? = null

    /**
     * Type filter passed to both the calendar dialog and the fragment refresh; it starts as "all"
     * and nothing here changes it.
     */
    var mType: String? = "all"

    /**
     * Selected day as yyyy-MM-dd text. It is set to today when the activity object is built and
     * replaced by the calendar selection.
     */
    var mStartDate: String? = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")

    private var mBabyToken: String? = null


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_baby_feed_record, menu)
        return true
    }


    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_baby_calendar -> {
                // The dialog gets the current id, type and date, so it opens on the day already
                // selected.
                val fragment = BabyFeedRecordCalendarDialog.newInstance(mBabyID, mType, mStartDate)
                fragment.show(this, supportFragmentManager, "BabyCalendarFragment")
                //选择日期
                fragment.setListener(object : BabyRecordCalendarListener {
                    override fun setSelectDate(date: String?) {
                        mStartDate = date
                        refreshView()
                    }
                })
                // Both branches report the click to analytics; the calendar branch returns true to
                // consume the click.
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                true
            }
            else -> {
                val handled = super.onOptionsItemSelected(item)
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                handled
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshView() {
        // Does nothing if the fragment was never created.
        babyRecordFragment?.refreshData(mStartDate, mType)

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_feed_record
    }

    override fun providerVM(): Class<BabyFeedRecordVM> {
        return BabyFeedRecordVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before initFragment, which reads mBabyID and mBabyMonth.
        ARouter.getInstance().inject(this)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        // An empty token here keeps the fragment from being added.
        mBabyToken = FamilyRoleHelper.getCurrentRole().token
        initListener()
        initFragment()


    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_feed).setOnAvoidMultipleClickListener {
            hideTip()
            toBabyMilkHomeActivity(pageFrom = "baby_feeding_records_bottom")
        }

        findViewById<Button>(R.id.btn_food).setOnAvoidMultipleClickListener {
            hideTip()
            toBabyFoodHomeActivity(pageFrom = "baby_feeding_records_bottom")
        }

        findViewById<Button>(R.id.btn_sleep).setOnAvoidMultipleClickListener {
            hideTip()
            BabySensorsUtils.app_click_button("add_baby_sleep")
            toBabySleepHomeActivity(pageFrom = "baby_feeding_records_bottom")
        }

        findViewById<Button>(R.id.btn_nappy).setOnAvoidMultipleClickListener {
            hideTip()
            BabySensorsUtils.app_click_button("add_baby_diapers")
            toBabyDiaperHomeActivity(pageFrom = "baby_feeding_records_bottom")
        }

        findViewById<ImageView>(R.id.img_baby_feed_record_tip).setOnAvoidMultipleClickListener {
            hideTip()
        }

        findViewById<TextView>(R.id.tv_daily_pattern).setOnAvoidMultipleClickListener {
            SensorsApi.app_view_baby_daily_routine_chart()
            toBabyDailyPatternActivity(mBabyID)
        }
    }

    private fun initFragment() {
        // If either value is missing, the container stays empty.
        if (TextUtils.isEmpty(mBabyID) || TextUtils.isEmpty(mBabyToken)) {
            return
        }
        // After recreation the fragment manager may already hold the fragment under its class-name
        // tag; reusing it avoids adding a second copy.
        babyRecordFragment = supportFragmentManager.findFragmentByTag(BabyFeedRecordFragment::class.java.name) as? BabyFeedRecordFragment
        if (babyRecordFragment != null) {
            return
        }
        // The non-null assertions hold because both values were checked as non-empty above.
        babyRecordFragment = BabyFeedRecordFragment().newInstance("baby_id_key" to mBabyID!!, "baby_role_token" to mBabyToken!!, "baby_month" to mBabyMonth)
        // commitAllowingStateLoss lets the add run even after the state has been saved, but then
        // the add may not survive a restore.
        supportFragmentManager.beginTransaction().apply {
            // The tag is the fragment's class name, which matches the lookup above.
            add(R.id.fl_baby_feed_record, babyRecordFragment, babyRecordFragment?.javaClass?.name)
        }.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    /**
     *  隐藏提示
     */
    private fun hideTip() {
        // isShown is true only when the view and all of its ancestors are visible; a missing view
        // counts as not shown.
        val isShow = findViewById<ImageView>(R.id.img_baby_feed_record_tip)?.isShown ?: false
        if (isShow) {
            // Saving false under "feed_record_tip" records the dismissal. This only happens while
            // the tip is visible, so later clicks don't write the preference again.
            AccountPreference.setValueAndUKey("feed_record_tip", false)
            findViewById<ImageView>(R.id.img_baby_feed_record_tip)?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; isShow true sets the tip to
     * VISIBLE, and false sets it to GONE.
     */
    fun onEventMainThread(event: BabyFeedRecordTipEvent) {
        if (event.isShow) {
            findViewById<ImageView>(R.id.img_baby_feed_record_tip)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_baby_feed_record_tip)?.visibility = View.GONE
        }


    }

}
