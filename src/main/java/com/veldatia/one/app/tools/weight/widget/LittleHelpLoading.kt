/*
 * Plays a fade-in and grow-from-half-size entrance on the added views one after another, in the
 * order addView received them. loading() animates the view at position. Each animation's start
 * listener advances position, and its end listener calls loading() again, so one call runs the
 * whole chain. Once position passes the last view, position goes back to 0 and the listener is
 * told. clear() cancels every set created so far and drops the views and the listener.
 */
package com.veldatia.one.app.tools.weight.widget

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.app.hubert.guide.listener.AnimationListenerAdapter
import com.belnofen.common_library.utils.ListUtil

class LittleHelpLoading {

    private var position = 0
    private var listener: LoadingListener? = null
    private val animationSets by lazy { ArrayList<AnimationSet>() }
    private val viewList by lazy { ArrayList<View>() }

    // 每次获取都创建新的动画集合
    private val animationSet: AnimationSet
        get() = AnimationSet(false).apply {
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 500
            val scaleAnimation = ScaleAnimation(0.5f, 1f, 0.5f, 1f)
            scaleAnimation.duration = 500
            addAnimation(animation)
            addAnimation(scaleAnimation)
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationStart(animation: Animation?) {
                    super.onAnimationStart(animation)
                    // Position is advanced at start, not at end, so when onAnimationEnd calls
                    // loading() the index already points at the next view.
                    position++
                }

                override fun onAnimationEnd(animation: Animation?) {
                    super.onAnimationEnd(animation)
                    loading()
                }
            })
            // Each new set is kept so clear() can cancel it, which means the list grows by one for
            // every view animated.
            animationSets.add(this)
        }


    fun setListener(listener: LoadingListener) {
        this.listener = listener
    }


    fun addView(view: View): LittleHelpLoading {
        viewList.add(view)
        return this
    }

    fun loading() {
        // When position has reached the count, takeIf gives null and the run branch ends the
        // chain. startAnimation returns Unit, so let is never null and run never follows a started
        // animation.
        ListUtil.getSize(viewList).takeIf {
            position < it
        }?.let {
            viewList[position].startAnimation(animationSet)
        } ?: run {
            reset()
            listener?.onAnimationEnd()
        }
    }

    private fun reset() {
        position = 0
    }


    fun clear() {
        animationSets.forEach {
            it.cancel()
        }
        viewList.clear()
        animationSets.clear()
        listener = null
    }

}
