/*
 * Contract for objects that build an AnimatorSet for an IAnimationFactory to start.
 */
package com.veldatia.one.app.live.utils.animation.factory

import android.animation.AnimatorSet

interface IAnimation {

    fun animationSet(): AnimatorSet
}
