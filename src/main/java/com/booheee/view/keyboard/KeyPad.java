package com.booheee.view.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The keys 1 to 9, then point (or blank), 0 and delete, in four rows. A tap on a key hands its
 * text to the listener (KeyInput.DELETE for delete); each key view is tagged with that text.
 */
class KeyPad extends LinearLayout {

    interface OnKeyListener {
        void onKey(String key);
    }

    KeyPad(Context context, boolean withPoint, final OnKeyListener listener) {
        super(context);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"},
                {withPoint ? KeyInput.POINT : "", "0", KeyInput.DELETE}};
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(20);
                button.setText(KeyInput.DELETE.equals(key) ? "\u232B" : key);
                button.setTag(key);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onKey(key);
                        }
                    });
                }
                line.addView(button, new LayoutParams(0, height, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
