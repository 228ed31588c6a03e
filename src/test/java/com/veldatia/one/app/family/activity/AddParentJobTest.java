/*
 * Runs the add-family-member flow end to end against BackendServer. A finish with no birthday is
 * refused; each field is then set through its dialog fragment, and the created parent record is
 * compared with what the screen showed. The family information page is opened next: the height is
 * changed and a weight recorded through the same kind of ruler dialogs, then the member is
 * deleted. The helpers find a dialog fragment's view by tag after a short idle, take a direct
 * child by id, and format heights with one decimal as the page shows them.
 */
package com.veldatia.one.app.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.FamilyHealthInformationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 19: adding a family member. Finishing with the birthday unset is refused on the phone; birthday (the
 * picker's default, 50 years back), sex, height and weight are picked in their dialogs and the member is created
 * on the server. The family's information page then shows the member, whose height is changed and who is then
 * deleted, which closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddParentJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void addsAParent() {
        BackendServer server = Host.server();
        Host.logIn("tok-ap", "uk-ap", "小禾");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

        FragmentActivity add = Host.openRouteFromMain("/family/add_parent", AddParentActivity.class);
        // The name is typed with surrounding spaces, while the lookup of the created record uses
        // the bare name.
        Host.type((EditText) add.findViewById(R.id.et_parent_name), "  外婆 ");
        Host.tap(add.findViewById(R.id.tv_parent_finish));
        // The refusal is local: the toast shows and no POST reaches base_infos.
        assertEquals("请填写父母生日", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v1/base_infos"));

        Host.tap(add.findViewById(R.id.ll_parent_birthday));
        // Saving without touching the picker keeps its default date.
        Host.tap(own(dialog(add, "ParentBirthdayDialog"), R.id.tv_save));
        Calendar born = Calendar.getInstance();
        // The expected default keeps today's month and day, 50 years earlier.
        born.add(Calendar.YEAR, -50);
        // Locale.US keeps the digits ASCII, matching the yyyy-MM-dd text the label and the record
        // hold.
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.getTime());
        assertEquals(birthday, Host.seen((TextView) add.findViewById(R.id.tv_parent_birthday)).getText().toString());

        Host.tap(add.findViewById(R.id.ll_parent_sex));
        Host.tap(dialog(add, "ParentSexDialog").findViewById(R.id.tv_save));
        // The default sex is saved untouched; it is stored as "1" below.
        assertEquals("男", Host.seen((TextView) add.findViewById(R.id.tv_parent_sex)).getText().toString());

        Host.tap(add.findViewById(R.id.ll_parent_height));
        View height = dialog(add, "HeightDialogFragment");
        // The picked value is read from the dialog's label rather than derived from the drag, so
        // the assertions hold wherever the ruler starts.
        Host.dragRuler(height.findViewById(R.id.rv_height), 5);
        String cm = Host.seen((TextView) height.findViewById(R.id.tv_height)).getText().toString();
        Host.tap(height.findViewById(R.id.tv_save));
        assertEquals(cm + "厘米", Host.seen((TextView) add.findViewById(R.id.tv_parent_height)).getText().toString());

        Host.tap(add.findViewById(R.id.ll_parent_weight));
        View weight = dialog(add, "WeightDialogFragment");
        // A negative drag moves the ruler the other way.
        Host.dragRuler(weight.findViewById(R.id.rv_weight), -4);
        String kg = Host.seen((TextView) weight.findViewById(R.id.tv_weight)).getText().toString();
        Host.tap(weight.findViewById(R.id.tv_save));
        assertEquals(kg + "公斤", Host.seen((TextView) add.findViewById(R.id.tv_parent_weight)).getText().toString());

        Host.idle(700);
        Host.tap(add.findViewById(R.id.tv_parent_finish));
        // A successful create closes the screen.
        assertTrue(Host.await(5000, add::isFinishing));
        assertTrue(ShadowToast.showedToast("创建成功"));
        Map<String, Object> parent = server.store.find("parents", "name", "外婆");
        assertEquals(birthday, parent.get("birthday"));
        assertEquals("1", parent.get("sex"));
        // Height and weight are stored as the same strings the dialogs showed.
        assertEquals(cm, parent.get("height"));
        assertEquals(kg, parent.get("begin_weight"));

        // The family's page: the member's details, the height changed, then the member deleted.
        FamilyHealthInformationActivity family = Host.openRouteFromMain("/account/family_information", FamilyHealthInformationActivity.class);
        View page = family.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(page, "外婆") != null && Host.findText(page, birthday) != null));
        assertNotNull(Host.findText(page, "男"));
        // The family page shows the height with one decimal, so "170" is expected as 170.0厘米.
        assertNotNull(Host.findText(page, oneDecimal(cm) + "厘米"));
        Host.tap(Host.seen(family.findViewById(R.id.view_height)));
        View heightDialog = dialog(family, "HeightDialogFragment");
        Host.dragRuler(heightDialog.findViewById(R.id.rv_height), -3);
        String changed = ((TextView) Host.seen(heightDialog.findViewById(R.id.tv_height))).getText().toString();
        Host.tap(heightDialog.findViewById(R.id.tv_save));
        assertTrue(Host.await(5000, () -> changed.equals(server.store.find("parents", "name", "外婆").get("height"))));
        // Matched by method and path, this confirms that the change was a PUT to this member's id.
        assertEquals("PUT", server.last("PUT", "/api/v1/base_infos/" + parent.get("id")).method);
        assertNotNull(Host.findText(page, oneDecimal(changed) + "厘米"));

        // The member's weight picked on its ruler is recorded for the member and shown.
        Host.tap(Host.seen(family.findViewById(R.id.view_weight)));
        // Here the weight ruler opens under the HeightDialogFragment tag, unlike
        // WeightDialogFragment on the add screen.
        View weightDialog = dialog(family, "HeightDialogFragment");
        Host.dragRuler(weightDialog.findViewById(R.id.rv_weight), 6);
        String picked = ((TextView) Host.seen(weightDialog.findViewById(R.id.tv_weight))).getText().toString();
        Host.tap(weightDialog.findViewById(R.id.tv_save));
        // The picked weight lands as a record in weights, found by its value, rather than as a
        // field on the parent.
        assertTrue(Host.await(5000, () -> server.store.find("weights", "weight", picked) != null));
        assertNotNull(Host.findText(page, picked + "公斤"));

        Host.tap(Host.seen(family.findViewById(R.id.tv_delete_parent)));
        // Deletion needs the confirm dialog's positive button.
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, family::isFinishing));
        // find returns null once the parent record is gone.
        assertNull(server.store.find("parents", "name", "外婆"));
    }

    private static String oneDecimal(String number) {
        // Parses, then formats with one decimal: "165" becomes "165.0" and "165.25" becomes
        // "165.3".
        return String.format(Locale.US, "%.1f", Float.parseFloat(number));
    }

    private static View dialog(FragmentActivity screen, String tag) {
        // A short idle first lets the just-tapped dialog be committed and build its view.
        Host.idle(300);
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message when the fragment or its view is missing.
        assertTrue(tag, f != null && f.getView() != null);
        return f.getView();
    }

    /** The dialog's own view of the id given (the date picker inside it holds one of the same id). */
    private static View own(View root, int id) {
        android.view.ViewGroup g = (android.view.ViewGroup) root;
        // Only direct children are searched, so the date picker's nested view with the same id is
        // skipped; returns null if no child matches.
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getId() == id) return g.getChildAt(i);
        return null;
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        // Reads the arguments as key-value pairs in order. A later duplicate key overwrites the
        // earlier value, an odd count throws on the last key, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
