/*
 * Runs a timed Kegel training session as an ordered list of segments held in mVm.mList. When
 * beginTrain emits true, the first segment is loaded and the view model timer starts. Each
 * mTimeData emission then calls setCountDown, which takes delayTime off both the session total and
 * the current segment, moves to the next segment, and for "pulse" segments steps through timed
 * sub-phases. The right button's label also serves as the paused/running state. Completion, exit
 * and LiveDataBus events save progress through updateData and return to the Kegel home screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.VibrateUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view.KegelExitTipDialog
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view.KegelSuccessDialog
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.vm.KegelTrainVm
import com.veldatia.tools_library.kegel_record.toKegelHomeActivity
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.KegelUserCourseDetailBean
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.model.pregnancy.PulseBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.android.synthetic.main.activity_kegel_train.*
import kotlin.math.ceil

/**
 * 凯格尔 -> 开始训练
 */
@Route(path = "/common/kegel_train")
class KegelTrainActivity : BaseToolbarWhiteActivity<KegelTrainVm>() {

    //是否首次训练
    var mIsFirst: Boolean = false

    /**
     * Index into mVm.mList of the segment now playing; it only moves forward, in setCountDown.
     */
    var currentPosition = 0

    private var mCurrentBean: KegelUserCourseDetailBean? = null

    /**
     * Full length of the current segment, kept so the progress ratio can be formed as
     * currentRemain / currentDuration.
     */
    private var currentDuration: Long = 0L

    private var currentRemain: Long = 0L

    var mPulseRemain: Long = 0L //该时间指放松，收紧

    /**
     * Index of the next PulseBean to show, reset to 0 whenever a pulse segment is loaded.
     */
    private var mPulsePosition: Int = 0

    var mPulseList: MutableList<PulseBean>? = null

    override fun providerVM(): Class<KegelTrainVm> = KegelTrainVm::class.java

    override fun getLayoutRes(): Int = R.layout.activity_kegel_train

    override fun initData(savedInstanceState: Bundle?) {
        // The course id is set on the view model before initViewModel and
        // getUserKegelCourseChapter run.
        mVm.mCourseId = intent.getIntExtra("key_course_id", 0)
        mIsFirst = intent.getBooleanExtra("is_first_kegel_train", false)
        initViewModel()
        initEvent()
        initListener()
        mVm.getUserKegelCourseChapter()
        setVibrationImg()
    }

    private fun setVibrationImg() {
        if (PregnancyPreference.getInstance().isKegelVibration) {
            img_vibrate.setImageResource(R.drawable.ic_shake)
        } else {
            img_vibrate.setImageResource(R.drawable.ic_shake_gray)
        }
    }

    private fun initViewModel() {
        // A null or false emission is ignored; only true loads the current segment and starts the
        // timer.
        mVm.beginTrain.observe(this@KegelTrainActivity, Observer {
            it?.run {
                if (this) {
                    resetCurrentBean()
                    mVm.start()
                }
            }
        })
        mVm.mTimeData.observe(this@KegelTrainActivity, Observer {
            setCountDown()
        })
        mVm.mTotalRemain.observe(this@KegelTrainActivity, Observer {
            // The remaining total is divided by mVm.seconds and rounded up, so a remainder of 2.5
            // seconds-units shows as 3.
            val totalTime = ceil(mVm.getTotalRemain().toDouble().div(mVm.seconds.toDouble())).toInt()
            tv_total_time.text = "剩余时间：${getDateMsg(totalTime)}"
        })
    }

    /**
     * Formats whole seconds as minutes and seconds; 125 gives "2分5秒", 60 gives "1分", and 0 gives
     * an empty string.
     */
    private fun getDateMsg(duration: Int): String {
        val min = duration / 60
        val sec = duration % 60
        val builder = StringBuilder()
        if (min > 0) {
            builder.append(min).append("分")
        }
        if (sec > 0) {
            builder.append(sec).append("秒")
        }
        return builder.toString()
    }

    private fun resetCurrentBean() {
        // Leaves the previous segment in place when the list is empty or the index is past its
        // end.
        if (!checkList(currentPosition, mVm.mList)) {
            return
        }
        mCurrentBean = mVm.mList[currentPosition]
        currentRemain = mCurrentBean?.duration?: 0L
        currentDuration = mCurrentBean?.duration?: 0L
        refreshKegelView()
        mCurrentBean?.let {
            // Only pulse segments replace the sub-phase list, so a pulse segment always starts
            // from its first sub-phase.
            if ("pulse" == it.type) {
                mPulseList = it.list?.toMutableList()
                mPulsePosition = 0
            }
        }
    }

    private fun setCountDown() {
        // Both counters drop by the same delayTime each tick, so the total and the segment stay in
        // step.
        mVm.mTotalRemain.value = mVm.getTotalRemain().minus(mVm.delayTime)
        currentRemain = currentRemain.minus(mVm.delayTime)
        // Session end is judged by the total alone, not by reaching the last segment.
        if (mVm.getTotalRemain() <= 0) {
            trainSuccess()
            return
        }
        // When a segment runs out, the tick ends after optionally vibrating and advancing, so the
        // progress and text are not drawn for that tick.
        if (currentRemain <= 0) {
            if (PregnancyPreference.getInstance().isKegelVibration) {
                VibrateUtils.vibrate(this, 500)
            }
            // On the last segment the index is not advanced; the session then ends through the
            // total check above.
            if (currentPosition < mVm.mList.size.minus(1)) {
                currentPosition += 1
                resetCurrentBean()
            }
            return
        }
        progress_kegel.setProgress(currentRemain.toFloat().div(currentDuration.toFloat()))
        // Shows the segment countdown rounded up in units of mVm.seconds, so a partial unit still
        // counts as one.
        tv_current_remain.text = ceil(currentRemain.toDouble().div(mVm.seconds.toDouble())).toInt().toString()
        setPulseData()
    }

    private fun setPulseData() {
        if ("pulse" != mCurrentBean?.type) {
            return
        }
        // While a sub-phase is still running, its timer is only decremented; the next sub-phase
        // loads on the first tick after it reaches zero or below.
        if (mPulseRemain > 0) {
            mPulseRemain = mPulseRemain.minus(mVm.delayTime)
            return
        }
        // Once every sub-phase has been shown, the last state text and image stay until the
        // segment ends.
        if (!checkList(mPulsePosition, mPulseList)) {
            return
        }
        mPulseList?.get(mPulsePosition)?.let {
            mPulseRemain = it.duration ?: 0L
            tv_state.text = it.content
            setImg(it.imageState)
        }
        mPulsePosition++
    }

    /**
     * Clears the second subtitle and hides the tip, then turns back on only what the segment type
     * needs. An unknown type therefore shows just the image, title and content.
     */
    private fun refreshKegelView() {
        tv_sub_2.text = ""
        tv_tip.visibility = View.INVISIBLE
        val spanUtils = SpanUtils()
        when (mCurrentBean?.type) {
            "ready" -> {
                tv_tip.visibility = View.VISIBLE
                spanUtils.setBold1(tv_sub_1)
            }
            "relax" -> {
                tv_tip.visibility = View.VISIBLE
                spanUtils.setBold1(tv_sub_1)
            }
            "classical" -> {
                spanUtils.setBold1(tv_sub_1)
            }
            "pulse" -> {
                tv_sub_1.text = "放松、收紧，快速交替"
                spanUtils.setBold1(tv_sub_2)
            }
        }
        setImg(mCurrentBean?.imageState)
        tv_mode.text = mCurrentBean?.title
        tv_state.text = mCurrentBean?.content
    }

    private fun setImg(state: String?) {
        // An unrecognised state leaves the size and drawable unchanged; the params are still
        // reassigned below.
        val layoutParams = img_state.layoutParams
        when (state) {
            "kegel_image_state_ready" -> {
                layoutParams.width = 118f.dp2px()
                layoutParams.height = 118f.dp2px()
                img_state.setImageResource(R.drawable.bg_shape_kegel_ready)

            }
            "kegel_image_state_relax" -> {
                layoutParams.width = 118f.dp2px()
                layoutParams.height = 118f.dp2px()
                img_state.setImageResource(R.drawable.bg_shape_kegel_relax)
            }
            "kegel_image_state_squeeze" -> {
                layoutParams.width = 98f.dp2px()
                layoutParams.height = 98f.dp2px()
                img_state.setImageResource(R.drawable.bg_shape_kegel_classical)
            }
            "kegel_image_state_release" -> {
                layoutParams.width = 136f.dp2px()
                layoutParams.height = 136f.dp2px()
                img_state.setImageResource(R.drawable.bg_shape_kegel_classical)
            }
            "kegel_image_state_pause" -> {
                layoutParams.width = 118f.dp2px()
                layoutParams.height = 118f.dp2px()
                img_state.setImageResource(R.drawable.bg_shape_kegel_pause)
            }
        }
        // Assigning layoutParams again is what applies the new width and height.
        img_state.layoutParams = layoutParams
    }

    /**
     * True only for a non-empty list with pos below its size.
     */
    private fun <V> checkList(pos: Int, list: List<V>?): Boolean {
        return !ListUtil.isEmpty(list) && pos < list!!.size
    }

    /**
     * 训练结束，更新数据
     */
    private fun trainSuccess() {
        btn_right.text = "完成"
        // The timer is stopped before saving, so further ticks cannot call this again.
        pauseCountdown()
        mVm.updateData("completed") {
            // The elapsed time, total minus remaining, is divided by 1000 for the event.
            PregnancySensorsUtils.app_finish_kegel(mIsFirst, "全部完成", (mVm.mTotalTime - mVm.getTotalRemain()) / 1000)
        }
        KegelSuccessDialog.newInstance().show(this, supportFragmentManager, "KegelSuccessDialog")
    }

    private fun SpanUtils.setBold1(tv: TextView) {
        // subTitle1 is added plain. setBold and setForegroundColor apply to subTitle2, the span
        // appended just before them, and subTitle3 is added plain.
        append(mCurrentBean?.subTitle1 ?: "")
            .append(mCurrentBean?.subTitle2 ?: "")
            .setBold()
            .setForegroundColor(Color.parseColor("#373D52"))
            .append(mCurrentBean?.subTitle3 ?: "")
        tv.text = create()
    }

    private fun initEvent() {
        LiveDataBus.get().with("kegel_exit", Boolean::class.java).observe(this, Observer {
            PregnancySensorsUtils.app_finish_kegel(mIsFirst, mCurrentBean?.state, (mVm.mTotalTime - mVm.getTotalRemain()) / 1000)
            // Leaving during the "ready" segment skips saving. Any later segment saves "temp"
            // progress first and finishes only in the save callback.
            if ("ready" == mCurrentBean?.type) {
                finishKegel()
            } else {
                mVm.updateData("temp") {
                    finishKegel()
                }
            }

        })

        LiveDataBus.get().with("kegel_continue", Boolean::class.java).observe(this@KegelTrainActivity, Observer {
            goContinue()
        })

        LiveDataBus.get().with("key_kegel_train_finish", Boolean::class.java).observe(this@KegelTrainActivity, Observer {
            finishKegel()
        })
    }

    fun finishKegel() {
        toKegelHomeActivity()
        finish()
    }

    private fun initListener() {
        img_vibrate.setOnAvoidMultipleClickListener {
            // Flips the stored preference; setCountDown reads it on every segment change, so the
            // change takes effect at once.
            PregnancyPreference.getInstance().isKegelVibration = !PregnancyPreference.getInstance().isKegelVibration
            if (PregnancyPreference.getInstance().isKegelVibration) {
                PregnancySensorsUtils.app_click_kegel_training("打开震动")
            } else {
                PregnancySensorsUtils.app_click_kegel_training("关闭震动")
            }
            setVibrationImg()
        }

        btn_left.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_kegel_training("停止")
            // Uses the default, so the exit dialog is shown.
            pause()
        }

        btn_right.setOnAvoidMultipleClickListener {
            // The button label serves as the state: "暂停" means the timer is running.
            if ("暂停" == btn_right.text) {
                PregnancySensorsUtils.app_click_kegel_training("暂停")
                pause(false)
            } else {
                PregnancySensorsUtils.app_click_kegel_training("继续")
                goContinue()
            }
        }
    }

    private fun goContinue() {
        mVm.start()
        btn_right.text = "暂停"
        // Redraws the segment so the paused image and "暂停中" text are replaced by the segment's
        // own.
        refreshKegelView()
    }

    private fun pause(isShowDialog: Boolean = true) {
        if (isShowDialog) {
            // In the "ready" segment, stopping leaves at once without a dialog or save.
            if ("ready" == mCurrentBean?.type) {
                finishKegel()
                return
            }
            // The dialog gets the elapsed time in units of mVm.seconds.
            KegelExitTipDialog.newInstance(((mVm.mTotalTime - mVm.getTotalRemain()) / mVm.seconds))
                .show(this, supportFragmentManager, "KegelExitTipDialog")
        }
        // In the no-dialog case, the pause image, stopped timer and "继续" label are shown. In the
        // dialog case they are shown too, behind the dialog.
        setImg("kegel_image_state_pause")
        pauseCountdown()
        btn_right.text = "继续"
        tv_state.text = "暂停中"
    }


    /**
     * Back does not call super, so leaving always goes through the same pause and dialog path as
     * the stop button.
     */
    override fun onBackPressed() {
        pause()
    }

    private fun pauseCountdown() = mVm.pause()

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the view model timer when the screen is destroyed.
        mVm.cancel()
    }

}
