/*
 * Checks FastJsonUtils in both directions. A named member of a JSONObject, or a JSON array string,
 * is mapped onto a plain model's public fields. Input that cannot be parsed yields null for one
 * object and an empty list for a list, with no exception.
 */
package com.veldatia.one.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastJsonUtilsTest {

    /**
     * Public fields named exactly as the JSON keys, so the mapping can be read back directly.
     */
    public static class Record {
        public String record_on;
        public float weight;
    }

    @Test
    public void mapsObjectsAndListsToModels() throws Exception {
        JSONObject body = new JSONObject("{\"record\":{\"record_on\":\"2024-03-07\",\"weight\":61.5}}");
        Record record = FastJsonUtils.fromJson(body, "record", Record.class);
        assertEquals("2024-03-07", record.record_on);
        assertEquals(61.5f, record.weight, 0.001f);

        // Both the integer 60 and the decimal 59.2 land in the float field; the 0.001 delta
        // absorbs the float rounding of 59.2.
        List<Record> records = FastJsonUtils.parseList("[{\"weight\":60},{\"weight\":59.2}]", Record.class);
        assertEquals(2, records.size());
        assertEquals(59.2f, records.get(1).weight, 0.001f);
    }

    @Test
    public void unreadableInputGivesNullOrAnEmptyList() {
        assertNull(FastJsonUtils.fromJson("{not json", Record.class));
        assertTrue(FastJsonUtils.parseList("oops", Record.class).isEmpty());
    }
}
