/*
 * Checks that an error message from the server reaches both the user and the caller.
 * FoodApi.getFoodShowWithLight asks for a food code the server does not hold, and the test waits
 * for OkHttpCallback.fail, then compares its message with the latest toast.
 */
package com.veldatia.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnofen.common_library.net.OkHttpCallback;
import com.veldatia.one.datalayer.http.api.FoodApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void theServersErrorMessageIsToastedAndReachesTheCallersFail() {
        // The list is filled from the fail callback; Host.await polls it for up to 15000 until an
        // entry arrives.
        final List<String> failures = new ArrayList<>();
        // A food the stand-in doesn't hold: it answers 404 with {"errors":[{"message":...}]}.
        FoodApi.getFoodShowWithLight("no-such-food", Host.app(), new OkHttpCallback() {
            @Override
            public void fail(String error) {
                failures.add(error);
            }
        });

        assertTrue(Host.await(15000, () -> !failures.isEmpty()));
        // A short idle lets pending main-looper work, such as showing the toast, run before the
        // toast text is read.
        Host.idle(200);
        // The message from the error body is passed to fail as is and must be the same text the
        // toast shows.
        assertEquals("食物不存在", failures.get(0));
        assertEquals(failures.get(0), ShadowToast.getTextOfLatestToast());
    }
}
