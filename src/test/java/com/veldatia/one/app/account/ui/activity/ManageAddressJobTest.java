/*
 * Exercises the shipping address list against addresses seeded in the backend store. It sets a new
 * default, deletes an address after a confirm dialog, and adds one through the edit screen with a
 * three-level region picker. Before each test, app start-up runs if it has not yet, the router is
 * refreshed and a user is logged in, so routed navigation finds its screens. Rows are found by the
 * exact name-and-phone text the list renders, two spaces apart. Server effects are checked both as
 * logged requests and as store contents.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.app.shop.ui.activity.AddressEditActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/** Job 94: the address list (/account/manage_address): one address made the default, another deleted, a new one added. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        // Start-up configuration runs only while no application is set, so it runs once per
        // process rather than once per test.
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        Host.freshRouter();
        CouponJobTest.login("tok-addr", "uk-addr");
    }

    /**
     * Stores one address with fixed Shanghai region fields and returns the stored record, whose id
     * the test uses in request paths. The list joins province, city, district and street with
     * single spaces, for example 上海市 上海市 徐汇区 漕溪路 1 号.
     */
    private static Map<String, Object> address(String name, String phone, String street, boolean isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("real_name", name);
        a.put("cellphone", phone);
        a.put("province", "上海市");
        a.put("city", "上海市");
        a.put("district", "徐汇区");
        a.put("street", street);
        a.put("is_default", isDefault);
        return Host.server().store.add("addresses", a);
    }

    /** The row (the item's root) that shows the text given. */
    private static View row(View root, String text) {
        TextView name = Host.findText(root, text);
        // The text view's direct parent is taken as the row, so this only works while the name
        // line sits directly in the item's root. It returns null when the text is not on screen,
        // which the waits poll for.
        return name == null ? null : (View) name.getParent();
    }

    @Test
    public void makesOneTheDefaultAndDeletesAnother() {
        BackendServer server = Host.server();
        Object home = address("张三", "13800000001", "漕溪路 1 号", true).get("id");
        Object office = address("李四", "13800000002", "宜山路 2 号", false).get("id");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/account/manage_address").navigation(from);
        Activity list = Host.next(3000);
        assertTrue(list instanceof ManageAddressActivity);
        View root = list.getWindow().getDecorView();
        // The second address appearing means the list has loaded.
        assertTrue(Host.await(5000, () -> row(root, "李四  13800000002") != null));
        assertNotNull(Host.findText(root, "上海市 上海市 徐汇区 漕溪路 1 号"));

        // Tapping the default one's box again sends nothing.
        Host.tap(row(root, "张三  13800000001").findViewById(R.id.cb_default_address));
        // The idle gives a request time to go out. The pattern .* matches a PUT for any address
        // id, so no update of any address may be logged.
        Host.idle(300);
        assertNull(server.last("PUT", "/api/v1/shipment_addresses/.*"));

        Host.tap(row(root, "李四  13800000002").findViewById(R.id.cb_default_address));
        // Ticking the other address must send a PUT for its id. The store change is then awaited
        // on its own, after which the old default must read false, leaving one default both in the
        // store and on screen.
        assertTrue(Host.await(5000, () -> server.last("PUT", "/api/v1/shipment_addresses/" + office) != null));
        assertTrue(Host.await(3000, () -> Boolean.TRUE.equals(server.store.find("addresses", "id", office).get("is_default"))));
        assertEquals(false, server.store.find("addresses", "id", home).get("is_default"));
        assertTrue(Host.await(3000, () -> ((CheckBox) row(root, "李四  13800000002").findViewById(R.id.cb_default_address)).isChecked()));
        assertTrue(!((CheckBox) row(root, "张三  13800000001").findViewById(R.id.cb_default_address)).isChecked());

        Host.tap(row(root, "张三  13800000001").findViewById(R.id.tv_delete_address));
        // The delete tap opens a confirm dialog, whose positive button is awaited until reachable.
        // The DELETE for that id must follow, the row must disappear, and the record must leave
        // the store while the other row stays.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.within(3000, () -> Host.inReach(confirm.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> server.last("DELETE", "/api/v1/shipment_addresses/" + home) != null));
        assertTrue(Host.await(3000, () -> Host.findText(root, "张三  13800000001") == null));
        assertNull(server.store.find("addresses", "id", home));
        assertNotNull(Host.findText(root, "李四  13800000002"));

        // A new address, its region picked from the stand-in's regions: province, city, then district.
        server.store.add("provinces", Host.record("name", "浙江省", "cities", Arrays.asList(Host.record("name", "杭州市",
                "districts", Arrays.asList(Host.record("name", "西湖区"))))));
        // One province with one city and one district has just been seeded, so the picker has
        // exactly one path to follow.
        Host.tap(list.findViewById(R.id.bt_add_address));
        AddressEditActivity edit = Host.next(AddressEditActivity.class, 3000);
        Host.type(edit.findViewById(R.id.et_real_name), "王五");
        Host.type(edit.findViewById(R.id.et_cellphone), "13800000003");
        Host.type(edit.findViewById(R.id.et_street), "文三路 3 号");
        Host.tap(edit.findViewById(R.id.tv_region));
        // The picker shows one level at a time, and tapping a name moves to the next level, so
        // province, city and district must be tapped in that order. Each name is awaited before
        // its tap.
        for (String region : new String[] {"浙江省", "杭州市", "西湖区"}) {
            assertTrue(Host.await(5000, () -> region(edit, region) != null));
            DietJobs.tapText(region(edit, region), region);
        }
        // The picked levels end up joined with single spaces in the region field.
        assertEquals("浙江省 杭州市 西湖区", Host.seen((TextView) edit.findViewById(R.id.tv_region)).getText().toString());
        Host.tap(edit.findViewById(R.id.btn_save));
        // The new address is looked up by name, since its id is given by the store. Its fields are
        // then compared, and the editor must finish after saving.
        assertTrue(Host.await(5000, () -> server.store.find("addresses", "real_name", "王五") != null));
        Map<String, Object> added = server.store.find("addresses", "real_name", "王五");
        assertEquals("杭州市", added.get("city"));
        assertEquals("西湖区", added.get("district"));
        assertEquals("文三路 3 号", added.get("street"));
        assertTrue(Host.await(3000, edit::isFinishing));
    }

    /** The region picker's row showing the text given (its view), or null while the picker doesn't show it. */
    private static View region(FragmentActivity edit, String text) {
        // This returns the picker's whole view rather than the row once that view contains the
        // text. It returns null while the fragment tagged region is absent, has no view, or lacks
        // the text, so the caller's wait keeps polling.
        Fragment picker = edit.getSupportFragmentManager().findFragmentByTag("region");
        View view = picker == null ? null : picker.getView();
        return view == null || Host.findText(view, text) == null ? null : view;
    }
}
