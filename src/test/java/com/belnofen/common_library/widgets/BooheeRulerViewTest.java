/*
 * Checks BooheeRulerView's drag handling. The ruler is initialised with 25f, 200f, 60f, 1f and 10,
 * then dragged with DOWN, MOVE and UP events. The listener's last value and getValue are compared
 * with the expected stepped or clamped results, and the test treats 25 as the lower bound.
 */
package com.belnofen.common_library.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BooheeRulerViewTest {

    /**
     * All three events share the time t and y = 10; only x changes between DOWN and MOVE.
     */
    private static void drag(BooheeRulerView ruler, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void dragReportsSteppedValuesWithinRange() {
        BooheeRulerView ruler = new BooheeRulerView(RuntimeEnvironment.getApplication());
        final List<Float> values = new ArrayList<>();
        ruler.init(25f, 200f, 60f, 1f, 10, new BooheeRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                values.add(value);
            }
        });
        // 8 dp converted to pixels with the display density; the test counts drag distance in
        // these steps.
        float step = 8 * ruler.getResources().getDisplayMetrics().density;

        // Dragging left by three steps must report 60.3, so each 8 dp step adds 0.1 to the start
        // value of 60.
        drag(ruler, 500, 500 - 3 * step);
        assertEquals(60.3f, values.get(values.size() - 1), 0f);

        // Dragging right by 10000 steps would give 60 - 0.1 x 10000 = -940; the value is held at
        // 25 instead.
        drag(ruler, 0, 10000 * step);
        assertEquals(25f, ruler.getValue(), 0f);
    }
}
