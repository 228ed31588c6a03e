package com.veldatia.one.utils.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.weight.HardwareActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.one.app.tools.weight.ui.activity.WeightClaimActivity;
import com.veldatia.one.model.WeightScale;
import com.veldatia.one.ui.ConfigureCompleteActivity;
import com.veldatia.one.ui.ConfigureScaleActivity;
import com.veldatia.one.ui.ConfigureWifiActivity;
import com.veldatia.one.ui.ScaleBindActivity;
import com.veldatia.one.ui.ScaleBindSuccessActivity;
import com.veldatia.one.ui.ScaleConnectWaitActivity;
import com.veldatia.one.ui.fragment.ScaleRecordFragment;
import com.peng.ppscale.business.ble.PPScale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 96: a Lefu body-fat scale. From "my devices" the user, with no scale yet, picks one of the scales sold (with
 * location off first, which the bind button asks to turn on) and binds it by stepping on it; then weighs from the
 * weight calendar (a neighbour's scale in range is not listened to), and the reading with its body figures is saved;
 * last, from my devices, the scale joins the phone's Wi-Fi (a 5 GHz network is refused, then a 2.4 GHz one).
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleBindingHelperJobTest {

    private static final String MINE = "C0:11:22:33:44:55";
    private static final String NEIGHBOUR = "C0:11:22:33:44:99";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * The text of a view where a user sees it or can scroll to it, once the screen is laid out (a frame after it
     * opens); null when the view is not.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        await(1000, () -> Host.inReach(v));
        return Host.inReach(v) ? v.getText().toString() : null;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_scale_name)).getText())) return row;
        }
        return null;
    }

    /**
     * Waits for a condition while the phone's clock runs: the scale screens animate without end, so the frames are
     * paused (ShadowChoreographer) and time moves on only here, 50 ms a step.
     */
    private static boolean await(long millis, BooleanSupplier condition) {
        for (long t = 0; t < millis; t += 50) {
            if (Host.holds(condition)) return true;
            DietJobs.later(50);
            Host.idle(0);
        }
        return Host.holds(condition);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aScaleIsBoundByStandingOnItAndItsReadingIsSaved() {
        ShadowChoreographer.setPaused(true);
        DietJobs.launch();
        BackendServer server = Host.server();
        Host.logIn("tok-scale", "uk-scale", "称一称", "height", 165.0, "birthday", "1990-05-01");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        server.store.add("scales", record("goods_id", 301, "title", "Easy 体脂秤", "on_sale", false, "price", 99,
                "scale_type", "lefu", "model", "BHEASY"));
        server.store.add("scales", record("goods_id", 302, "title", "Slim 体脂秤", "on_sale", true, "price", 199,
                "scale_type", "lefu", "model", "BH20S"));
        Context app = Host.app();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // No scale yet (the app's settings outlive a test: another may have left one).
        OnePreference.setWeightScale(null);
        PPScale.reset();
        PPScale.placeScale(MINE, "BH20S-5");
        PPScale.placeScale(NEIGHBOUR, "BH20S-9");

        // My devices: no scale yet; its row leads to the scales sold.
        Activity devices = DietJobs.follow("new_hardware_activity");
        assertTrue(String.valueOf(devices), devices instanceof HardwareActivity);
        assertEquals("未绑定", text(devices, R.id.tv_scale_status));
        Host.tap(devices.findViewById(R.id.rl_scale));
        Activity intro = Host.next(3000);
        assertTrue(String.valueOf(intro), intro instanceof ScaleIntroActivity);
        RecyclerView list = intro.findViewById(R.id.recyclerView);
        assertTrue(await(5000, () -> list.getChildCount() == 2));
        Host.seen(row(list, "Easy 体脂秤").findViewById(R.id.tv_stop_sale));
        View slim = row(list, "Slim 体脂秤");
        assertEquals("¥ 199", Host.seen((TextView) slim.findViewById(R.id.tv_price)).getText().toString());

        // Location off: binding asks for it first; the user declines, turns it on, and binds again.
        Host.tap(slim.findViewById(R.id.tv_bind_scale));
        assertTrue(String.valueOf(shadowOf(Host.app()).peekNextStartedActivity()),
                await(1000, () -> dialog((FragmentActivity) intro, "PermissionDialog") != null));
        DialogFragment ask = dialog((FragmentActivity) intro, "PermissionDialog");
        // The dialog is laid out on the next frame.
        assertTrue(await(1000, () -> Host.findText(ask.getView(), "残忍拒绝") != null));
        DietJobs.tapText(ask.getView(), "残忍拒绝");
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.tap(slim.findViewById(R.id.tv_bind_scale));
        Activity bind = Host.next(3000);
        assertTrue(String.valueOf(bind), bind instanceof ScaleBindActivity);

        // Standing on the scale binds it.
        assertTrue(PPScale.measure(MINE, 60.0, 500));
        await(300, () -> false);
        Activity done = Host.next(3000);
        assertTrue(String.valueOf(done), done instanceof ScaleBindSuccessActivity);
        assertTrue(bind.isFinishing());
        // A screen is laid out on its first frame, which comes as time moves on.
        assertTrue(await(1000, () -> Host.inReach(done.findViewById(R.id.tv_got_it))));
        Host.tap(done.findViewById(R.id.tv_got_it));
        // A Wi-Fi scale: my devices offers to join it to the network.
        assertNotNull(dialog((FragmentActivity) devices, "ConfigureWiFiDialog"));
        Host.tap(dialog((FragmentActivity) devices, "ConfigureWiFiDialog").getView().findViewById(R.id.tv_cancel));

        Activity again = DietJobs.follow("new_hardware_activity");
        assertEquals("已绑定", text(again, R.id.tv_scale_status));
        assertEquals("Acme Slim 智能体脂秤", text(again, R.id.tv_scale_name));
        Host.seen(again.findViewById(R.id.tv_configure_wifi));

        // Weighing from the weight calendar.
        Activity weights = DietJobs.follow("weight_record");
        assertTrue(String.valueOf(weights), weights instanceof WeightRecordActivity);
        await(1000, () -> false);
        TabLayout tabs = weights.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(WeightRecordActivity.CALENDAR_INDEX).getCustomView().getParent());
        View scaleButton = weights.findViewById(R.id.btn_scale_record);
        assertTrue(await(3000, () -> Host.inReach(scaleButton)));
        Host.tap(scaleButton);
        Activity waiting = Host.next(3000);
        assertTrue(String.valueOf(waiting), waiting instanceof ScaleConnectWaitActivity);
        PPScale.measure(NEIGHBOUR, 81.2, 430);
        await(300, () -> false);
        assertNull(dialog((FragmentActivity) weights, "scale_record"));
        assertTrue(PPScale.measure(MINE, 58.6, 520));
        assertTrue(await(3000, () -> dialog((FragmentActivity) weights, "scale_record") != null));
        assertTrue(waiting.isFinishing());
        ScaleRecordFragment reading = (ScaleRecordFragment) dialog((FragmentActivity) weights, "scale_record");
        TextView shown = reading.getView().findViewById(R.id.tv_weight);
        assertTrue(shown.getText().toString(), await(3000, () -> Host.inReach(shown) && "58.6".contentEquals(shown.getText())));
        Host.tap(reading.getView().findViewById(R.id.tv_send));
        assertTrue(await(5000, () -> dialog((FragmentActivity) weights, "scale_record") == null));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        BackendServer.Call saved = server.last("POST", "/api/v2/weights");
        assertEquals(today, saved.str("record_on"));
        assertEquals("58.6", saved.str("weight"));
        assertEquals("21.5", saved.str("bmi"));
        assertEquals("165", saved.str("stature"));
        assertEquals("BH20S-5", saved.str("device"));
        assertEquals("520", saved.str("impedance_one"));

        // Wi-Fi set-up from my devices, the phone on a 5 GHz network first.
        WifiInfo net = ShadowWifiInfo.newInstance();
        shadowOf(net).setSSID("Home-5G");
        shadowOf(net).setFrequency(5180);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(net);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The phone keeps the network state as a sticky broadcast, which a receiver gets when it registers.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Activity mine = DietJobs.follow("new_hardware_activity");
        assertTrue(await(1000, () -> Host.inReach(mine.findViewById(R.id.tv_configure_wifi))));
        Host.tap(mine.findViewById(R.id.tv_configure_wifi));
        Activity wifi = Host.next(3000);
        assertTrue(String.valueOf(wifi), wifi instanceof ConfigureWifiActivity);
        assertTrue(await(500, () -> "Home-5G".equals(text(wifi, R.id.tv_wifi_name))));
        Host.type(wifi.findViewById(R.id.edit_password), "pass-5g");
        Host.tap(wifi.findViewById(R.id.tv_connect));
        assertTrue(await(500, () -> "暂不支持5G频段WiFi".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(net).setSSID("Home");
        shadowOf(net).setFrequency(2437);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertTrue(await(500, () -> "Home".equals(text(wifi, R.id.tv_wifi_name))));
        Host.type(wifi.findViewById(R.id.edit_password), "pass-1234");
        Host.idle(700);
        Host.tap(wifi.findViewById(R.id.tv_connect));
        await(300, () -> false);
        Activity joining = Host.next(3000);
        assertTrue(String.valueOf(joining), joining instanceof ConfigureScaleActivity);
        await(1000, () -> false);
        Activity complete = Host.next(3000);
        assertTrue(String.valueOf(complete), complete instanceof ConfigureCompleteActivity);
        assertEquals("Home/pass-1234", PPScale.joinedWifi(MINE));
        assertEquals("WiFi配置成功", text(complete, R.id.tv_configure_status));
        assertTrue(await(1000, () -> wifi.isFinishing() && joining.isFinishing()));
        BackendServer.Call joined = server.last("POST", "/api/lefu/wifi/bind");
        assertEquals("SNC01122334455", joined.str("sn"));
        assertEquals(MINE, joined.str("mac"));
        assertEquals("SNC01122334455", OnePreference.getWeightScale().sn);
        // No reading waits to be claimed: the page's button closes it.
        View page = complete.getWindow().getDecorView();
        String finish = complete.getString(R.string.label_finish);
        assertTrue(await(3000, () -> Host.findText(page, finish) != null));
        Host.tap(Host.findText(page, finish));
        assertTrue(complete.isFinishing());
    }

    /** A reading the scale sent before waits in its pool: the set-up ends offering it, and the claim page shows it. */
    @Test
    public void aReadingWaitingIsOfferedForClaimOnceTheScaleJoins() {
        Host.server().store.add("wifi_pool", record("sn", "SNC01122334466", "time_at", "2026-03-02 07:30:12",
                "weight", "62.4", "impedance", "480", "heart_rate", "70"));
        ConfigureCompleteActivity complete = joinWifi("claim", "C0:11:22:33:44:66");
        View page = complete.getWindow().getDecorView();
        assertTrue(await(3000, () -> Host.findText(page, "你有 1 条体重数据待认领") != null));
        Host.tap(Host.findText(page, complete.getString(R.string.label_claim)));
        Activity claim = Host.next(3000);
        assertTrue(String.valueOf(claim), claim instanceof WeightClaimActivity);
        assertTrue(complete.isFinishing());
        assertTrue(await(3000, () -> Host.findText(claim.getWindow().getDecorView(), "2026-03-02 07:30") != null
                && Host.findText(claim.getWindow().getDecorView(), "62.4公斤") != null));
    }

    /** A scale another account holds is refused: the page lists the server's help and sets up the Wi-Fi again. */
    @Test
    public void aScaleOfAnotherAccountFailsWithHelpAndARetry() {
        BackendServer server = Host.server();
        server.store.add("wifi_scales", record("user_key", "uk-other", "sn", "SNC01122334477"));
        server.store.add("wifi_help", record("question", "秤连不上网络？", "answer", "请确认路由器是 2.4G 频段"));
        server.store.add("wifi_help", record("question", "密码输错了？", "answer", "请重新输入 WiFi 密码"));
        ConfigureCompleteActivity complete = joinWifi("fail", "C0:11:22:33:44:77");
        assertEquals("该秤已被其他账号绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("WiFi配置失败", text(complete, R.id.tv_configure_status));
        View page = complete.getWindow().getDecorView();
        assertTrue(await(3000, () -> Host.findText(page, "请确认路由器是 2.4G 频段") != null));
        assertNotNull(Host.findText(page, "密码输错了？"));
        assertNotNull(Host.findText(page, complete.getString(R.string.label_customer_service)));
        Host.tap(Host.findText(page, complete.getString(R.string.label_configure)));
        Host.next(ConfigureWifiActivity.class, 3000);
        assertTrue(complete.isFinishing());
        assertEquals("uk-other", server.store.find("wifi_scales", "sn", "SNC01122334477").get("user_key"));
    }

    /** Signed in with a scale bound (its serial not known yet), the set-up joins it to the network "Home". */
    private static ConfigureCompleteActivity joinWifi(String user, String mac) {
        ShadowChoreographer.setPaused(true);
        DietJobs.launch();
        Host.logIn("tok-" + user, "uk-" + user, "称一称");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        PPScale.reset();
        PPScale.placeScale(mac, "BH20S-7");
        OnePreference.setWeightScale(new WeightScale("Acme Slim 智能体脂秤", mac, "BH20S"));
        ConfigureScaleActivity.comeOnBaby(DietJobs.main(), "Home", "pass-1234");
        assertTrue(Host.next(3000) instanceof ConfigureScaleActivity);
        await(1000, () -> false);
        return Host.next(ConfigureCompleteActivity.class, 3000);
    }
}
