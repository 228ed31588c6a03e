/*
 * Shows the current fasting or eating period, counts it down live, and lets the user edit the
 * eating window or end the current period early. Data loaded by the view model arrives through
 * mData and setData binds it. setData also stores beginTime, endTime and total, which the timer
 * observer reads on every tick to redraw the countdown and progress ring. When the countdown runs
 * out, the observer asks the view model for fresh data once. mPeriodType, also set by setData,
 * decides what the main button does.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.home.ui.activity.diet.fasting.vm.FastingHomeVm
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.model.antiAge.Crd168DetailRsp
import com.belnofen.common_library.router.toFastingQActivity
import com.belnofen.common_library.router.toFastingTipActivity
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.ProgressCircleView
import com.belnofen.common_library.widgets.dialog.DatePickerV3Dialog

/**
 * 168断食首页
 *
 */
@Route(path = "/common/fasting_home")
class FastingHomeActivity : BaseToolbarWhiteActivity<FastingHomeVm>() {
    //跳转地址
    private var mDietUrl: String? = null
    /**
     * Length of the current period in seconds, derived from endTime minus beginTime, and used as
     * the denominator of the progress ring.
     */
    private var total: Long = 0
    private var beginTime: Long = 0L
    private var endTime: Long = 0L
    /**
     * One-shot guard so an expired period triggers a single reload, not one per tick; it is
     * re-armed as soon as a tick sees time remaining again.
     */
    private var canLoadData = true
    private var mPeriodType: String? = null
    /**
     * Whole minutes left in the current period, refreshed each tick and sent along with the
     * early-finish click events.
     */
    private var mRemain = 0L

    override fun getLayoutRes() = R.layout.activity_fasting_home

    override fun providerVM(): Class<FastingHomeVm> {
        return FastingHomeVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        initListener()
        // Each value posted to mData is bound by setData, so the screen follows every reload the
        // view model publishes.
        mVm.mData.observe(this, Observer { setData(it) })
        mVm.getData()
        BHTimingUtils.liveData?.observe(this, Observer {
            val currentTime = System.currentTimeMillis()
            // beginTime stays 0 until setData has run, so ticks before the first load are ignored.
            if (beginTime < 1L) return@Observer
            // Integer division truncates, and the +1 rounds up. With 90,500 ms left, 90500/1000 =
            // 90, plus 1 gives 91 s, shown as 00:01:31. The value only drops below zero once at
            // least two seconds have passed the end time.
            val endTotal = (endTime - currentTime) / 1000 + 1
            mRemain = endTotal / 60
            if (endTotal < 0L) {
                if (canLoadData) {
                    mVm.getData()
                    canLoadData = false
                }
            } else {
                canLoadData = true
                val second = endTotal % 60
                val min = (endTotal / 60) % 60
                // Example: 3725 s gives hour 1, min 2, second 5, shown as 01:02:05. Hours wrap at
                // 96.
                val hour = (endTotal / 60 / 60) % 96
                findViewById<TextView>(R.id.tv_remain_time)
                        .text =
                        "${String.format("%02d", hour.toInt())}:${String.format("%02d", min.toInt())}:${String.format("%02d", second.toInt())}"
                // Remaining share of the period, so the ring starts near 1 and shrinks towards 0.
                findViewById<ProgressCircleView>(R.id.progress_eat)
                        .setProgress(endTotal.toFloat() / total)
            }
        })
    }

    private fun setData(crd168DetailRsp: Crd168DetailRsp?) {
        crd168DetailRsp?.let {
            mDietUrl = it.url
            beginTime = TimeUtils.string2Millis(it.period_begin_time)
            endTime = TimeUtils.string2Millis(it.period_end_time)
            // Both timestamps are in milliseconds, so dividing by 1000 gives seconds, the same
            // unit the ticker uses for endTotal.
            total = (endTime - beginTime) / 1000
            findViewById<TextView>(R.id.tv_status).text = it.period.toString()
            findViewById<TextView>(R.id.tv_time).text =
                    "进食时间段 ${it.begin_time} ~ ${it.end_time}"
            findViewById<TextView>(R.id.tv_eat_tip).text = it.period_desc.toString()
            findViewById<Button>(R.id.btn_tip).text = it.button_title.toString()
            findViewById<TextView>(R.id.tv_tip).setNoEmptyTextV2(it.button_tip)
            mPeriodType = it.period_type
            // Fasting types show the fasting card and eating types show the eating tip. The
            // can_not_edit variants also disable the button. Any other type leaves the previous
            // styling and button state unchanged.
            when (it.period_type) {
                "can_fasting" -> {
                    setFastingTip(it)
                    setBtnStatus(true)
                }
                "can_eating" -> {
                    setEating()
                    setBtnStatus(true)
                }
                "can_not_edit_fasting" -> {
                    setFastingTip(it)
                    setBtnStatus(false)
                }
                "can_not_edit_eating" -> {
                    setEating()
                    setBtnStatus(false)
                }
            }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_edit).setOnAvoidMultipleClickListener {
            // The picker starts from the loaded begin_time and passes the chosen range to
            // updateTime.
            val dialog = DatePickerV3Dialog.newInstance(mVm.mData.value?.begin_time)
                    .setOnTimePickerListener { begin, end ->
                        mVm.updateTime(begin, end)
                    }
            dialog.show(this, supportFragmentManager, "DatePickerV3Dialog")
        }
        findViewById<View>(R.id.cl_fasting).setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_168_fast_explanation(mVm.currentPeriod)
            toFastingTipActivity(mVm.currentPeriod)
        }
        findViewById<TextView>(R.id.tv_see_detail).setOnAvoidMultipleClickListener {
            toRecipeDetail()
        }
        findViewById<Button>(R.id.btn_tip).setOnAvoidMultipleClickListener {
            // Only the two editable types open a confirmation dialog. For the can_not_edit types
            // the button is already disabled by setBtnStatus(false), and other values do nothing.
            when (mPeriodType) {
                "can_fasting" -> {
                    // Confirming logs the early finish together with the remaining minutes, then
                    // asks the view model to end fasting.
                    val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                        PregnancySensorsUtils.app_click_168_finish("fast", mRemain.toString())
                        mVm.finishFaSting()
                    })
                    val dialog = AlertDialog.Builder(activity)
                            .setMessage("是否提前结束今天的禁食阶段，开始进食？")
                            .setPositiveButton("确定", listener)
                            .setNegativeButton("取消", null)
                            .create()
                    dialog.show()
                    // Called only after show(), on the dialog that holds the wrapped listener.
                    listener.clearOnDetach(dialog)

                }
                "can_eating" -> {
                    // Same flow as the fasting branch, but logs "eat" and ends the eating period
                    // instead.
                    val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                        PregnancySensorsUtils.app_click_168_finish("eat", mRemain.toString())
                        mVm.finishEating()
                    })
                    val dialog = AlertDialog.Builder(activity)
                            .setMessage("是否提前结束今天的进食阶段，开始禁食？")
                            .setPositiveButton("确定", listener)
                            .setNegativeButton("取消", null)
                            .create()
                    dialog.show()
                    listener.clearOnDetach(dialog)
                }
            }
        }
    }

    /**
     * A disabled button also gets grey text, so its state is visible as well as unclickable.
     */
    private fun setBtnStatus(isOn: Boolean) {
        findViewById<Button>(R.id.btn_tip).let {
            it.isEnabled = isOn
            if (isOn) {
                it.setTextColor(Color.WHITE)
            } else {
                it.setTextColor(Color.parseColor("#A8ACBC"))
            }
        }
    }

    /**
     * Eating style hides the fasting card, shows the eating tip, and applies the eating palette to
     * the status text and progress gradient.
     */
    private fun setEating() {
        findViewById<View>(R.id.cl_fasting).visibility = View.GONE
        findViewById<View>(R.id.img_eat_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#58D1B0"))
        findViewById<ProgressCircleView>(R.id.progress_eat)
                .setGradientColor(Color.parseColor("#9BE2CF"), Color.parseColor("#58D1B0"))
    }

    /**
     * Fasting style is the reverse of setEating. It also fills in the current stage title and
     * subtitle from the response.
     */
    private fun setFastingTip(crd168DetailRsp: Crd168DetailRsp) {
        findViewById<View>(R.id.cl_fasting).visibility = View.VISIBLE
        findViewById<View>(R.id.img_eat_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF8973"))
        findViewById<TextView>(R.id.tv_current_state).text = "当前阶段：${crd168DetailRsp.period_title}"
        findViewById<TextView>(R.id.tv_current_time).text = "${crd168DetailRsp.period_second_title}"
        findViewById<ProgressCircleView>(R.id.progress_eat)
                .setGradientColor(Color.parseColor("#FFB5A7"), Color.parseColor("#FF8973"))
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_fasting_home, menu)
        return true
    }

    /**
     * Only the tip item is handled here; every other item falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_fasting_home_tip -> {
                toFastingQActivity()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    private fun toRecipeDetail() {
        // Does nothing until a response with a url has been bound.
        mDietUrl?.let {
            WebActivity.start(this@FastingHomeActivity, it)
        }
    }


}
