/*
 * Checks that BaseEventHelper's onCreate and onDestroy bracket its EventBus registration. A
 * subclass counts String events delivered to its onEvent method while posts are made before,
 * during and after that window.
 */
package com.belnofen.common_library.base.helper.event;

import static org.junit.Assert.assertEquals;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseEventHelperTest {

    /**
     * It is public and static with a public onEvent(String), because EventBus finds handler
     * methods of that name by reflection.
     */
    public static class CountingHelper extends BaseEventHelper {
        int received;

        public void onEvent(String event) {
            received++;
        }
    }

    @Test
    public void receivesEventsOnlyBetweenCreateAndDestroy() {
        CountingHelper helper = new CountingHelper();
        EventBus.getDefault().post("before");

        helper.onCreate();
        EventBus.getDefault().post("during");
        helper.onDestroy();
        EventBus.getDefault().post("after");

        // Only the "during" post is delivered, so the count is 1.
        assertEquals(1, helper.received);
    }
}
