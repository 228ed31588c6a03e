/*
 * Runs the barcode-scan flow end to end under Robolectric against the in-process backend. A
 * signed-in user opens the dinner meal's food list, scans an unknown code and declines the upload
 * offer, then scans a known code and adds 200 g of it. The scan helper shows a code to the
 * scanner's CameraView and passes the scanner's result back to the meal screen by hand. Assertions
 * check both the screens and the records the backend stored.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;
import com.veldatia.one.app.tools.dietsport.ui.activity.AddFoodListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 29: scan a barcode to find a food. From a meal the user scans a code the library doesn't know (the app offers
 * an upload; the user declines), then a known one, whose food is added to the meal.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void anUnknownCodeOffersUploadAKnownOneIsAdded() {
        BackendServer server = DietJobs.launchSignedIn("tok-sc", "uk-sc");
        // Seeds the food whose barcode the second scan uses; the first scan's code matches no
        // stored food, so its lookup finds nothing.
        server.store.add("foods", Host.record("code", "suannai", "name", "原味酸奶", "calory", 72, "food_id", 21,
                "barcode", "6901234567892"));
        // Granted up front so the scanner can open its camera without a permission prompt; the
        // helper waits for the camera to be open.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        Activity diary = DietJobs.follow("diet_record");
        Host.idle(1000);
        Host.tap(diary.findViewById(R.id.ll_nav_dinner));
        Activity meal = Host.next(3000);
        assertTrue(String.valueOf(meal), meal instanceof AddFoodListActivity);

        // Keeps the dialog showing before the scan so the wait below can tell when a new dialog,
        // the upload offer, has replaced it.
        Dialog offer = ShadowDialog.getLatestDialog();
        scan(meal, "6900000000000");
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() != offer));
        AlertDialog upload = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(meal.getString(R.string.upload_food_dialog), ((TextView) Host.seen(upload.findViewById(android.R.id.message))).getText().toString());
        Host.tap(upload.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Declining the upload still leaves the barcode lookup as the last GET, and it carries the
        // scanned code.
        assertEquals("6900000000000", server.last("GET", "/fb/v1/foods/barcode").query.get("barcode"));

        scan(meal, "6901234567892");
        assertTrue(Host.await(5000, () -> ((FragmentActivity) meal).getSupportFragmentManager().findFragmentByTag("addDietFragment") != null));
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) meal).getSupportFragmentManager().findFragmentByTag("addDietFragment");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(sheet, "原味酸奶") != null));
        DietJobs.later(600);
        DietJobs.tapText(sheet.findViewById(R.id.diet_unit_tab), "克");
        // 100 g by default; the user makes it 200.
        View keyboard = sheet.findViewById(R.id.keyboard);
        // Three DEL taps clear the default 100 one digit at a time before 200 is typed.
        Host.tap(keyboard.findViewWithTag("DEL"));
        Host.tap(keyboard.findViewWithTag("DEL"));
        Host.tap(keyboard.findViewWithTag("DEL"));
        for (String k : new String[]{"2", "0", "0"}) Host.tap(keyboard.findViewWithTag(k));
        Host.tap(sheet.findViewById(R.id.txt_commit));
        // 72 kcal per 100 g times 200 g gives 144, the total the meal page must show.
        assertTrue(Host.await(5000, () -> Host.findText(meal.getWindow().getDecorView(), "144千卡") != null));
        List<Map<String, Object>> eaten = new java.util.ArrayList<>();
        // Only this user key's eatings are counted, so records of other users in the store do not
        // change the count.
        for (Map<String, Object> e : server.store.list("eatings")) if ("uk-sc".equals(e.get("user_key"))) eaten.add(e);
        assertEquals(1, eaten.size());
        assertEquals("suannai", eaten.get(0).get("code"));
        assertEquals("扫一扫", eaten.get(0).get("record_from"));
        // Read through Number so the check passes whether the stored value is an integer or a
        // double.
        assertEquals(3.0, ((Number) eaten.get(0).get("time_type")).doubleValue(), 0.1);
    }

    /** The scan button opens the scanner; the code held before the camera goes back to the meal. */
    private static void scan(Activity meal, String code) {
        Host.tap(meal.findViewById(R.id.iv_food_scan));
        Activity scanner = Host.next(3000);
        assertTrue(String.valueOf(scanner), scanner instanceof ScannerActivity);
        CameraView camera = scanner.findViewById(R.id.camera);
        assertTrue(Host.await(3000, camera::isOpened));
        camera.showCode(code);
        // The shown code finishes the scanner at once, so its result intent is ready without
        // idling.
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertNotNull(result);
        // Robolectric does not deliver results between activities, so the intent the meal started
        // for a result is handed back with the scanner's result code and data.
        Intent asked = shadowOf(meal).getNextStartedActivityForResult().intent;
        shadowOf(meal).receiveResult(asked, shadowOf(scanner).getResultCode(), result);
        // Lets the meal handle the result and run its lookup before the caller checks for dialogs.
        Host.idle(200);
    }
}
