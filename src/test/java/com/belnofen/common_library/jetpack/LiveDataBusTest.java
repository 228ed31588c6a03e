/*
 * Checks that a LiveDataBus channel, fetched by key and type through LiveDataBus.get().with, does
 * not replay a value set before an observer is attached. Plain LiveData, by contrast, hands a new
 * observer its latest value.
 */
package com.belnofen.common_library.jetpack;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveDataBusTest {

    @Test
    public void observerGetsOnlyValuesSetAfterItStarted() {
        LiveDataBus.get().with("test_key", String.class).setValue("old");
        final List<String> received = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the observer is active at once. The test
        // relies on every with call for "test_key" reaching the same channel.
        LiveDataBus.get().with("test_key", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String value) {
                received.add(value);
            }
        });
        LiveDataBus.get().with("test_key", String.class).setValue("new");

        // Exactly one callback is expected, for "new". A count of two would mean "old" was
        // replayed.
        assertEquals(1, received.size());
        assertEquals("new", received.get(0));
    }
}
