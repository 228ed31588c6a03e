package com.veldatia.one.app.tools.food.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.http.BlackTech;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity;
import com.veldatia.one.datalayer.PhotoDiscernRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Host;

/**
 * Jobs 31-33: the photo tools (ingredient list, dish recognition) are for members. A user who is not one is stopped
 * at the membership offer on both tools, and its button leads to the membership page; a member (the server's
 * record) takes a picture of an ingredient list, which goes on to its confirmation screen, and of a dish, whose
 * confirmation screen asks for the meal; each screen takes its recognition address from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCommonActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        DietJobs.launch();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static DialogFragment offer(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OpenVipDialogFragment");
    }

    private static FragmentActivity open(String link) {
        Activity screen = DietJobs.follow(link);
        assertTrue(String.valueOf(screen), screen instanceof CameraCommonActivity);
        Host.idle(800);
        return (FragmentActivity) screen;
    }

    @Test
    public void aNonMemberIsStoppedAtTheOffer() {
        DietJobs.logIn("tok-cam1", "uk-cam1");
        FragmentActivity screen = open("camera_burden");
        assertTrue(Host.await(3000, () -> offer(screen) != null));
        assertNotNull(Host.findText(offer(screen).getView(), "当你在吃东西的时候，你在吃些什么？\n拍下食品包装背面“配料”的全部文字，\n薄荷为你解读食品配料，让你吃得更安心！"));
        offer(screen).dismissAllowingStateLoss();
        Host.idle(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_open_vip_tip).getVisibility());
        assertEquals("拍照解读配料表", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Host.server().calls().stream().anyMatch(c -> c.path.equals("/api/v1/vip_member") && "tok-cam1".equals(c.token())));

        // The shutter only brings the offer back; nothing is taken.
        CameraView camera = screen.findViewById(R.id.camera);
        camera.showFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Host.tap(screen.findViewById(R.id.iv_camera));
        assertTrue(Host.await(3000, () -> offer(screen) != null));
        Host.idle(300);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        Host.tap(offer(screen).getView().findViewById(R.id.btn_one));
        Activity pay = Host.next(3000);
        assertTrue(String.valueOf(pay), pay instanceof SmartAnalysisPayActivity);

        // The dish tool is behind the same offer.
        FragmentActivity dish = open("camera_analyze_food");
        assertTrue(Host.await(3000, () -> offer(dish) != null));
        assertEquals("拍照识别菜肴热量", ((TextView) dish.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aMemberTakesAPictureOfTheIngredients() {
        DietJobs.logIn("tok-cam2", "uk-cam2");
        Host.server().store.add("vip_members", Host.record("user_key", "uk-cam2", "expired_at", LocalDate.now().plusDays(30).toString()));
        Host.server().store.put("detection_config", Host.record("endpoint", "/api/v3/mixtures", "dish", "/api/v3/dishes"));
        FragmentActivity screen = open("camera_burden");
        assertTrue(Host.await(3000, () -> screen.findViewById(R.id.rl_open_vip_tip).getVisibility() == View.GONE));
        CameraView camera = screen.findViewById(R.id.camera);
        assertTrue(Host.await(3000, camera::isOpened));
        camera.showFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        Host.tap(screen.findViewById(R.id.iv_camera));
        CameraConfirmActivity confirm = Host.next(CameraConfirmActivity.class, 5000);
        assertNull(offer(screen));
        assertEquals(View.GONE, confirm.findViewById(R.id.diet_tab_layout).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_vip_tip).getVisibility());
        // The picture goes to the server's recognition address.
        String here = "http://record" + BlackTech.getLocalHost();
        assertTrue(Host.await(3000, () -> (here + "/api/v3/mixtures").equals(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl())));

        // A dish's picture goes on to its confirmation screen, which asks for the meal.
        FragmentActivity dish = open("camera_analyze_food");
        CameraView lens = dish.findViewById(R.id.camera);
        assertTrue(Host.await(3000, lens::isOpened));
        lens.showFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 8, 9});
        Host.tap(dish.findViewById(R.id.iv_camera));
        CameraConfirmActivity meal = Host.next(CameraConfirmActivity.class, 5000);
        View tabs = meal.findViewById(R.id.diet_tab_layout);
        assertTrue(tabs.isShown());
        for (String name : new String[]{"早餐", "午餐", "晚餐", "加餐"}) assertNotNull(name, Host.findText(tabs, name));
        assertTrue(Host.await(3000, () -> (here + "/api/v3/dishes").equals(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl())));
    }
}
