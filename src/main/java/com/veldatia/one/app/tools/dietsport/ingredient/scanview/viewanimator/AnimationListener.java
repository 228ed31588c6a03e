package com.veldatia.one.app.tools.dietsport.ingredient.scanview.viewanimator;

/**
 * Callbacks of a {@link ViewAnimator}.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }
}
