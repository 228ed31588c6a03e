/*
 * Starts an animation by asking the given IAnimation for its AnimatorSet and starting that set
 * straight away.
 */
package com.veldatia.one.app.live.utils.animation

import com.veldatia.one.app.live.utils.animation.factory.IAnimation
import com.veldatia.one.app.live.utils.animation.factory.IAnimationFactory

/***
 * 场景描述：观看直播主界面 动画效果
 */
class LiveAnimationFactory : IAnimationFactory() {


    override fun startAnimatorSet(animatorSet: IAnimation) {
        // The set is not kept anywhere, so callers who need to cancel it must build and hold it
        // themselves.
        animatorSet.animationSet().start()
    }
}
