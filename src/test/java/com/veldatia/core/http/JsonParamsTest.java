/*
 * Checks in one test how JsonParams turns a List into a JSON array and treats a null value as
 * removal of its key.
 */
package com.veldatia.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParamsTest {

    @Test
    public void listsBecomeJsonArraysAndNullRemovesTheKey() throws Exception {
        JsonParams params = new JsonParams();
        params.put("ids", Arrays.asList(3, 5));
        params.put("name", "x");
        // The null here removes the "name" set on the line before, so has("name") is false and
        // toString holds only the ids.
        params.put("name", null);
        assertEquals(5, params.toJson().getJSONArray("ids").getInt(1));
        assertFalse(params.has("name"));
        assertEquals("{\"ids\":[3,5]}", params.toString());
    }
}
