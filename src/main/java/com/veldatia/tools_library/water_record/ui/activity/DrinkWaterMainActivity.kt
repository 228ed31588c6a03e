/*
 * Shows one day's water intake: a date label in a custom toolbar, cup size, daily target, a
 * fill-percentage view, the list of drink records and whether the goal is met. initData subscribes
 * to bus keys and to the view model's LiveData, and loadData asks the view model for the day in
 * mVm.recordOn. Each WaterRecordDetailData that arrives passes through setWaterRecordDetail, which
 * picks the empty or list state and the today or other-day goal panel. Every date change writes
 * mVm.recordOn and then calls getWaterRecordDetail. The isAddWater flag, raised by the add button
 * and consumed once, decides whether reaching the goal plays the flying-badge animation or just
 * shows the badge.
 */
package com.veldatia.tools_library.water_record.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.toRecommendAmountWaterActivity
import com.veldatia.tools_library.water_record.bean.DrinkWaterMainVM
import com.veldatia.tools_library.water_record.entity.WaterChangeRecordTimeBody
import com.veldatia.tools_library.water_record.entity.WaterRecordDetail
import com.veldatia.tools_library.water_record.entity.WaterRecordDetailData
import com.veldatia.tools_library.water_record.event.WaterRefreshEvent
import com.veldatia.tools_library.water_record.ui.dialog.DrinkPickerTimeDialog
import com.veldatia.tools_library.water_record.ui.dialog.DrinkRecordDialog
import com.veldatia.tools_library.water_record.ui.dialog.DrinkWaterCalendarFragment
import com.veldatia.tools_library.water_record.ui.dialog.WaterCupCapacityDialog
import com.veldatia.tools_library.water_record.ui.dialog.WaterSettingMenuDialogFragment
import com.veldatia.tools_library.water_record.ui.dialog.WaterTargetDialog
import com.veldatia.tools_library.water_record.ui.dialog.callback.OnDateClickListener
import com.veldatia.tools_library.water_record.ui.viewbinder.DrinkWaterRecordVB
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_drink_water_main.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

/**
 * Registered under this path for ARouter navigation; the routed "type" extra lands in the type
 * field.
 */
@Route(path = "/tools_library/drink_water_main")
class DrinkWaterMainActivity : BaseCommonActivity<DrinkWaterMainVM>() {
    /**
     * Created once in initView and reused each time the date label toggles it.
     */
    private var drinkWaterCalendarFragment: DrinkWaterCalendarFragment? = null
    /**
     * Date label inside the toolbar's custom view; null until initToolsBar runs, so setDate writes
     * through safe calls.
     */
    private var tvDate: TextView? = null
    /**
     * Backing list shared with recordListAdapter; hasRecord clears and refills it, then notifies
     * the adapter.
     */
    private val recordItem = Items()
    private val recordListAdapter = MultiTypeAdapter(recordItem)
    /**
     * Built inside the delayed runnable; checked so a running animation is not restarted, and
     * cancelled when the goal is not met or the date changes.
     */
    private var goalFinishedAnim: AnimatorSet? = null
    /**
     * Kept so cancelGoalFinishedAnim can remove the posted runnable before it fires.
     */
    private var goalFinishedRunnable: Runnable? = null
    /**
     * Set by the add-water click and cleared by showGoalFinished or cancelGoalFinishedAnim, so it
     * triggers the animation at most once.
     */
    private var isAddWater = false
    /**
     * Last date an add was made or confirmed for; starts as "" so the first add on a past date
     * always asks for confirmation.
     */
    private var oldRecordOn: String? = ""

    /**
     * Filled by ARouter.inject in initData and handed to mVm.type in loadData.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String? = null
    /**
     * Row binder for WaterRecordDetail items; its callback deletes the row's record through the
     * view model.
     */
    private val drinkWaterRecordVB = DrinkWaterRecordVB {
        mVm.deleteWaterRecords(this@DrinkWaterMainActivity, it)
    }


    override fun getLayoutRes(): Int {
        return R.layout.act_drink_water_main
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // Runs first so the injected type is set before anything reads it.
        ARouter.getInstance().inject(this)
        SensorsApi.app_view_drink_homepage()
        // Any non-null cup capacity posted on this bus key is handed to the view model, which
        // updates mWaterCupCapacity.
        LiveDataBus.get().with(
            "key_water_cup_capacity_event",
            Int::class.java
        ).observe(this, Observer { cupCapacity ->
            if (cupCapacity != null) {
                mVm.setWaterCupCapacity(cupCapacity, this@DrinkWaterMainActivity)
            }
        })
        LiveDataBus.get().with("key_capacity_target_event", Int::class.java)
            .observe(this, Observer { targetCapacity ->
                if (targetCapacity != null) {
                    mVm.setTargetCapacity(targetCapacity, this@DrinkWaterMainActivity)
                }
            })
        // A record posted on this key opens a time picker seeded with its drink_at; whether the
        // picker is limited to today comes from mVm.recordOn.
        LiveDataBus.get().with(
            "show_change_drink_time_dialog_event",
            WaterRecordDetail::class.java
        )
            .observe(this, Observer { waterRecordDetail ->
                if (waterRecordDetail != null) {
                    DrinkPickerTimeDialog.getInstance(
                        DateFormatUtils.isToday(mVm.recordOn),
                        waterRecordDetail.drink_at
                    ) {
                        // The change body pairs the record's detail_id with the picked time and
                        // the day currently shown.
                        val body = WaterChangeRecordTimeBody()
                        body.detail_id = waterRecordDetail.detail_id
                        body.drink_at = it
                        body.record_on = mVm.recordOn
                        mVm.changeWaterRecord(this@DrinkWaterMainActivity, body)
                    }.show(this, supportFragmentManager, "DrinkPickerTimeDialog")
                }
            })
        // Cup size and target are rendered with an "ml" suffix each time the view model emits.
        mVm.mWaterCupCapacity.observe(this, Observer {
            tv_cup_capacity.text = "${it}ml"
        })
        mVm.mTargetCapacity.observe(this, Observer {
            tv_target.text = "${it}ml"
        })
        mVm.mPercentage.observe(this, Observer {
            if (it != null) {
                water_view.setPercentage(it)
            }
        })
        // Each change of the shown day rewrites the toolbar date label.
        mVm.recordOnEvent.observe(this, Observer {
            setDate(it)
        })
        // Null emissions are ignored, so the screen keeps its last state.
        mVm.waterRecordDetailData.observe(this, Observer { waterRecordDetailData ->
            if (waterRecordDetailData != null) {
                setWaterRecordDetail(waterRecordDetailData)
            }

        })
        // Called only after every observer above is registered.
        mVm.initData()
    }

    /**
     * Makes two independent choices: list versus empty message from details, and goal panel from
     * whether mVm.recordOn (not a field of the data) is today.
     */
    private fun setWaterRecordDetail(waterRecordDetailData: WaterRecordDetailData) {
        if (ListUtil.isEmpty(waterRecordDetailData.details)) {
            noRecord()
        } else {
            hasRecord(waterRecordDetailData)

        }
        if (DateFormatUtils.isToday(mVm.recordOn)) {
            setTodayGoal(waterRecordDetailData)
        } else {
            setGoalOfDay(waterRecordDetailData)

        }
    }

    private fun noRecord() {
        tv_empty_record.visibility = View.VISIBLE
        record_list.visibility = View.GONE
    }

    private fun hasRecord(waterRecordDetailData: WaterRecordDetailData) {
        // The binder gets the row count before the list is refilled.
        drinkWaterRecordVB.setCount(ListUtil.getSize(waterRecordDetailData.details))
        tv_empty_record.visibility = View.GONE
        record_list.visibility = View.VISIBLE
        recordItem.clear()
        // details may be null; the list then stays empty after the clear.
        waterRecordDetailData.details?.let {
            recordItem.addAll(it)
        }
        recordListAdapter.notifyDataSetChanged()

    }

    @SuppressLint("SetTextI18n")
    private fun setTodayGoal(waterRecordDetailData: WaterRecordDetailData) {
        // Only today's panel shows the target icon, matching clickTargetCapacity, which ignores
        // taps on other days.
        tv_target_title.text = "今日目标"
        iv_target.visibility = View.VISIBLE
        // Only drink_type "finished" counts as reached; any other value shows the remaining
        // amount.
        if (waterRecordDetailData.drink_type == "finished") {
            goalReached(waterRecordDetailData)
        } else {
            notReachGoal(waterRecordDetailData)

        }
    }

    @SuppressLint("SetTextI18n")
    private fun goalReached(waterRecordDetailData: WaterRecordDetailData) {
        tv_unit.visibility = View.GONE
        tv_ml.visibility = View.GONE
        tv_status.text = "已喝"
        tv_count.text = "${waterRecordDetailData.drink_ml}ml"
        showGoalFinished()
    }

    /**
     * Reads and clears isAddWater first, so a later refresh cannot replay the animation. A badge
     * already visible or a refresh not caused by an add just shows the static badge. Otherwise the
     * centre badge is hidden and the runnable is posted 200 ms later, then reads on-screen
     * positions and measured sizes.
     */
    private fun showGoalFinished() {
        val isAddWaterTemp = isAddWater
        isAddWater = false
        if (iv_finished.visibility == View.VISIBLE || !isAddWaterTemp) {
            iv_finished.visibility = View.VISIBLE
            return
        }
        if (goalFinishedAnim?.isRunning == true) {
            return
        }
        iv_finished_center.visibility = View.INVISIBLE
        val runnable = Runnable {
            val viewPos = IntArray(2)
            val winPos = IntArray(2)
            iv_finished_center.getLocationOnScreen(winPos)
            iv_finished.getLocationOnScreen(viewPos)
            // The end offset is the gap between the two badges' screen positions minus the
            // target's size; e.g. viewPos x 900, winPos x 500, width 120 gives translationX 280.
            val h = iv_finished.measuredHeight
            val w = iv_finished.measuredWidth

            val beforeAnimatorX = PropertyValuesHolder.ofFloat(
                "scaleX",
                0.5f,
                1f
            )
            val beforeAnimatorY = PropertyValuesHolder.ofFloat(
                "scaleY",
                0.5f,
                1f
            )
            // First stage pops the centre badge from half size to full over 200 ms, slowing down.
            val beforeAnimator: Animator =
                ObjectAnimator.ofPropertyValuesHolder(
                    iv_finished_center,
                    beforeAnimatorX,
                    beforeAnimatorY
                )
                    .setDuration(200)
            beforeAnimator.interpolator = DecelerateInterpolator()
            val translationXHolder = PropertyValuesHolder.ofFloat(
                "translationX",
                0f,
                viewPos[0] - winPos[0] - w.toFloat()
            )
            val translationYHolder = PropertyValuesHolder.ofFloat(
                "translationY",
                0f,
                viewPos[1] - winPos[1] - h.toFloat()
            )
            val scaleXHolder = PropertyValuesHolder.ofFloat(
                "scaleX",
                1f,
                0.34f
            )
            val scaleYHolder = PropertyValuesHolder.ofFloat(
                "scaleY",
                1f,
                0.34f
            )
            // Second stage moves the centre badge toward iv_finished and shrinks it to 0.34 over
            // 1000 ms, speeding up.
            val mainAnimator: Animator =
                ObjectAnimator.ofPropertyValuesHolder(
                    iv_finished_center,
                    translationXHolder,
                    translationYHolder,
                    scaleXHolder,
                    scaleYHolder
                )
                    .setDuration(1000)
            mainAnimator.interpolator = AccelerateInterpolator()
            // With play(...).before(...) the stages run in sequence, so this delay is a 300 ms
            // pause between them.
            mainAnimator.startDelay = 300
            goalFinishedAnim = AnimatorSet()
            goalFinishedAnim?.play(beforeAnimator)?.before(mainAnimator)
            goalFinishedAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    iv_finished_center.visibility = View.VISIBLE
                }

                // Resets every transform so the next run starts from the centre, then swaps to the
                // static badge.
                override fun onAnimationEnd(animation: Animator?) {
                    iv_finished_center.clearAnimation()
                    iv_finished_center.translationX = 0F
                    iv_finished_center.translationY = 0F
                    iv_finished_center.scaleX = 1F
                    iv_finished_center.scaleY = 1F
                    iv_finished_center.visibility = View.GONE

                    iv_finished.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
            goalFinishedAnim?.start()
        }
        goalFinishedRunnable = runnable
        iv_finished_center.postDelayed(runnable, 200)
    }

    @SuppressLint("SetTextI18n")
    private fun notReachGoal(waterRecordDetailData: WaterRecordDetailData) {
        tv_unit.visibility = View.VISIBLE
        tv_ml.visibility = View.VISIBLE
        // Cancel comes before hiding the badge because a started AnimatorSet that is cancelled
        // still calls onAnimationEnd, which sets iv_finished visible.
        goalFinishedAnim?.cancel()
        iv_finished.visibility = View.INVISIBLE
        tv_status.text = "再喝"
        // Remaining cups = (target_ml − drink_ml) / water_capacity with one decimal; e.g. target
        // 2000, drunk 800, cup 300 gives 4.0 cups and "(1200ml)".
        val water_capacity = waterRecordDetailData.water_capacity
        tv_count.text = NumberUtils.formatFloatWithOneDot(
            (waterRecordDetailData.target_ml - waterRecordDetailData.drink_ml).toFloat() / water_capacity

        )
        tv_unit.text = "杯"
        tv_ml.text = "  (${waterRecordDetailData.target_ml - waterRecordDetailData.drink_ml}ml)"
    }

    /**
     * Other days show only the amount drunk; the badge appears if finished, and it animates only
     * when an add on that day raised isAddWater.
     */
    @SuppressLint("SetTextI18n")
    private fun setGoalOfDay(waterRecordDetailData: WaterRecordDetailData) {
        iv_target.visibility = View.GONE
        tv_target_title.text = "当日目标"
        tv_unit.visibility = View.GONE
        tv_ml.visibility = View.GONE
        tv_status.text = "已喝"
        tv_count.text = "${waterRecordDetailData.drink_ml}ml"
        if (waterRecordDetailData.drink_type == "finished") {
            showGoalFinished()
        } else {
            goalFinishedAnim?.cancel()
            iv_finished.visibility = View.INVISIBLE
        }
    }

    /**
     * Today, yesterday and tomorrow get fixed labels; any other date is reformatted from recordOn
     * with a month/day pattern.
     */
    fun setDate(recordOn: String?) {
        when {
            DateFormatUtils.isToday(recordOn) -> tvDate?.text = "今天"
            DateFormatUtils.isYeterday(recordOn) -> tvDate?.text = "昨天"
            DateFormatUtils.isTomorrow(recordOn) -> tvDate?.text = "明天"
            else -> tvDate?.text = DateFormatUtils.string2String(recordOn, "M月d日")
        }
    }

    override fun providerVM(): Class<DrinkWaterMainVM> {
        return DrinkWaterMainVM::class.java
    }

    /**
     * Both calendar callbacks set recordOn as yyyy-MM-dd and reload; only a date pick cancels the
     * goal animation first.
     */
    override fun initView() {
        drinkWaterCalendarFragment = DrinkWaterCalendarFragment.newInstance()
        drinkWaterCalendarFragment?.setOnDateClickListener(object : OnDateClickListener {
            override fun onDateClick(date: Date) {
                cancelGoalFinishedAnim()
                mVm.recordOn = DateFormatUtils.date2string(date, "yyyy-MM-dd")
                mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
            }

            override fun onBackToTodayClick() {
                mVm.recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
            }
        })
        // Nested scrolling is turned off, so the list scrolls with its parent layout.
        record_list?.isNestedScrollingEnabled = false
        record_list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        record_list?.adapter = recordListAdapter
        // Rows are drawn by drinkWaterRecordVB for WaterRecordDetail items.
        recordListAdapter.register(WaterRecordDetail::class.java, drinkWaterRecordVB)
        initToolsBar()
        // Label and icon share one handler, for both cup size and target.
        tv_cup_capacity.setOnAvoidMultipleClickListener {
            clickCupCapacity()
        }
        iv_cup_capacity.setOnAvoidMultipleClickListener {
            clickCupCapacity()
        }

        tv_target.setOnAvoidMultipleClickListener {
            clickTargetCapacity()
        }
        iv_target.setOnAvoidMultipleClickListener {
            clickTargetCapacity()
        }
        // Today adds at once. A past date asks for confirmation once per distinct date, and
        // confirming records that date in oldRecordOn. E.g. after adding today then moving to
        // yesterday, the dialog appears; after confirming, further taps on yesterday add directly.
        // isAddWater is raised even if the dialog is dismissed.
        fl_add_water.setOnAvoidMultipleClickListener {
            isAddWater = true
            SensorsApi.app_click_add_water()
            if (DateFormatUtils.isToday(mVm.recordOn)) {
                oldRecordOn = mVm.recordOn
                mVm.addCup(this)
            } else {
                if (oldRecordOn != mVm.recordOn) {
                    DrinkRecordDialog()
                        .setMessage("本次记录将添加到" + mVm.recordOn)
                        .setOnClickListener {
                            oldRecordOn = mVm.recordOn
                            mVm.addCup(this)
                        }
                        .show(supportFragmentManager, "DrinkRecordDialog")
                } else {
                    mVm.addCup(this)
                }

            }
        }
    }

    /**
     * Opens the target dialog only for today and only once a target value is known, passing the
     * recommended amount alongside.
     */
    private fun clickTargetCapacity() {
        if (!DateFormatUtils.isToday(mVm.recordOn)) {
            return
        }
        mVm.mTargetCapacity.value?.let {
            WaterTargetDialog.newInstance(it, mVm.recoDrink)
                .show(this, supportFragmentManager, "WaterTargetDialog")
        }
    }

    /**
     * Unlike the target, cup size can be edited on any day, once a value is known.
     */
    private fun clickCupCapacity() {
        mVm.mWaterCupCapacity.value?.let {
            WaterCupCapacityDialog.newInstance(
                it
            )
                .show(this, supportFragmentManager, "WaterCupCapacityDialog")
        }
    }


    /**
     * Loads the current day, then opens the recommended-amount screen at most once: the repository
     * flag is cleared right after navigating.
     */
    override fun loadData() {
        mVm.type = type
        mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
        if (UserRepositoryV2.routerRecommendAmountWater()) {
            toRecommendAmountWaterActivity()
            UserRepositoryV2.routerRecommendAmountWater(false)

        }
    }

    @SuppressLint("InflateParams")
    fun initToolsBar() {
        // The toolbar's custom view holds the date label and the previous/next arrows.
        val customView: View = LayoutInflater.from(this).inflate(R.layout.view_drink_water_toolbar, null)
        tvDate = customView.findViewById(R.id.tv_date)
        customView.findViewById<ImageView>(R.id.iv_previous)?.setOnAvoidMultipleClickListener {
            cancelGoalFinishedAnim()
            // Previous always steps back one day; there is no lower bound.
            mVm.recordOn = DateFormatUtils.date2string(
                DateFormatUtils.adjustDateByDay(
                    mVm.recordOn, -1
                ), "yyyy-MM-dd"
            )
            mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
        }
        customView.findViewById<ImageView>(R.id.iv_next)?.setOnAvoidMultipleClickListener {
            cancelGoalFinishedAnim()
            // Next computes the following day as yyyy-MM-dd and moves only if
            // calculateDayAfterToday is 0 or less, i.e. today or earlier.
            val s = DateFormatUtils.date2string(
                DateFormatUtils.adjustDateByDay(
                    mVm.recordOn, 1
                ), "yyyy-MM-dd"
            )
            if (DateFormatUtils.calculateDayAfterToday(s) <= 0) {
                //今天及之前的日期可以记录
                switchDates(s)
            } else {
                //未来日期不能记录
                switchFutureDates(s)
            }
        }
        supportActionBar?.run {
            setDisplayShowCustomEnabled(true)

            // The custom view fills the action bar.
            this.setCustomView(
                customView, ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The date label toggles the calendar: it dismisses it if shown, otherwise seeds it
            // with the current day and shows it.
            tvDate?.setOnAvoidMultipleClickListener {
                drinkWaterCalendarFragment?.let {
                    if (it.isVisible) {
                        it.dismissAllowingStateLoss()
                    } else {
                        it.setRecordOn(mVm.recordOn)
                        it.show(this@DrinkWaterMainActivity, supportFragmentManager, "DietCalendarFragment")
                    }
                }
            }
        }
    }

    /**
     * Leaves the date unchanged and shows a toast.
     */
    private fun switchFutureDates(nextDay: String) {
        BHToastUtil.show("无法记录未来的日子")
    }

    /**
     * Writes the new day and reloads; the view model's events then refresh the label and panels.
     */
    private fun switchDates(nextDay: String) {
        mVm.recordOn = nextDay
        mVm.getWaterRecordDetail(this@DrinkWaterMainActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        // Inflates the menu that holds the settings action.
        inflater.inflate(R.menu.menu_water_record, menu)
        return true
    }

    /**
     * The settings item opens the settings dialog; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_setting -> {
                WaterSettingMenuDialogFragment.newInstance()
                    .show(this, supportFragmentManager, "WaterSettingMenuDialogFragment")
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    }

    /**
     * Stops any pending or running badge animation, then posts a WaterRefreshEvent on the default
     * EventBus before the base teardown.
     */
    override fun onDestroy() {
        cancelGoalFinishedAnim()
        EventBus.getDefault().post(WaterRefreshEvent())
        super.onDestroy()
    }

    /**
     * Clears the add flag, drops the posted runnable if it has not run, and cancels the animation
     * set.
     */
    private fun cancelGoalFinishedAnim() {
        isAddWater = false
        goalFinishedRunnable?.let { iv_finished_center.removeCallbacks(it) }
        goalFinishedRunnable = null
        goalFinishedAnim?.cancel()
    }
}
