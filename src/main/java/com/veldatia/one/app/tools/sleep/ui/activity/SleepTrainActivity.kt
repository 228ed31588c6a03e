/*
 * Runs a timed breathing exercise: the course code from the launching intent goes to the view
 * model, which supplies a list of steps and a ticker. Each ticker emission lowers the overall
 * remaining seconds and either the current step's seconds or the step index. The index picks a
 * step, and the step's code decides which panel shows and which scale animation plays. When the
 * total reaches zero, completion is recorded, a finish event is posted on the bus and the screen
 * closes. Rain audio starts on the first inhale step by chaining media players, and exiting pauses
 * the ticker behind a confirmation dialog.
 */
package com.veldatia.one.app.tools.sleep.ui.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.VibrateUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.sleep.helper.SleepTrainVm
import com.veldatia.one.app.tools.sleep.view.SleepTrainExitTipDialog
import com.veldatia.one.datalayer.database.SleepPreference
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.TrainingContent
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import kotlinx.android.synthetic.main.activity_sleep_train.*

@Route(path = "/common/sleep_train")
class SleepTrainActivity : BaseCommonActivity<SleepTrainVm>(), MediaPlayer.OnCompletionListener {

    // Player that is sounding now; when it completes it is released and replaced by mNextPlayer.
    private var mPlayer: MediaPlayer? = null

    // Queued through setNextMediaPlayer, so playback moves on without a gap when mPlayer ends.
    private var mNextPlayer: MediaPlayer? = null

    private var mCode: String? = null

    private var mTitle: String? = null

    // Background music starts with the first inhale step only
    private var isBegin = true

    // The view model outlives an activity recreated on rotation, so its forever observers are
    // removed in onDestroy
    private val removeObservers = mutableListOf<() -> Unit>()

    override fun providerVM(): Class<SleepTrainVm> {
        return SleepTrainVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sleep_train
    }

    override fun loadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorBgColor(Color.parseColor("#aab3f3"))
        // The course code selects which step list getData loads; the title is only shown as the
        // screen title.
        mCode = getStringExtra("key_code_sleep_course")
        mTitle = getStringExtra("key_title_sleep_course")
        title = mTitle
        mVm.getData(mCode)
        // Sets the icon to match the stored vibration preference before any click can toggle it.
        setVibrationImg()
    }

    override fun initView() {
        initClickListener()

        try {
            initObserver()
        } catch (e: Exception) {
        }

    }

    private fun initObserver() {
        // Total remaining seconds shown as mm:ss, for example 125 gives "02:05"; at zero or below
        // the training counts as complete.
        mVm.mTotalRemain.observeUntilDestroy {
            it?.let {
                val minute = String.format("%02d", it / 60)
                val second = String.format("%02d", it % 60)
                tv_count_down_time.text = "$minute:$second"
                if (it <= 0) {
                    // The stored flag decides the boolean passed with the end-training event, and
                    // setFirstSleepFinish is called only when the flag is set.
                    if (SleepPreference.getInstance().firstSleepFinish) {
                        SleepPreference.getInstance().setFirstSleepFinish()
                        SleepSensorsUtils.app_breathe_end_training("complete_training", true)
                    } else {
                        SleepSensorsUtils.app_breathe_end_training("complete_training", false)
                    }
                    // The ticker is cancelled before the finish event and finish(), so no further
                    // ticks run.
                    mVm.cancel()
                    LiveDataBus.get()
                            .with("sleep_train_finish")
                            .value = true
                    finish()
                }
            }
        }

        // Each tick lowers the total by one, then either counts down the step or moves to the next
        // step. With a step duration of 4 the label shows 4, 3, 2, 1, and on the next tick 1 - 1
        // is not above 0, so the index advances and the new step's duration reseeds mCurrentTime.
        // The !! calls require all three values to be set before the first tick.
        mVm.mTimeData.observeUntilDestroy {
            mVm.mTotalRemain.value = mVm.mTotalRemain.value!! - 1
            if (mVm.mCurrentTime.value!! - 1 > 0) {
                mVm.mCurrentTime.value = mVm.mCurrentTime.value!! - 1
            } else {
                mVm.mCurrentPos.value = mVm.mCurrentPos.value!! + 1
            }
        }

        mVm.mCurrentPos.observeUntilDestroy {
            it?.let {
                // An index past the end of the list is ignored, so the last step stays on screen
                // until the total reaches zero.
                if (it < mVm.mList.size) {
                    mVm.mCurrentBean.value = mVm.mList[it]
                    // Gives a 300 ms vibration on each step change except the prepare step, when
                    // the preference allows it.
                    if (PregnancyPreference.getInstance().isSleepVibration && "prepare_code" != mVm.mCurrentBean?.value?.code) {
                        VibrateUtils.vibrate(this@SleepTrainActivity, 300)
                    }
                }
            }
        }

        mVm.mCurrentBean.observeUntilDestroy {
            it?.let {
                // The step's duration seeds the per-step countdown, which the ticker observer then
                // decreases.
                mVm.mCurrentTime.value = it.duration
                when (it.code) {
                    "prepare_code" -> {
                        cl_prepare.visibility = View.VISIBLE
                        cl_action.visibility = View.GONE
                        tv_prepare_title.text = it.content
                        tv_count_down_time.visibility = View.GONE
                    }
                    "inhale" -> {
                        // Only the first inhale starts the music; later inhales skip this.
                        if (isBegin) {
                            initMedia()
                            isBegin = false
                        }
                        setView(it)
                        // Grows the image by 14% about its centre over the whole step, for example
                        // 4000 ms for a 4-second step. fillAfter keeps it enlarged, so the exhale
                        // animation starts from the same 1.14 size.
                        val scaleAnimation = ScaleAnimation(
                                1.0f,
                                1.14f,
                                1.0f,
                                1.14f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f)
                        scaleAnimation.duration = it.duration * 1000.toLong()
                        scaleAnimation.fillAfter = true
                        img_sleep_state.startAnimation(scaleAnimation)
                    }
                    "exhale" -> {
                        setView(it)
                        // Shrinks the image back from 1.14 to its normal size over the exhale
                        // step.
                        val scaleAnimation = ScaleAnimation(
                                1.14f,
                                1.0f,
                                1.14f,
                                1.0f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f)
                        scaleAnimation.duration = it.duration * 1000.toLong()
                        scaleAnimation.fillAfter = true
                        img_sleep_state.startAnimation(scaleAnimation)
                    }
                    "hold" -> {
                        // A hold step starts no animation, so the image keeps the size the
                        // previous fillAfter left.
                        setView(it)
                    }
                }
            }
        }

        mVm.mCurrentTime.observeUntilDestroy {
            // Both labels are updated and faded out over one second each time the step seconds
            // change.
            tv_time.text = it?.toString()
            tv_prepare_time.text = it?.toString()
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.duration = 1000
            tv_time.startAnimation(alphaAnimation)
            tv_prepare_time.startAnimation(alphaAnimation)
        }
        // These bus observers are tied to the activity lifecycle: an exit event closes the screen
        // and a continue event restarts the ticker.
        LiveDataBus.get().with("sleep_train_exit", Boolean::class.java).observe(this, Observer {
            finish()
        })

        LiveDataBus.get().with("sleep_train_continue", Boolean::class.java).observe(this, Observer {
            mVm.start()
        })
    }

    // Registers an observer that does not depend on the lifecycle and records how to remove it, so
    // onDestroy can detach it.
    private fun <T> LiveData<T>.observeUntilDestroy(onChanged: (T?) -> Unit) {
        val observer = Observer<T> { onChanged(it) }
        observeForever(observer)
        removeObservers.add { removeObserver(observer) }
    }

    private fun initClickListener() {
        btn_exit.setOnAvoidMultipleClickListener {
            pause(true)
        }

        img_vibrate.setOnAvoidMultipleClickListener {
            PregnancyPreference.getInstance().isSleepVibration = !PregnancyPreference.getInstance().isSleepVibration
            setVibrationImg()
        }
    }

    private fun setView(currentBean: TrainingContent?) {
        cl_prepare.visibility = View.GONE
        cl_action.visibility = View.VISIBLE
        tv_name.text = currentBean?.title
        tv_title.text = currentBean?.content

        tv_count_down_time.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // During the prepare step, back closes the screen at once; on any other step it pauses and
        // asks through the dialog.
        if (TextUtils.equals("prepare_code", mVm?.mCurrentBean?.value?.code)) {
            pause()
        } else {
            pause(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers are removed first, so no callback touches the views of this destroyed
        // instance.
        removeObservers.forEach { it() }
        // On rotation the recreated activity goes on with the same view model and its ticker
        if (!isChangingConfigurations) {
            mVm.cancel()
        }
        mPlayer?.release()
        mNextPlayer?.release()
        mNextPlayer = null
        mPlayer = null
    }

    private fun pause(isShowDialog: Boolean = false) {
        if (isShowDialog && !isFinishing) {
            // The dialog receives the elapsed seconds, for example 300 total minus 180 remaining
            // gives 120.
            SleepTrainExitTipDialog.newInstance(mVm.mTotalTime - mVm.mTotalRemain.value!!).show(this@SleepTrainActivity, supportFragmentManager,
                    "KegelExitTipDialog")
            mVm.pause()
        } else {
            // This branch is reached without a dialog request, or when the activity is already
            // finishing.
            finish()
        }
    }

    private fun setVibrationImg() {
        if (PregnancyPreference.getInstance().isSleepVibration) {
            img_vibrate.setImageResource(R.drawable.ic_sleep_shake)
        } else {
            img_vibrate.setImageResource(R.drawable.ic_sleep_shake_gray)
        }
    }

    // Posts the go_sleep_train event, starts the first player and queues a second one behind it.
    private fun initMedia() {
        LiveDataBus.get().with("go_sleep_train")
                .value = true
        //二进制文件
        mPlayer = MediaPlayer.create(this, R.raw.rain)
        mPlayer?.start()
        mPlayer?.setOnCompletionListener(this)
        createNextPlayer()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // The queued player has already taken over through setNextMediaPlayer, so it becomes
        // current and a fresh player is queued behind it. The chain repeats with no end.
        mPlayer?.release()
        mPlayer = mNextPlayer
        createNextPlayer()
    }

    private fun createNextPlayer() {
        mNextPlayer = MediaPlayer.create(this, R.raw.rain)
        mNextPlayer?.setOnCompletionListener(this)
        // Links the new player to whichever one is current, so each completion passes playback
        // straight on.
        mPlayer?.setNextMediaPlayer(mNextPlayer)
    }
}
