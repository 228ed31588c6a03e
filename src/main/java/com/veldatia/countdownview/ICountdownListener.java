package com.veldatia.countdownview;

/**
 * Told when a CountDownTextView starts counting and when it reaches zero.
 */
public interface ICountdownListener {

    void start();

    void end();
}
