/*
 * Drives a daily water-intake screen. The view model holds cup size, target, fill percentage,
 * selected date and the day's record detail as observable values, and the observers here redraw
 * the matching views whenever one changes. User actions such as the toolbar arrows, calendar picks
 * and the add-cup button change the date string mVm.recordOn and then ask the view model to
 * reload, so that string is the state every path reads and writes. Cup and target values arriving
 * on LiveDataBus keys are forwarded to the view model. When the screen is destroyed it posts a
 * WaterRefreshEvent on EventBus.
 */
package com.veldatia.one.app.tools.water.ui

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.one.app.tools.water.bean.DrinkWaterMainVM
import com.veldatia.one.app.tools.water.entity.WaterRecordDetail
import com.veldatia.one.app.tools.water.entity.WaterRecordDetailData
import com.veldatia.one.app.tools.water.event.WaterRefreshEvent
import com.veldatia.one.app.tools.water.toRecommendAmountWaterActivity
import com.veldatia.one.app.tools.water.ui.dialog.DrinkRecordDialog
import com.veldatia.tools_library.water_record.ui.dialog.DrinkWaterCalendarFragment
import com.veldatia.tools_library.water_record.ui.dialog.WaterCupCapacityDialog
import com.veldatia.one.app.tools.water.ui.dialog.WaterSettingMenuDialogFragment
import com.veldatia.tools_library.water_record.ui.dialog.WaterTargetDialog
import com.veldatia.tools_library.water_record.ui.dialog.callback.OnDateClickListener
import com.veldatia.one.app.tools.water.ui.viewbinder.DrinkWaterRecordVB
import com.veldatia.one.app.tools.water.ui.widget.WaterCupView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.net.SensorsApi
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

@Route(path = "/app/drink_water_main")
class DrinkWaterMainActivity : BaseCommonActivity<DrinkWaterMainVM>() {

    /**
     * Created once in initView and reused; a tap on the date label in the toolbar shows or
     * dismisses it.
     */
    private var drinkWaterCalendarFragment: DrinkWaterCalendarFragment? = null

    /**
     * Date label inside the custom toolbar view; it stays null until initToolsBar runs, which is
     * why setDate writes to it with ?.
     */
    private var tvDate: TextView? = null

    /**
     * Backing list handed to the adapter at construction; hasRecord clears and refills this same
     * list in place instead of replacing it.
     */
    private val recordItem: Items = Items()

    private val recordListAdapter: MultiTypeAdapter = MultiTypeAdapter(recordItem)

    /**
     * Date of the last add that went through. The add-cup click compares it with mVm.recordOn to
     * decide whether to ask for confirmation. It starts as "", so it does not match any selected
     * date until the first add.
     */
    var oldRecordOn: String? = ""

    /**
     * Row binder for record items; its delete callback hands the tapped record's id to the view
     * model, and hasRecord gives it the current row count.
     */
    private val drinkWaterRecordVB: DrinkWaterRecordVB = DrinkWaterRecordVB { recordId ->
        mVm.deleteWaterRecords(this, recordId)
    }

    /**
     * Registers every observer first and calls mVm.initData as the last step.
     */
    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // Reports a view of the drink homepage through SensorsApi.
        SensorsApi.app_view_drink_homepage()

        //水杯容量改变
        LiveDataBus.get().with("key_water_cup_capacity_event", Int::class.java).observe(this, Observer {
            // Null values from the bus are dropped, so the view model only receives real
            // capacities.
            if (it != null) {
                mVm.setWaterCupCapacity(it, this)
            }
        })

        //修改目标的容量
        LiveDataBus.get().with("key_capacity_target_event", Int::class.java).observe(this, Observer {
            // Same null filter for the target value posted under its own bus key.
            if (it != null) {
                mVm.setTargetCapacity(it, this)
            }
        })

        //当前用户改变容量
        mVm.mWaterCupCapacity.observe(this, Observer { capacity ->
            val tvCapacity = findViewById<TextView>(R.id.tv_cup_capacity)
            // Example: a capacity of 250 is shown as "250ml".
            tvCapacity.text = "${capacity}ml"
        })

        //设置目标值改变
        mVm.mTargetCapacity.observe(this, Observer { target ->
            val tvTarget = findViewById<TextView>(R.id.tv_target)
            tvTarget.text = "${target}ml"
        })

        //当前饮用占比改变
        mVm.mPercentage.observe(this, Observer { percentage ->
            if (percentage != null) {
                val waterCupVew = findViewById<WaterCupView>(R.id.water_view)
                // The cup drawing is updated only for non-null percentages.
                waterCupVew.setPercentage(percentage)
            }

        })

        //选中日期改变
        mVm.recordOnEvent.observe(this, Observer {
            // May receive null; setDate passes it straight to the date helpers.
            setDate(it)
        })

        //饮用详情改变
        mVm.waterRecordDetailData.observe(this, Observer {
            if (it != null) {
                setWaterRecordDetail(it)
            }
        })

        mVm.initData()
    }

    /**
     * Makes two separate choices. The list or the empty placeholder is picked by whether details
     * is empty. The summary area is picked by whether mVm.recordOn is today, not by any date
     * carried in data.
     */
    private fun setWaterRecordDetail(data: WaterRecordDetailData) {
        if (ListUtil.isEmpty(data.details)) {
            noRecord()
        } else {
            hasRecord(data)
        }

        if (DateFormatUtils.isToday(mVm.recordOn)) {
            setTodayGoal(data)
        } else {
            setGoalOfDay(data)
        }
    }

    private fun noRecord() {
        val empty = findViewById<TextView>(R.id.tv_empty_record)
        empty.visibility = View.VISIBLE
        val recordList = findViewById<RecyclerView>(R.id.record_list)
        recordList.visibility = View.GONE
    }

    private fun hasRecord(data: WaterRecordDetailData) {
        // The binder gets the number of entries before the list is refilled.
        drinkWaterRecordVB.setCount(ListUtil.getSize(data.details))
        val empty = findViewById<TextView>(R.id.tv_empty_record)
        empty.visibility = View.GONE
        val recordList = findViewById<RecyclerView>(R.id.record_list)
        recordList.visibility = View.VISIBLE
        // Clear, refill, then notify, so the adapter never shows a mix of old and new rows.
        recordItem.clear()
        data.details?.let { recordItem.addAll(it) }
        recordListAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun setTodayGoal(data: WaterRecordDetailData) {
        val tvTargetTitle = findViewById<TextView>(R.id.tv_target_title)
        tvTargetTitle.text = "今日目标"
        val ivTarget = findViewById<ImageView>(R.id.iv_target)
        ivTarget.visibility = View.VISIBLE
        // Only the exact string "finished" counts as reaching the goal; any other value, including
        // null, shows how much is left.
        if (data.drink_type == "finished") {
            goalReached(data)
        } else {
            notReachGoal(data)
        }
    }

    /**
     * Hides the cup-count unit and the millilitre detail, shows the finished mark, and prints the
     * amount drunk in place of the remaining cups.
     */
    @SuppressLint("SetTextI18n")
    private fun goalReached(data: WaterRecordDetailData) {
        val tvUnit = findViewById<TextView>(R.id.tv_unit)
        tvUnit.visibility = View.GONE
        val tvMl = findViewById<TextView>(R.id.tv_ml)
        tvMl.visibility = View.GONE
        val ivFinished = findViewById<ImageView>(R.id.iv_finished)
        ivFinished.visibility = View.VISIBLE

        val tvStatus = findViewById<TextView>(R.id.tv_status)
        tvStatus.text = "已喝"

        val tvCount = findViewById<TextView>(R.id.tv_count)
        tvCount.text = "${data.drink_ml}ml"
    }

    @SuppressLint("SetTextI18n")
    private fun notReachGoal(data: WaterRecordDetailData) {
        val tvUnit = findViewById<TextView>(R.id.tv_unit)
        tvUnit.visibility = View.VISIBLE
        val tvMl = findViewById<TextView>(R.id.tv_ml)
        tvMl.visibility = View.VISIBLE
        val ivFinished = findViewById<ImageView>(R.id.iv_finished)
        ivFinished.visibility = View.GONE

        val tvStatus = findViewById<TextView>(R.id.tv_status)
        tvStatus.text = "再喝"

        // Remaining cups are (target - drunk) divided by the cup capacity as a float, shown with
        // one decimal. Example: a target of 2000, 1250 drunk and a 300 ml cup gives 750 / 300 =
        // 2.5, so the count reads "2.5", followed by "杯" and "  (750ml)". An unknown capacity
        // makes the divisor 0.
        val size = NumberUtils.formatFloatWithOneDot((data.target_ml - data.drink_ml) / (mVm.mWaterCupCapacity.value ?: 0).toFloat())
        val tvCount = findViewById<TextView>(R.id.tv_count)
        tvCount.text = size

        // tv_unit is the view already fetched as tvUnit; here its text is set to the cup unit.
        val tvCunUnit = findViewById<TextView>(R.id.tv_unit)
        tvCunUnit.text = "杯"
        val tvDetailMl = findViewById<TextView>(R.id.tv_ml)
        tvDetailMl.text = "  (${data.target_ml - data.drink_ml}ml)"
    }

    @SuppressLint("SetTextI18n")
    private fun setGoalOfDay(data: WaterRecordDetailData) {
        val ivTarget = findViewById<ImageView>(R.id.iv_target)
        ivTarget.visibility = View.GONE
        val tvTargetTitle = findViewById<TextView>(R.id.tv_target_title)
        tvTargetTitle.text = "当日目标"
        val tvUnit = findViewById<TextView>(R.id.tv_unit)
        tvUnit.visibility = View.GONE
        val tvMl = findViewById<TextView>(R.id.tv_ml)
        tvMl.visibility = View.GONE

        val tvStatus = findViewById<TextView>(R.id.tv_status)
        tvStatus.text = "已喝"

        val tvCount = findViewById<TextView>(R.id.tv_count)
        tvCount.text = "${data.drink_ml}ml"


        if (data.drink_type == "finished") {
            val ivFinished = findViewById<ImageView>(R.id.iv_finished)
            ivFinished.visibility = View.VISIBLE
        } else {
            val ivFinished = findViewById<ImageView>(R.id.iv_finished)
            ivFinished.visibility = View.GONE
        }
    }


    override fun providerVM(): Class<DrinkWaterMainVM> {
        return DrinkWaterMainVM::class.java
    }

    override fun initView() {

        // Both calendar callbacks store the date as yyyy-MM-dd, the same format the arrows and
        // DateFormatUtils calls use for recordOn, and then reload that day's detail.
        drinkWaterCalendarFragment = DrinkWaterCalendarFragment.newInstance().apply {
            setOnDateClickListener(object : OnDateClickListener {
                override fun onDateClick(date: Date) {
                    mVm.recordOn = DateFormatUtils.date2string(date, "yyyy-MM-dd")
                    mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
                }

                override fun onBackToTodayClick() {
                    mVm.recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                    mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
                }

            })
        }

        val recordList = findViewById<RecyclerView>(R.id.record_list)
        // Turns off nested scrolling for the record list.
        recordList?.isNestedScrollingEnabled = false
        recordList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recordList?.adapter = recordListAdapter

        // Rows are bound by item class, so only WaterRecordDetail entries placed in recordItem by
        // hasRecord get this binder.
        recordListAdapter.register(WaterRecordDetail::class.java, drinkWaterRecordVB)


        initToolsBar()

        // The capacity text and its icon open the same dialog, as do the target text and its icon
        // below.
        findViewById<TextView>(R.id.tv_cup_capacity).setOnAvoidMultipleClickListener {
            clickCupCapacity()
        }
        findViewById<ImageView>(R.id.iv_cup_capacity).setOnAvoidMultipleClickListener {
            clickCupCapacity()
        }

        findViewById<TextView>(R.id.tv_target).setOnAvoidMultipleClickListener {
            clickTargetCapacity()
        }
        findViewById<ImageView>(R.id.iv_target).setOnAvoidMultipleClickListener {
            clickTargetCapacity()
        }
        findViewById<FrameLayout>(R.id.fl_add_water).setOnAvoidMultipleClickListener {
            SensorsApi.app_click_add_water()
            // Today's adds go straight to the view model and remember the date. Other days go
            // through the confirmation dialog first.
            if (DateFormatUtils.isToday(mVm.recordOn)) {
                oldRecordOn = mVm.recordOn
                mVm.addCup(this)
            } else {
                // For a day other than today, the confirm dialog appears until an add to that date
                // is confirmed. oldRecordOn is set when the dialog is confirmed, so the next tap on
                // the same date adds a cup without asking.
                if (oldRecordOn != mVm.recordOn) {
                    DrinkRecordDialog().setMessage("本次记录将添加到${mVm.recordOn}").setOnClickListener {
                        oldRecordOn = mVm.recordOn
                        mVm.addCup(this)
                    }.show(supportFragmentManager, "DrinkRecordDialog")
                } else {
                    mVm.addCup(this)
                }
            }
        }
    }

    /**
     * The target can only be edited while today is selected, and no dialog opens until a target
     * value has been loaded. The dialog also receives mVm.recoDrink.
     */
    private fun clickTargetCapacity() {
        if (DateFormatUtils.isToday(mVm.recordOn)) {
            mVm.mTargetCapacity.value?.let { target ->
                WaterTargetDialog.newInstance(target, mVm.recoDrink).show(this, supportFragmentManager, "WaterTargetDialog")
            }
        }

    }

    /**
     * No dialog opens until the view model has a cup capacity.
     */
    private fun clickCupCapacity() {
        mVm.mWaterCupCapacity.value?.let { capacity ->
            WaterCupCapacityDialog.newInstance(capacity).show(this, supportFragmentManager, "WaterCupCapacityDialog")
        }
    }

    /**
     * Loads the detail for the current recordOn. If the repository flag is set, it opens the
     * recommendation screen once and then clears the flag so later loads skip it.
     */
    override fun loadData() {
        mVm.getWaterRecordDetail(this)

        if (UserRepositoryV2.routerRecommendAmountWater()) {
            toRecommendAmountWaterActivity()
            UserRepositoryV2.routerRecommendAmountWater(false)
        }
    }

    @SuppressLint("InflateParams")
    fun initToolsBar() {
        // Inflated without a parent because it is installed as the action bar's custom view below.
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.view_drink_water_toolbar, null)
        tvDate = toolbarView.findViewById(R.id.tv_date)
        val ivLast = toolbarView.findViewById<ImageView>(R.id.iv_last)
        val ivNext = toolbarView.findViewById<ImageView>(R.id.iv_next)

        ivLast?.setOnAvoidMultipleClickListener {
            // Going back has no lower bound; only the forward arrow is checked against today.
            val lastDay = DateFormatUtils.adjustDateByDay(mVm.recordOn, -1)
            mVm.recordOn = DateFormatUtils.date2string(lastDay, "yyyy-MM-dd")
            mVm.getWaterRecordDetail(this)
        }

        ivNext?.setOnAvoidMultipleClickListener {
            val nextDay = DateFormatUtils.adjustDateByDay(mVm.recordOn, 1)
            val nextStr = DateFormatUtils.date2string(nextDay, "yyyy-MM-dd")
            // A positive result means the next day is after today, so from today the forward arrow
            // only shows a toast and the selected date never moves into the future.
            val day = DateFormatUtils.calculateDayAfterToday(nextStr)
            if (day > 0) {
                //日期向未来移动
                switchFutureDates(nextStr)

            } else {
                switchDates(nextStr)
            }
        }

        // The custom toolbar and the calendar toggle are only wired when the activity has an
        // action bar.
        supportActionBar?.let {
            it.setDisplayShowCustomEnabled(true)
            it.setCustomView(toolbarView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            //设置日历点击事件
            tvDate?.setOnAvoidMultipleClickListener {
                drinkWaterCalendarFragment?.let {
                    // Each tap toggles the calendar. Before showing it, the current recordOn is
                    // passed in so the calendar opens on the selected date.
                    if (it.isVisible) {
                        it.dismissAllowingStateLoss()
                    } else {
                        it.setRecordOn(mVm.recordOn)
                        it.show(this, this.supportFragmentManager, "DietCalendarFragment")
                    }

                }
            }
        }
    }

    /**
     * Shows a toast only; recordOn and the loaded data stay unchanged.
     */
    private fun switchFutureDates(nextDay: String) {
        BHToastUtil.show("无法记录未来的日子")
    }

    /**
     * Moves the selection to the given day and reloads its detail.
     */
    private fun switchDates(nextDay: String) {
        mVm.recordOn = nextDay
        mVm.getWaterRecordDetail(this)
    }

    /**
     * Checks today, yesterday and tomorrow in that order and uses a relative label for the first
     * match. Any other date is shown as month and day in the "M月d日" pattern, without leading
     * zeros.
     */
    fun setDate(recordOn: String?) {
        if (DateFormatUtils.isToday(recordOn)) {
            tvDate?.text = "今天"
        } else {
            if (DateFormatUtils.isYeterday(recordOn)) {
                tvDate?.text = "昨天"
            } else {
                if (DateFormatUtils.isTomorrow(recordOn)) {
                    tvDate?.text = "明天"
                } else {
                    tvDate?.text = DateFormatUtils.string2String(recordOn, "M月d日")
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_drink_water_main
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the water-record menu whose settings item is handled below.
        menuInflater.inflate(R.menu.menu_water_record, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The settings item opens the settings dialog and consumes the event; other items fall
            // through to the base class.
            R.id.action_setting -> {
                WaterSettingMenuDialogFragment.newInstance().show(this, supportFragmentManager, "WaterSettingMenuDialogFragment")
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroy() {
        // Posts WaterRefreshEvent before the base teardown, so EventBus subscribers receive it
        // whenever this screen is destroyed.
        EventBus.getDefault().post(WaterRefreshEvent())
        super.onDestroy()
    }
}
