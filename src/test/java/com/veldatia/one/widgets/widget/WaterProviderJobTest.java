package com.veldatia.one.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 102: the water widget on the home screen. Signed out it shows the grey placeholder; signed in it shows the
 * day's water against the target from the server, redraws when the app asks it to after another cup, and a tap on
 * it opens the main screen at the water record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgetShadow.class)
public class WaterProviderJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static Map<String, Object> cup(String day, int ml) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("record_on", day);
        r.put("drink_ml", ml);
        r.put("detail_id", Host.server().store.nextId());
        r.put("drink_at", day + " 09:00");
        return r;
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysWaterAndOpensTheWaterRecord() throws Exception {
        BackendServer server = Host.server();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        server.store.put("water_target", 2000);
        server.store.put("water_capacity", 250);
        server.store.add("water_records", cup(today, 250));
        server.store.add("water_records", cup(today, 300));
        server.store.add("water_records", cup("2020-01-01", 900));
        AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "3");

        // Placed while signed out: the placeholder, no values.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        int id = widgets.createWidget(WaterProvider.class, R.layout.widget_water);
        Host.idle(300);
        assertEquals("- / -", text(widgets.getViewFor(id), R.id.tv_value));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.ll_value).getVisibility());

        Host.logIn("tok-widget", "uk-widget", "喝水的人");

        // Signed in, the app asks the widget to redraw: today's cups only, against the target.
        WidgetManager.refreshWaterWidget(Host.app());
        Host.await(5000, () -> "550/2000".equals(text(widgets.getViewFor(id), R.id.tv_value)));
        View widget = widgets.getViewFor(id);
        assertEquals("550/2000", text(widget, R.id.tv_value));
        assertEquals("250", text(widget, R.id.tv_ml));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.ll_value).getVisibility());

        server.store.add("water_records", cup(today, 250));
        WidgetManager.refreshWaterWidget(Host.app());
        Host.await(5000, () -> "800/2000".equals(text(widgets.getViewFor(id), R.id.tv_value)));
        assertEquals("800/2000", text(widgets.getViewFor(id), R.id.tv_value));

        // A tap on the widget opens the main screen at the water record; the add button at adding a cup.
        shadowOf(Host.app()).clearNextStartedActivities();
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("boohee://drink_water_record", open.getStringExtra("widget_scheme"));
        widgets.getViewFor(id).findViewById(R.id.rl_add).performClick();
        Intent add = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("boohee://drink_water_record/add", add.getStringExtra("widget_scheme"));
    }
}
