/*
 * Logs in a user whose latest weight is 62 kg, opens the weight dialog through the third bottom
 * tab and its menu row, drags the ruler and sends. The first test checks the POST to
 * /api/v2/weights and the records the server store keeps for today after two sends on the same
 * day. The second test removes the active network before sending, then checks the error toast,
 * that no weights call appears among the calls made after that point, and that the dialog stays
 * open.
 */
package com.veldatia.one.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 21: record a weight from the main screen's "+" menu. The dialog starts at the user's latest weight; a drag on
 * the ruler sets today's weight, which the stand-in keeps (a second one the same day replaces it); offline, nothing
 * is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordFragmentJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A user the stand-in holds (latest weight 62 kg), logged in as the app's login leaves it. */
    private static MainActivity loggedIn() throws Exception {
        // The trailing key and value set latest_weight to 62.0, which is the value the dialog
        // opens with and which the first test checks as "62.0".
        Host.logIn("tok-weight-1", "uk-weight-1", "称重人", "latest_weight", 62.0);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // Gives the main screen's start-up work time to finish before any tap.
        Host.idle(1000);
        return main;
    }

    /** "+" then "记体重": the weight dialog. */
    private static WeightRecordFragment openDialog(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // Tab index 2 is the "+" entry. The tap goes to the custom view's parent, the tab's own
        // view.
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(300);
        TextView item = Host.findText(main.getWindow().getDecorView(), "记体重");
        assertNotNull(item);
        // The tap goes to the text's parent row rather than to the text itself.
        Host.tap((View) item.getParent());
        Host.idle(300);
        // Null here means the dialog was never committed under the weight_record tag.
        WeightRecordFragment dialog = (WeightRecordFragment) main.getSupportFragmentManager().findFragmentByTag("weight_record");
        assertNotNull(dialog);
        return dialog;
    }

    private static TextView weightShown(WeightRecordFragment dialog) {
        return Host.seen(dialog.getView().findViewById(R.id.tv_weight));
    }

    @Test
    public void todaysWeightIsRecordedAndReplacedTheSameDay() throws Exception {
        BackendServer server = Host.server();
        MainActivity main = loggedIn();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        WeightRecordFragment dialog = openDialog(main);
        assertNotNull(Host.findText(dialog.getView(), "今天"));
        assertEquals("62.0", weightShown(dialog).getText().toString());
        // A drag of 35 moves the weight from 62.0 to 65.5, which is 0.1 kg per unit.
        Host.dragRuler(dialog.getView().findViewById(R.id.ruler), 35);
        assertEquals("65.5", weightShown(dialog).getText().toString());
        Host.tap(dialog.getView().findViewById(R.id.tv_send));
        // The dialog leaves the fragment manager only once sending is done, so its absence marks
        // the end of the send.
        assertTrue(Host.await(5000, () -> main.getSupportFragmentManager().findFragmentByTag("weight_record") == null));
        BackendServer.Call post = server.last("POST", "/api/v2/weights");
        assertEquals("tok-weight-1", post.token());
        // The weight travels as the text shown, "65.5", together with today's date as record_on.
        assertEquals("65.5", post.str("weight"));
        assertEquals(today, post.str("record_on"));
        // The change listener takes the bottom bar back to the home tab.
        assertEquals(MainBottomTab.HOME, ((TabLayout) main.findViewById(R.id.view_tabs)).getSelectedTabPosition());

        // A second weighing the same day, lower: the day keeps the later one.
        WeightRecordFragment again = openDialog(main);
        // The second dialog's start value is read from the screen rather than assumed to be 65.5.
        float start = Float.parseFloat(weightShown(again).getText().toString());
        Host.dragRuler(again.getView().findViewById(R.id.ruler), -12);
        // A drag of -12 lowers the weight by 1.2 kg: from 65.5 it gives 64.3. Multiplying by 10,
        // rounding and dividing by 10f removes float error such as 64.29999 before the value is
        // turned into text.
        String lower = String.valueOf(Math.round((start - 1.2f) * 10) / 10f);
        assertEquals(lower, weightShown(again).getText().toString());
        Host.tap(again.getView().findViewById(R.id.tv_send));
        assertTrue(Host.await(5000, () -> main.getSupportFragmentManager().findFragmentByTag("weight_record") == null));
        // The user's own records of today (a family member's carry its role_user_key).
        List<Map<String, Object>> kept = server.store.list("weights").stream()
                .filter(w -> today.equals(w.get("record_on")) && w.get("role_user_key") == null)
                .collect(java.util.stream.Collectors.toList());
        // A single record holding the lower value shows that the second send replaced the first
        // rather than adding a new record.
        assertEquals(1, kept.size());
        assertEquals(lower, kept.get(0).get("weight"));
    }

    @Test
    public void offlineNothingIsSent() throws Exception {
        MainActivity main = loggedIn();
        WeightRecordFragment dialog = openDialog(main);
        Host.dragRuler(dialog.getView().findViewById(R.id.ruler), 5);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that checks
        // connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Counts the calls made so far, so the subList below covers only the calls made after the
        // tap.
        int asked = Host.server().calls().size();

        Host.tap(dialog.getView().findViewById(R.id.tv_send));
        Host.idle(500);

        assertEquals("连接错误，请检查您的网络稍后重试", ShadowToast.getTextOfLatestToast());
        // Every call made after the tap must be to some path other than the weights endpoint.
        for (BackendServer.Call c : Host.server().calls().subList(asked, Host.server().calls().size())) {
            assertTrue(c.toString(), !c.path.equals("/api/v2/weights"));
        }
        // The dialog stays open after the failed send.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("weight_record"));
    }
}
