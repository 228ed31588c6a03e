/*
 * Shows queued circle notices in a floating overlay, up to three rows per round, sliding each row
 * in from the left, holding it, then sliding it back out. Once the view is attached to a window, a
 * repeating timer calls startLoading. Each call takes up to three notices from the front of the
 * shared noticeList, fills the rows and starts their animations 300 ms apart. Each row's exit
 * animation sets that row's finish flag and calls checkAnimation, which stops everything once all
 * flags are set and the list is empty. Tapping any row logs a view event and navigates to the
 * circle main route.
 */
package com.belnofen.common_library.widgets.floatAction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.hubert.guide.listener.AnimationListenerAdapter
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.belnofen.common_library.R
import com.belnofen.common_library.event.RefreshImmediatelyEvent
import com.belnofen.common_library.model.companionCircle.CircleNoticeList
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class FloatLayout : FrameLayout {
    private var mWmParams: WindowManager.LayoutParams? = null
    private val firstLayout: RelativeLayout
    private val secondLayout: RelativeLayout
    private val thirdLayout: RelativeLayout
    private val firstNicknameTv: TextView
    private val secondNicknameTv: TextView
    private val thirdNicknameTv: TextView
    private val firstContentTv: TextView
    private val secondContentTv: TextView
    private val thirdContentTv: TextView
    private val firstAvatarIv: ImageView
    private val secondAvatarIv: ImageView
    private val thirdAvatarIv: ImageView
    private var mContext: Context? = null
    /**
     * Completion flags for each row's exit animation. startLoading presets rows it does not use in
     * a round to true, so checkAnimation does not wait on them.
     */
    private var firstFinish: Boolean = false
    private var secondFinish: Boolean = false
    private var thirdFinish: Boolean = false
    /**
     * Subscription to the interval timer created in onAttachedToWindow; it is released through
     * disposable().
     */
    private var disposable: Disposable? = null

    constructor(context: Context) : this(context, null) {
        mContext = context
    }

    /**
     * Inflates the layout and binds the three rows, their nickname and content texts and their
     * avatars; all three rows share one click listener.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.float_remind_layout, this)
        firstLayout = findViewById<View>(R.id.rl_first) as RelativeLayout
        secondLayout = findViewById<View>(R.id.rl_second) as RelativeLayout
        thirdLayout = findViewById<View>(R.id.rl_third) as RelativeLayout
        firstNicknameTv = findViewById<View>(R.id.tv_nickname_first) as TextView
        secondNicknameTv = findViewById<View>(R.id.tv_nickname_second) as TextView
        thirdNicknameTv = findViewById<View>(R.id.tv_nickname_third) as TextView
        firstContentTv = findViewById<View>(R.id.tv_content_first) as TextView
        secondContentTv = findViewById<View>(R.id.tv_content_second) as TextView
        thirdContentTv = findViewById<View>(R.id.tv_content_third) as TextView
        firstAvatarIv = findViewById(R.id.avatar_first)
        secondAvatarIv = findViewById(R.id.avatar_second)
        thirdAvatarIv = findViewById(R.id.avatar_third)
        val onClickListener = View.OnClickListener {
            SensorsApi.app_friends_circle_view("pop_up_windows")
            RouterUtils.getPostcard("/community/circle_main").navigation()
        }
        firstLayout.setOnClickListener(onClickListener)
        secondLayout.setOnClickListener(onClickListener)
        thirdLayout.setOnClickListener(onClickListener)
    }

    /**
     * Builds a row's entry animation. The translate moves the row from one own-width left of its
     * place into position in 500 ms. The 1→1 alpha changes nothing visible but lasts 3000 ms,
     * which stretches the set so that its end fires about 3 s after the start. The index (1–3)
     * picks which finish flag the exit animation sets.
     */
    private fun getAnimationSet(layout: RelativeLayout, index: Int): AnimationSet {
        val set = AnimationSet(false)
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, 0.0f)
        translateAnimation.duration = 500
        val alpha = AlphaAnimation(1.0f, 1.0f)
        alpha.duration = 3000
        set.addAnimation(translateAnimation)
        set.addAnimation(alpha)
        set.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                // Rows stay invisible from onAttachedToWindow until their entry starts, so a row
                // does not appear before its slide-in.
                layout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The exit slides the row 1.2 of its own width to the left. fillAfter keeps it
                // there after the animation ends, so the row stays off-screen until its next entry
                // animation.
                val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                        .RELATIVE_TO_SELF, -1.2f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                        .RELATIVE_TO_SELF, 0.0f)
                animation.fillAfter = true
                animation.setAnimationListener(object : AnimationListenerAdapter() {
                    override fun onAnimationEnd(animation: Animation?) {
                        super.onAnimationEnd(animation)
                        // An index outside 1–3 sets no flag, and checkAnimation would then keep
                        // waiting.
                        when (index) {
                            1 -> {
                                firstFinish = true
                            }
                            2 -> {
                                secondFinish = true
                            }
                            3 -> {
                                thirdFinish = true
                            }
                        }
                        checkAnimation()
                    }
                })
                animation.duration = 500
                layout.startAnimation(animation)
            }
        })
        return set
    }

    /**
     * Runs after every row's exit. While notices remain, it does nothing and the timer keeps
     * running. Example with 2 notices: startLoading presets thirdFinish, rows 1 and 2 finish, the
     * list is empty, and the overlay stops: the timer is disposed, stopMonkServer is called and a
     * RefreshImmediatelyEvent is posted.
     */
    internal fun checkAnimation() {
        if (firstFinish && secondFinish && thirdFinish && ListUtil.isEmpty(noticeList)) {
            disposable()
            FloatActionController.getInstance().stopMonkServer(mContext)
            EventBus.getDefault().post(RefreshImmediatelyEvent())
        }
    }

    /**
     * Disposes the timer only if it exists and is still active, so a repeated call does nothing.
     */
    private fun disposable() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * Disposing the timer before detaching means no further tick reaches startLoading once the
     * view is off the window.
     */
    override fun onDetachedFromWindow() {
        disposable()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Hides all rows before the first round; getAnimationSet makes each row visible when its
        // entry starts.
        firstLayout.visibility = View.INVISIBLE
        secondLayout.visibility = View.INVISIBLE
        thirdLayout.visibility = View.INVISIBLE
        // With nothing queued, the controller is stopped right away and no timer is started.
        if (ListUtil.isEmpty(noticeList)) {
            FloatActionController.getInstance().stopMonkServer(mContext)
        } else {
            // The first tick comes after 1 s, then one every 7 s (1 s, 8 s, 15 s…). observeOn
            // moves startLoading to the main thread, which the view updates require. A full round
            // ends about 600 + 3000 + 500 ms after the tick, within the 7 s gap.
            disposable = Observable.interval(1, 7, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { startLoading() })
        }


    }

    /**
     * Takes up to three notices from the head of noticeList, binds them to rows in order and
     * removes them. Example with 5 queued: the first tick shows 3 and leaves 2; the next shows 2
     * with thirdFinish preset. With an empty list no branch runs and the tick does nothing.
     */
    private fun startLoading() {
        try {
            if (noticeList.size >= 3) {
                firstFinish = false
                secondFinish = false
                thirdFinish = false
                ImageLoaderProxy.load(noticeList[0].avatar, R.drawable
                        .img_default_avatar, firstAvatarIv)
                ImageLoaderProxy.load(noticeList[1].avatar, R.drawable
                        .img_default_avatar, secondAvatarIv)
                ImageLoaderProxy.load(noticeList[2].avatar, R.drawable
                        .img_default_avatar, thirdAvatarIv)
                firstNicknameTv.setNoEmptyText(noticeList[0].nickname)
                secondNicknameTv.setNoEmptyText(noticeList[1].nickname)
                thirdNicknameTv.setNoEmptyText(noticeList[2].nickname)
                firstContentTv.setNoEmptyText(noticeList[0].content)
                secondContentTv.setNoEmptyText(noticeList[1].content)
                thirdContentTv.setNoEmptyText(noticeList[2].content)
                // Reads come before removal; removing index 0 three times drops the three items
                // just shown.
                noticeList.removeAt(0)
                noticeList.removeAt(0)
                noticeList.removeAt(0)
                // Row 2 starts 300 ms after row 1 and row 3 600 ms after it, which gives the
                // staggered cascade.
                firstLayout.post { firstLayout.startAnimation(getAnimationSet(firstLayout, 1)) }
                secondLayout.postDelayed({ secondLayout.startAnimation(getAnimationSet(secondLayout, 2)) }, 300)
                thirdLayout.postDelayed({ thirdLayout.startAnimation(getAnimationSet(thirdLayout, 3)) }, 600)
            } else if (noticeList.size == 2) {
                firstFinish = false
                secondFinish = false
                // Row 3 is unused this round, so it counts as finished in advance.
                thirdFinish = true
                ImageLoaderProxy.load(noticeList[0].avatar, R.drawable
                        .img_default_avatar, firstAvatarIv)
                ImageLoaderProxy.load(noticeList[1].avatar, R.drawable
                        .img_default_avatar, secondAvatarIv)
                firstNicknameTv.setNoEmptyText(noticeList[0].nickname)
                secondNicknameTv.setNoEmptyText(noticeList[1].nickname)
                firstContentTv.setNoEmptyText(noticeList[0].content)
                secondContentTv.setNoEmptyText(noticeList[1].content)
                noticeList.removeAt(0)
                noticeList.removeAt(0)
                firstLayout.post { firstLayout.startAnimation(getAnimationSet(firstLayout, 1)) }
                secondLayout.postDelayed({ secondLayout.startAnimation(getAnimationSet(secondLayout, 2)) }, 300)
            } else if (noticeList.size == 1) {
                firstFinish = false
                // Only row 1 runs, so rows 2 and 3 count as finished in advance.
                secondFinish = true
                thirdFinish = true
                ImageLoaderProxy.load(noticeList[0].avatar, R.drawable
                        .img_default_avatar, firstAvatarIv)
                firstNicknameTv.setNoEmptyText(noticeList[0].nickname)
                firstContentTv.setNoEmptyText(noticeList[0].content)
                noticeList.removeAt(0)
                firstLayout.post { firstLayout.startAnimation(getAnimationSet(firstLayout, 1)) }
            }
        } catch (e: Exception) {
            // On any exception, the timer is disposed and the controller is stopped instead of
            // retrying on the next tick.
            disposable()
            FloatActionController.getInstance().stopMonkServer(mContext)
        }

    }

    fun setParams(params: WindowManager.LayoutParams?) {
        mWmParams = params
    }

    companion object {
        /**
         * A single list shared by every FloatLayout instance. startLoading consumes it from the
         * front. Its emptiness decides whether onAttachedToWindow starts the timer and whether
         * checkAnimation stops the overlay.
         */
        val noticeList: MutableList<CircleNoticeList> = ArrayList()
    }
}
