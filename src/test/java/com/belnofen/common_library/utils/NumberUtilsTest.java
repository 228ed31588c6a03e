/*
 * Checks NumberUtils' parsing helpers, which return 0 for null, empty or malformed text instead of
 * throwing, and its one-decimal helpers, which round half up.
 */
package com.belnofen.common_library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberUtilsTest {

    @Test
    public void badInputParsesToZero() {
        assertEquals(0f, NumberUtils.safeParseFloat(null), 0f);
        assertEquals(0, NumberUtils.safeParseInt("12a"));
        assertEquals(0f, NumberUtils.safeParseFloatWithOneDot(""), 0f);
    }

    @Test
    public void oneDecimalRoundsHalfUpWithADot() {
        // 22.857 keeps one decimal as 22.9. 60.25 is exactly halfway and rounds up to 60.3, in
        // both float and string form.
        assertEquals(22.9f, NumberUtils.safeParseFloatWithOneDot("22.857"), 0f);
        assertEquals(60.3f, NumberUtils.safeParseFloatWithOneDot(60.25f), 0f);
        assertEquals("60.3", NumberUtils.formatFloatWithOneDot(60.25f));
    }
}
