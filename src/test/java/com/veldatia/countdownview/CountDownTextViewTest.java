/*
 * Drives CountDownTextView on Robolectric's paused main looper. Idling the looper for a set time
 * advances the view's timer, and the ends field counts the end() callbacks that each test checks.
 */
package com.veldatia.countdownview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountDownTextViewTest {

    /**
     * Counts end() calls. JUnit makes a new instance for each test, so each test starts from 0.
     */
    private int ends;

    @Test
    public void splashCountdownEndsOnceAfterItsDuration() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.showNumber(true);
        view.setDuration(3 * 1000);
        view.setCountdownListener(new ICountdownListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                ends++;
            }
        });
        view.start();
        assertEquals("3", view.getText().toString());

        // After 2500 ms of a 3000 ms countdown the display has stepped down to 1 and end has not
        // fired. The next 5000 ms pass the total, and end fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, ends);
        assertEquals("1", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ends);
    }

    @Test
    public void clearedListenerIsNotToldTheEnd() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.setDuration(1000);
        view.setCountdownListener(new ICountdownListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                ends++;
            }
        });
        view.start();
        // The listener is cleared right after start, so the end reached within the 2000 ms idle is
        // reported to no listener and ends stays 0.
        view.setCountdownListener(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, ends);
    }
}
