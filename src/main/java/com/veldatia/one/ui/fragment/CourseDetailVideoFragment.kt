/*
 * Shows a course's cover image and a play button and, on tap, plays the course video through the
 * shared AssistPlayer inside layoutVideoContainer. newInstance stores the course in companion
 * fields; initView reads them once the view exists, and updateView (from ICourseMedia) refreshes
 * them later. The fragment registers itself as receiver and player event listener on the shared
 * player, moves playback between the inline container and the activity's layout_fullscreen as
 * orientation changes, and removes its listeners in onDestroyView. Playback completion,
 * orientation toggles and back requests are forwarded to the host activity.
 */
package com.veldatia.one.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity
import com.veldatia.one.app.discover.utils.CheckCourseStatus
import com.veldatia.one.player.cover.BaseControllerCoverV2
import com.veldatia.one.player.cover.GestureCover
import com.veldatia.one.ui.inter.ICourseMedia
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.KnowledgeCourseDetail
import com.veldatia.core.player.AssistPlayer
import kotlinx.android.synthetic.main.fragment_course_detail_video.*

class CourseDetailVideoFragment : BaseFragment(), ICourseMedia, OnReceiverEventListener, OnPlayerEventListener {

    companion object {
        /**
         * Companion fields are shared by all instances, so newInstance must run before
         * onViewCreated, and a later newInstance call overwrites the data any living instance
         * reads.
         */
        private lateinit var mCourseDetail: KnowledgeCourseDetail
        private var mCourseId: Int = 0

        @JvmStatic
        fun newInstance(courseDetail: KnowledgeCourseDetail, courseId: Int): Fragment {
            mCourseDetail = courseDetail
            mCourseId = courseId
            return CourseDetailVideoFragment()
        }
    }

    private var baseControllerCoverV2: BaseControllerCoverV2? = null
    private var isLandScape: Boolean = false
    private val mReceiverGroup = ReceiverGroup()
    private var videoUrl: String = "url"
    // Gates setVideoLockStatus, so the play button and cover are reset only when the video URL
    // differs from the previous updateView call.
    private var hasChange = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_course_detail_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // updateView runs before initPlayerLogin, so the lock state and cover are set before the
        // controller cover is attached to the player.
        updateView(mCourseDetail, mCourseId)
        initPlayerLogin()

    }

    private fun initPlayerLogin() {
        baseControllerCoverV2 = BaseControllerCoverV2(context)
        mReceiverGroup.apply {
            addReceiver("controller_cover", baseControllerCoverV2)
            // The controller's top bar starts hidden inline; attachFullScreen turns it on and
            // attachList turns it off again.
            groupValue.putBoolean("controller_top_enable", false)

        }
        AssistPlayer.get().apply {
            setReceiverGroup(mReceiverGroup)
            addOnReceiverEventListener(this@CourseDetailVideoFragment)
            addOnPlayerEventListener(this@CourseDetailVideoFragment)
            setGestureEnable(true)
        }
    }

    override fun updateView(courseDetail: KnowledgeCourseDetail, courseId: Int) {
        // Example: calling updateView twice with the same course gives hasChange false the second
        // time, leaving a playing video untouched.
        hasChange = videoUrl != courseDetail.video_url
        videoUrl = courseDetail.video_url
        mCourseDetail = courseDetail
        mCourseId = courseId
        // When locked, the play button is disabled and shows the lock icon, though its click
        // listener is still set.
        val videoNeedLock = CheckCourseStatus.isEnableCourse(courseDetail.need_purchase, courseDetail.user_paid, courseDetail.is_easy_vip) && !courseDetail.allow_preview
        setVideoLockStatus(videoNeedLock)
        img_cover?.load(courseDetail.pic_url)


    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Playback finished: record the course as completed
        if (eventCode == -99016) {
            // A course already marked finished sends no completion record.
            if (!mCourseDetail.is_finish) {
                (activity as? KnowledgeCourseDetailActivity)?.isVideoPlayCompleted = true
                (activity as? KnowledgeCourseDetailActivity)?.recordCourseRequest()
            }
        }
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        // -104 requests the opposite of the current orientation; the actual switch of player view
        // happens later in onConfigurationChanged, which updates isLandScape.
        when (eventCode) {
            -104 -> requireActivity().setRequestedOrientation(if (isLandScape)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            )
            -100 -> {
                requireActivity().onBackPressed()

            }
        }
    }

    // In landscape it requests portrait and returns false; in portrait it does nothing and returns
    // true.
    fun backPressed(): Boolean {
        return if (isLandScape) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            false
        } else {
            true
        }
    }

    private fun setVideoLockStatus(isLock: Boolean) {
        if (hasChange) {
            img_play?.let {
                // On a new video the shared player is paused and the container emptied before the
                // cover and button reappear.
                AssistPlayer.get().pause()
                layoutVideoContainer?.removeAllViews()
                it.isEnabled = !isLock
                it.setImageResource(if (isLock) R.drawable.ic_couse_play_lock else R.drawable.ic_shop_play)
                it.setOnClickListener { playVideo() }
                it.visibility = View.VISIBLE
            }
            img_cover?.visibility = View.VISIBLE

        }
    }

    private fun playVideo() {

        layoutVideoContainer?.removeAllViews()
        AssistPlayer.get().setReceiverGroup(mReceiverGroup)
        val source = DataSource(mCourseDetail.video_url).apply {
            id = mCourseId.toLong()
            sid = "knowledge_course"
        }
        // The container is only used if the view still exists; resume then runs regardless.
        layoutVideoContainer?.let { AssistPlayer.get().play(it, source, false) }


        AssistPlayer.get().resume()
        img_play.visibility = View.GONE
        img_cover.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The controller cover is resumed and paused with the fragment's onResume and onStop.
        baseControllerCoverV2?.requestResume(null)
    }

    override fun onStop() {
        super.onStop()
        baseControllerCoverV2?.requestPause(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // isLandScape changes only here, so it follows the applied configuration rather than the
        // requested orientation.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList()
        }
        // Publishes the orientation to all receivers through the group's shared values.
        AssistPlayer.get().receiverGroup.groupValue.putBoolean("isLandscape", isLandScape)
    }

    private fun attachList() {
        // Gesture cover is removed and the top bar hidden before the player is re-attached to the
        // inline container with no new DataSource.
        AssistPlayer.get().receiverGroup?.removeReceiver("gesture_cover")
        AssistPlayer.get().receiverGroup?.groupValue?.putBoolean("controller_top_enable", false)
        layoutVideoContainer?.let { AssistPlayer.get().play(it, null, false) }
    }

    private fun attachFullScreen() {
        // A new GestureCover is added on each switch to landscape under the same key that
        // attachList removes.
        AssistPlayer.get().receiverGroup?.addReceiver("gesture_cover", GestureCover(context))
        AssistPlayer.get().receiverGroup?.groupValue?.putBoolean("controller_top_enable", true)
        val layoutFullScreen = requireActivity().findViewById<FrameLayout>(R.id.layout_fullscreen)
        AssistPlayer.get().play(layoutFullScreen, null, false)
    }

    override fun onDestroyView() {
        // Undoes initPlayerLogin's registrations before super so the shared player stops calling
        // back into this fragment, then pauses playback and disables gestures.
        layoutVideoContainer?.removeAllViews()
        AssistPlayer.get().receiverGroup?.removeReceiver("controller_cover")
        AssistPlayer.get().removeReceiverEventListener(this)
        AssistPlayer.get().removePlayerEventListener(this)
        AssistPlayer.get().pause()
        AssistPlayer.get().setGestureEnable(false)
        super.onDestroyView()
    }
}
