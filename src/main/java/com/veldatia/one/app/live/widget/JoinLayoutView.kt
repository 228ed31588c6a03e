/*
 * Shows queued text messages one at a time, each in a JoinView taken from a reusable pool.
 * joinRunnable pops the oldest message every intervalDelay until the queue is empty, and each
 * JoinView goes back to the pool through cacheView once its out animation ends.
 */
package com.veldatia.one.app.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.veldatia.core.util.extensionfunc.fori

class JoinLayoutView : FrameLayout {
    private val joinMsgList = mutableListOf<String>()
    internal val joinViewList = mutableListOf<JoinView>()
    private var isJoining = false
    var intervalDelay = 2000L
    /**
     * Each pooled JoinView gets this as the time it stays shown before animating out on its own.
     * It is below intervalDelay, so a view usually starts leaving before the next message arrives.
     */
    var animDelay: Long = 1750

    private var lastJoinView: JoinView? = null

    /**
     * With intervalDelay 2000 and three messages added at once, they show at 2 s, 4 s and 6 s.
     * After that the empty queue clears isJoining.
     */
    private val joinRunnable = Runnable {
        handleJoinMsg(joinMsgList.removeAt(0))
        when {
            joinMsgList.isEmpty() -> isJoining = false
            isJoining -> startJoin(intervalDelay)
        }

    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun addMsg(content: String) {
        joinMsgList.add(content)
        // isJoining keeps a second add from scheduling a parallel run.
        if (!isJoining) {
            isJoining = true
            startJoin(intervalDelay)
        }
    }

    private fun handleJoinMsg(content: String) {
        // Passing true also cancels that view's scheduled self-exit.
        lastJoinView?.joinViewOut(true)
        handleJoinViewList()
        val joinView = joinViewList.removeAt(0)
        lastJoinView = joinView
        // A pooled view that is still in the layout is detached and requeued instead of being
        // shown.
        if (joinView.parent == null) {
            addView(joinView)
            joinView.handleJoinMsg(content)
        } else {
            cacheView(joinView)
        }
    }

    private fun handleJoinViewList() {
        if (joinViewList.size < 1) {
            fori(2) {
                val view = JoinView(context)
                view.animDelay = animDelay
                view.setCallBack(object : JoinView.CallBack {
                    override fun callBack() {
                        cacheView(view)
                    }
                })
                joinViewList.add(view)
            }

        }
    }

    internal fun cacheView(joinView: JoinView) {
        removeView(joinView)
        // Skipping duplicates keeps a view from being handed out twice.
        if (joinViewList.contains(joinView)) return
        joinViewList.add(joinView)
    }

    private fun initView(context: Context) {}

    private fun startJoin(delay: Long) {
        // The view's own post waits for the window when the view is not attached, where handler
        // is null.
        postDelayed(joinRunnable, delay)
    }

    override fun onDetachedFromWindow() {
        handler?.removeCallbacks(joinRunnable)
        super.onDetachedFromWindow()
    }
}
