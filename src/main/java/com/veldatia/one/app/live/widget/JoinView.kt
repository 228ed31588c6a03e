/*
 * A single-line, end-ellipsized message row that animates in, stays for animDelay, then animates
 * out and reports back through CallBack. handleJoinMsg sets the text, plays live_join_in and
 * schedules joinRunnable. joinViewOut plays live_join_out and hides the view when it ends. It then
 * posts callbackRunnable 50 ms later, which clears the out-animation flag and calls the callback.
 */
package com.veldatia.one.app.live.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemLiveRoomMsgBinding

class JoinView : FrameLayout {
    lateinit var binding: ItemLiveRoomMsgBinding
    private var joinInAnim: Animation? = null
    private var joinOutAnim: Animation? = null
    private var joinOutAnimStart = false
    private var callBack: CallBack? = null

    var animDelay: Long = 500

    private var isPlayAnim = false

    interface CallBack {
        fun callBack()
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = ItemLiveRoomMsgBinding.inflate(LayoutInflater.from(context))
        binding.tvMsg.setLines(1)
        binding.tvMsg.ellipsize = TextUtils.TruncateAt.END
        addView(binding.root)
    }

    fun handleJoinMsg(content: String) {
        // Cancels an exit still scheduled from an earlier message, so the new text gets the full
        // animDelay.
        handler?.removeCallbacks(joinRunnable)
        binding.tvMsg.text = content
        joinViewIn()
    }

    private fun joinViewIn() {
        isPlayAnim = true
        // Animations are loaded once and reused for later messages.
        if (joinInAnim == null) {
            joinInAnim = AnimationUtils.loadAnimation(context, R.anim.live_join_in)
        }
        startAnimation(joinInAnim)
        setVisible()
        handler?.postDelayed(joinRunnable, animDelay)
    }

    /**
     * removeCallbacks is true when another caller forces the exit. It is false when joinRunnable
     * itself is running, because that post is already consumed.
     */
    fun joinViewOut(removeCallbacks: Boolean) {
        // Calls are ignored while the view is hidden or already leaving, so the out animation and
        // callback run at most once per showing.
        if (this.visibility == View.GONE || joinOutAnimStart) {
            return
        }
        if (removeCallbacks) {
            handler?.removeCallbacks(joinRunnable)
        }
        if (joinOutAnim == null) {
            joinOutAnim = AnimationUtils.loadAnimation(context, R.anim.live_join_out)
        }
        joinOutAnimStart = true
        // The listener is set again on each call because the same Animation object is reused
        // across showings.
        joinOutAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                isPlayAnim = false
                setGone()
                handler?.postDelayed(callbackRunnable, 50)
            }
        })
        startAnimation(joinOutAnim)
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    private val joinRunnable = Runnable { joinViewOut(false) }

    /**
     * The flag is cleared only here, after the view is hidden, so a later handleJoinMsg can exit
     * again.
     */
    private val callbackRunnable = Runnable {
        joinOutAnimStart = false
        callBack?.callBack()
    }
}
