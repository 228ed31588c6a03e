/*
 * Plays one course's audio inside the course detail screen, with cover art that spins while
 * playing, a seek bar, and elapsed and total time labels. The course to show is stored by the
 * companion's newInstance before the fragment is created, and onCreate and onViewCreated read it
 * from there. updateView resets the player, the animation and the controls whenever a course is
 * shown. The player is delivered later by MusicHelper.init, so most player calls use safe calls.
 * Player callbacks drive the icon, animation and progress, while play taps and seek-bar releases
 * drive the player.
 */
package com.veldatia.one.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity
import com.veldatia.one.app.discover.utils.CheckCourseStatus
import com.veldatia.one.app.tools.sleep.service.IMusicPlayer
import com.veldatia.one.app.tools.sleep.service.MusicHelper
import com.veldatia.one.ui.inter.ICourseMedia
import com.veldatia.one.model.KnowledgeCourseDetail
import kotlinx.android.synthetic.main.fragment_course_detail_audio.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

class CourseDetailAudioFragment : Fragment(), ICourseMedia, IMusicPlayer.ICallback,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * format() treats the number as milliseconds since the epoch, and UTC keeps the offset at
     * zero, so 65000 shows as "01:05". Only minutes and seconds are shown, so 3725000 shows as
     * "02:05".
     */
    private val format = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private var player: IMusicPlayer? = null
    /**
     * Set to true when the user starts playback and to false when they pause or the course
     * changes. onResume and onPause only touch the player when it is true.
     */
    private var autoPlayer: Boolean = false

    private var anim: ObjectAnimator? = null
    /**
     * Holds the rotation play time saved at each pause, so playback resumes at the same angle.
     * updateView resets it to 0.
     */
    private var currentAnimTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // setData reads mCourseDetail, so newInstance must have set it first, or the lateinit
            // access throws.
            MusicHelper.init(it) {
                player = it
                it.setData(mCourseDetail.video_url)
                it.addCallback(this@CourseDetailAudioFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let { MusicHelper.destroy(it) }
        anim?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (autoPlayer) {
            player?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (autoPlayer) {
            player?.pause()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_detail_audio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        updateView(mCourseDetail, mCourseId)
    }

    private fun initView() {
        seekBar.setOnSeekBarChangeListener(this)
        fl_play.setOnClickListener(this)
        // One full turn takes 8 seconds and restarts endlessly.
        anim = ObjectAnimator.ofFloat(iv_icon, "rotation", 0f, 360f)
        anim?.setDuration(8000)
        anim?.setRepeatMode(ValueAnimator.RESTART)
        anim?.setRepeatCount(ValueAnimator.INFINITE)
    }

    override fun updateView(courseDetail: KnowledgeCourseDetail, courseId: Int) {
        mCourseDetail = courseDetail
        mCourseId = courseId
        autoPlayer = false
        currentAnimTime = 0
        anim?.cancel()
        player?.reset()
        player?.setData(mCourseDetail.video_url)
        iv_icon.rotation = 0f
        iv_bg.load(courseDetail.pic_url)
        iv_icon.load(courseDetail.pic_url)
        iv_play.setBackgroundResource(if (CheckCourseStatus.isEnableCourse(courseDetail.need_purchase, courseDetail.user_paid, courseDetail.is_easy_vip) && !courseDetail.allow_preview)
            R.drawable.ic_voice_lock
        else
            R.drawable.ic_video_play_tl)
        fl_play.isEnabled = !CheckCourseStatus.isEnableCourse(courseDetail.need_purchase, courseDetail.user_paid, courseDetail.is_easy_vip) || courseDetail.allow_preview
        ll_control.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.fl_play) {
            if (IMusicPlayer.Status.PLAY == player?.getPlayerStatus()) {
                autoPlayer = false
                player?.pause()
            } else {
                // ll_control is GONE only on the first play after updateView. seekBar.max is set
                // to 0 here so that onStatusChange knows the duration still has to be read.
                if (ll_control.visibility == View.GONE) {
                    ll_control.visibility = View.VISIBLE
                    tv_progress.text = "00:00"
                    tv_duration.text = "00:00"
                    seekBar.max = 0
                    iv_play.setBackgroundResource(R.drawable.ic_video_pause_tl)
                    animResume()
                }
                autoPlayer = true
                player?.start()
            }
        }
    }

    override fun onStatusChange(status: IMusicPlayer.Status) {
        when (status) {
            IMusicPlayer.Status.PLAY -> {
                // A max of 0 marks the first PLAY event, which fills in the duration. Later PLAY
                // events, such as after a pause, restore the pause icon and the animation instead.
                if (seekBar.max == 0) {
                    tv_duration.text = format.format(player?.getDuration())
                    seekBar.max = player!!.getDuration()
                } else {
                    iv_play.setBackgroundResource(R.drawable.ic_video_pause_tl)
                    animResume()
                }
            }
            IMusicPlayer.Status.COMPLETE -> {
                iv_play?.setBackgroundResource(R.drawable.ic_video_play_tl)
                animPause()
                // Completion is reported only for a course that is not already finished, and only
                // when the host is KnowledgeCourseDetailActivity.
                if (!mCourseDetail.is_finish) {
                    (activity as? KnowledgeCourseDetailActivity)?.isVideoPlayCompleted = true
                    (activity as? KnowledgeCourseDetailActivity)?.recordCourseRequest()
                }
            }
            else -> {
                iv_play?.setBackgroundResource(R.drawable.ic_video_play_tl)
                animPause()
            }
        }
    }

    override fun onProgressChange(progress: Int, maxProgress: Int) {
        seekBar.progress = progress
        tv_progress.text = format.format(progress)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * The player seeks only when the thumb is released. onProgressChanged does nothing, so
     * progress updates coming from the player never cause seeks.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        tv_progress.text = format.format(seekBar?.progress)
        player?.seekTo(seekBar!!.progress)
    }


    /**
     * The play time is read before cancel so animResume can restore it.
     */
    private fun animPause() {
        currentAnimTime = anim!!.currentPlayTime
        anim?.cancel()
    }

    /**
     * start() begins at angle 0, and setting currentPlayTime then jumps ahead. For example, a
     * saved 2000 ms resumes at 90 degrees.
     */
    private fun animResume() {
        anim?.start()
        anim?.currentPlayTime = currentAnimTime
    }

    companion object {
        /**
         * These fields are shared by every instance, so each newInstance call replaces the course
         * for all of them.
         */
        private lateinit var mCourseDetail: KnowledgeCourseDetail
        private var mCourseId: Int = 0

        @JvmStatic
        fun newInstance(courseDetail: KnowledgeCourseDetail, courseId: Int): Fragment {
            mCourseDetail = courseDetail
            mCourseId = courseId
            return CourseDetailAudioFragment()
        }

    }
}
