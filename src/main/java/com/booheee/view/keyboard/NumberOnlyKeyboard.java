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
    private OnResultListener listener;

    public NumberOnlyKeyboard(Context context) {
        this(context, null);
    }

    public NumberOnlyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new KeyPad(context, true, new KeyPad.OnKeyListener() {
            @Override
            public void onKey(String key) {
                if (input.press(key)) {
                    notifyValue();
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Starts at value, taking at most max. min is the least amount the screen accepts; it is not
     * enforced here, since typing passes through smaller values (0. on the way to 0.5).
     */
    public void init(float value, float min, float max) {
        input.setMax(max);
        input.setValue(value);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    private void notifyValue() {
        if (listener != null) {
            listener.onValue(input.getText().isEmpty() ? "0" : input.getText());
        }
    }
}
