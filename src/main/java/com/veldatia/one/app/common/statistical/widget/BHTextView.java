/*
 * Wraps a plain TextView so that callers can attach statistical event data to it. Every call
 * passes straight to a StatisticalDelegate, which holds the event type and parameters. The setters
 * return the view itself, so calls can be chained before a click listener is set.
 */
package com.veldatia.one.app.common.statistical.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldatia.one.app.common.statistical.BHClickListener;
import com.veldatia.one.app.common.statistical.base.BaseStatistical;
import com.veldatia.one.app.common.statistical.base.StatisticalDelegate;

@SuppressLint("AppCompatCustomView")
public class BHTextView extends TextView implements BaseStatistical<BHTextView> {

    /**
     * Created in the three-argument constructor, which the other constructors reach by chaining,
     * so it is never null afterwards.
     */
    private StatisticalDelegate mStatisticalDelegate;

    public BHTextView(Context context) {
        this(context, null);
    }

    public BHTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStatisticalDelegate = new StatisticalDelegate();
    }

    @Override
    public BHTextView setEventType(String eventType) {
        mStatisticalDelegate.setEventType(eventType);
        return this;
    }

    @Override
    public BHTextView setEventParams(String key, Object value) {
        mStatisticalDelegate.setEventParams(key, value);
        return this;
    }

    @Override
    public BHTextView saveParams(String key, String eventType, Object value) {
        mStatisticalDelegate.saveParams(key, eventType, value);
        return this;
    }

    @Override
    public void setOnClickListener_V(BHClickListener listener) {
        // Passes this view along so the delegate can bind the listener to it together with the
        // stored event data.
        mStatisticalDelegate.setOnClickListener_V(this, listener);
    }
}
