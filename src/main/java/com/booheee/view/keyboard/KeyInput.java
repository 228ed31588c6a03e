package com.booheee.view.keyboard;

/**
 * The text typed on a keyboard: digits, at most one point and {@code decimals} digits after it,
 * never above the maximum. A key that would break a rule is ignored.
 */
class KeyInput {
    static final String DELETE = "DEL";
    static final String POINT = ".";

    private final int decimals;
    private float max = Float.MAX_VALUE;
    private String text = "";

    KeyInput(int decimals) {
        this.decimals = decimals;
    }

    void setMax(float max) {
        this.max = max;
    }

    /** Starts from a value, written without a needless ".0". */
    void setValue(float value) {
        if (decimals == 0 || value == Math.round(value)) {
            text = String.valueOf(Math.round(value));
        } else {
            text = String.valueOf(value);
        }
    }

    String getText() {
        return text;
    }

    /** The value typed; nothing typed is 0. */
    float getValue() {
        if (text.isEmpty() || POINT.equals(text)) {
            return 0f;
        }
        return Float.parseFloat(text);
    }

    /** Applies a key; false when it was ignored. */
    boolean press(String key) {
        String next;
        if (DELETE.equals(key)) {
            if (text.isEmpty()) {
                return false;
            }
            next = text.substring(0, text.length() - 1);
        } else if (POINT.equals(key)) {
            if (decimals == 0 || text.contains(POINT)) {
                return false;
            }
            next = text.isEmpty() ? "0." : text + POINT;
        } else {
            int point = text.indexOf(POINT);
            if (point >= 0 && text.length() - point - 1 >= decimals) {
                return false;
            }
            next = "0".equals(text) ? key : text + key;
        }
        if (!next.isEmpty() && !POINT.equals(next) && Float.parseFloat(next) > max) {
            return false;
        }
        text = next;
        return true;
    }
}
