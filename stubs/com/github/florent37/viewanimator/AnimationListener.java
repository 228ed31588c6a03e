// Stand-in for ViewAnimator (com.github.florent37.viewanimator), not on Maven Central: callbacks at the start and the end of an animation.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
