package com.veldatia.one.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/** Customer-service conversation, opened the way the FAQ screen and the scheme router open it. */
@RunWith(RobolectricTestRunner.class)
public class ApnActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void serve() {
        server = Host.server();
        for (int i = 1; i <= 22; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", "2026-12-0" + (i % 9 + 1));
            m.put("content", (i % 2 == 1 ? "question " : "answer ") + i);
            m.put("is_question", i % 2 == 1);
            server.store.add("feedback_messages", m);
        }
    }

    @Test
    public void showsTheNewestPageAndPullingLoadsTheOlderOnes() {
        // The start path's application set-up step (LaunchManager, which calls it, is not built yet).
        BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        // The FAQ screen that calls it is not built yet: a plain screen stands as the caller.
        ApnActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity apn = Host.next(5000);
        assertNotNull(apn);
        RecyclerView list = apn.findViewById(R.id.rv_main);
        Host.await(10000, () -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertNull(server.last("GET", "/api/v2/feedbacks/messages").query.get("previous_id"));
        Host.idle(200);
        assertNotNull(Host.findText(apn.getWindow().getDecorView(), "answer 22"));
        Host.screenshot(apn, "apn_messages");

        pull(apn.findViewById(R.id.srl_refresh));
        Host.await(10000, () -> list.getAdapter().getItemCount() == 22);
        assertEquals(22, list.getAdapter().getItemCount());
        String first = String.valueOf(server.store.list("feedback_messages").get(2).get("id"));
        assertEquals(first, server.last("GET", "/api/v2/feedbacks/messages").query.get("previous_id"));
    }

    /** A user's pull on the list: the refresh layout hands it to its listener. */
    private static void pull(SwipeRefreshLayout refresh) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
