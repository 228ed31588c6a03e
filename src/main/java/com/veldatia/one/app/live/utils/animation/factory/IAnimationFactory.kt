/*
 * Abstract base whose subclasses decide how an IAnimation's set is run.
 */
package com.veldatia.one.app.live.utils.animation.factory

abstract class IAnimationFactory {

    abstract fun startAnimatorSet(animatorSet: IAnimation)
}
