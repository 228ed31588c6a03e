package com.booheee.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A number pad for an amount with one decimal place, up to a maximum. Each change is reported to
 * the listener as the text typed.
 */
public class NumberOnlyKeyboard extends FrameLayout {

    private final KeyInput input = new KeyInput(1);
    private final KeyPad keyPad;
    private OnResultListener listener;
    private float minValue;

    public NumberOnlyKeyboard(Context context) {
        this(context, null);
    }

    public NumberOnlyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyPad = new KeyPad(context, true, new KeyPad.OnKeyListener() {
            @Override
            public void onKey(String key) {
                if (input.press(key)) {
                    notifyValue();
                }
            }
        });
        addView(keyPad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts at value, taking at most max; min is the least amount the screen accepts. */
    public void init(float value, float min, float max) {
        minValue = min;
        input.setMax(max);
        input.setValue(value);
    }

    public float getMinValue() {
        return minValue;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    KeyPad getKeyPad() {
        return keyPad;
    }

    private void notifyValue() {
        if (listener != null) {
            listener.onValue(input.getText().isEmpty() ? "0" : input.getText());
        }
    }
}
