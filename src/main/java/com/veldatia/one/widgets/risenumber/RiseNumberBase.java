package com.veldatia.one.widgets.risenumber;

/**
 * 数字渐增动画
 */
public interface RiseNumberBase {

    /**
     * 设置动画持续时间
     *
     * @param duration 持续时间
     * @return RiseNumberTextView
     */
    RiseNumberTextView setDuration(long duration);

    /**
     * 设置跳动的目的数字（int）
     *
     * @param number int
     * @return RiseNumberTextView
     */
    RiseNumberTextView withNumber(int number);

    /**
     * 设置跳动的目的数字（float）
     *
     * @param number float
     * @return RiseNumberTextView
     */
    RiseNumberTextView withNumber(float number);

    /**
     * 开始跳动
     */
    void start();

    /**
     * Registers the callback run when the rising animation ends. The setters return
     * RiseNumberTextView so calls can be chained before start().
     */
    void setOnEnd(RiseNumberTextView.EndListener endListener);

}
