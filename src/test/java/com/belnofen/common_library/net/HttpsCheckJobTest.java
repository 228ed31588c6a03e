package com.belnofen.common_library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.core.http.ErrorHandlerKt;
import com.veldatia.one.app.common.ui.activity.ServerErrorActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Job 107: the server-status check. The main screen asks the server's status once at start; while it is green
 * nothing happens. Later, gateway errors (503) make the app ask again, but only every tenth time; when the status
 * is no longer green the app opens the server's failover page. An empty answer still starts the count again.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsCheckJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static boolean serverErrorStarted() {
        Intent intent;
        boolean found = false;
        while ((intent = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && ServerErrorActivity.class.getName().equals(intent.getComponent().getClassName())) {
                found = true;
                shadowOf(Host.app()).getNextStartedActivity();
            }
        }
        return found;
    }

    private static long statusChecks(BackendServer server) {
        return server.calls().stream().filter(c -> c.path.equals("/api/v1/configurations/visit")
                && "rock".equals(c.sub)).count();
    }

    private static void gatewayError() {
        ErrorHandlerKt.handleError(new HttpException(Response.error(503,
                ResponseBody.create(MediaType.parse("application/json"), "{}"))));
    }

    @Test
    public void opensTheFailoverPageWhenTheServerIsNotGreen() throws Exception {
        BackendServer server = Host.server();
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("system_status", "green");
        status.put("failover_url", "https://status.example.test/busy");
        server.store.put("configurations", status);
        Host.logIn("tok-status", "uk-status", "状态", "user_name", "状态", "cellphone_state", true);

        // Green at start: asked once, nothing opens.
        long before = statusChecks(server);
        Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(Host.await(5000, () -> statusChecks(server) == before + 1));
        Host.idle(300);
        assertTrue(!serverErrorStarted());

        // The server goes down: nine gateway errors don't ask again, the tenth does and opens the failover page.
        status.put("system_status", "red");
        for (int i = 0; i < 9; i++) gatewayError();
        Host.idle(300);
        assertEquals(before + 1, statusChecks(server));
        gatewayError();
        Activity page = Host.next(5000);
        assertTrue(page instanceof ServerErrorActivity);
        assertEquals(before + 2, statusChecks(server));
        assertEquals("https://status.example.test/busy", ((ServerErrorActivity) page).errorUrl);

        // The next tenth gateway error finds the status answer empty; the count starts again all the same, so the
        // tenth after it asks once more.
        server.store.put("configurations", "");
        for (int i = 0; i < 10; i++) gatewayError();
        assertTrue(Host.await(5000, () -> statusChecks(server) == before + 3));
        Host.idle(300);
        status.put("system_status", "green");
        server.store.put("configurations", status);
        for (int i = 0; i < 9; i++) gatewayError();
        Host.idle(300);
        assertEquals(before + 3, statusChecks(server));
        gatewayError();
        assertTrue(Host.await(5000, () -> statusChecks(server) == before + 4));
    }
}
