package com.booheee.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad for a whole number between a minimum and a maximum, shown above the keys with its
 * unit. Each change is reported as the number typed; a number below the minimum shows the
 * minimum in the hint.
 */
public class NumberKeyboard extends LinearLayout {

    private final KeyInput input = new KeyInput(0);
    private final TextView valueView;
    private final TextView hintView;
    private OnResultListener listener;
    private String unit = "";
    private int minValue;

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(28);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new KeyPad(context, false, new KeyPad.OnKeyListener() {
            @Override
            public void onKey(String key) {
                if (input.press(key)) {
                    show();
                    if (listener != null) {
                        listener.onValue(String.valueOf(Math.round(input.getValue())));
                    }
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts at value, in unit, taking min to max. */
    public void init(float value, String unit, float min, float max) {
        this.unit = unit == null ? "" : unit;
        this.minValue = Math.round(min);
        input.setMax(max);
        input.setValue(value);
        hintView.setText(Math.round(min) + "~" + Math.round(max) + this.unit);
        show();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    private void show() {
        valueView.setText(Math.round(input.getValue()) + unit);
        valueView.setEnabled(input.getValue() >= minValue);
    }
}
