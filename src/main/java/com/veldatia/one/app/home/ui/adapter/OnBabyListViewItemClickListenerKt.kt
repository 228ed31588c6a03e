/*
 * View extensions that play scale animation resources. Each call loads the animation again from
 * the view's context and replaces any animation the view is already running.
 */
@file:JvmName("OnBabyListViewItemClickListenerKt")

package com.veldatia.one.app.home.ui.adapter

import android.view.View
import android.view.animation.AnimationUtils
import com.veldatia.one.R

/**
 * 缩放的效果
 */
fun View.startScaleInAnim() {
    this.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_scale_in))
}

/**
 * 关闭缩放的效果
 */
fun View.closeScaleInAnim() {
    this.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_scale_in_stop))
}
