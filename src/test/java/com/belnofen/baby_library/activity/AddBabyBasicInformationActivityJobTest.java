package com.belnofen.baby_library.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.contrarywind.view.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 60: adding a baby. A parent opens the add-a-baby screen from its route, taps next before naming the baby (refused),
 * names her, picks a birthday six years back on the year wheel and the girl button, goes on to the details, saves
 * before giving the height (refused), then sets height and weight on their rulers and saves: the baby is posted, and her
 * edit screen shows her. Her name changed there is saved, and her edit screen shows the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBabyBasicInformationActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static WheelView firstWheel(View root) {
        if (root instanceof WheelView) return (WheelView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WheelView w = firstWheel(((ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A drag of the wheel downwards by the rows given: earlier items come to the middle. */
    private static void dragDown(WheelView wheel, int rows) {
        float row = wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = row / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + rows * row, 0));
        Host.idle(50);
    }

    private static DialogFragment dialog(FragmentActivity screen, String tag, int view) {
        assertTrue(within(3000, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null));
        DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(within(3000, () -> d.getView() != null && d.getView().findViewById(view).getWidth() > 0));
        pause(300);
        return d;
    }

    private static String text(Activity screen, int id) {
        TextView t = screen.findViewById(id);
        return Host.inReach(t) ? t.getText().toString() : null;
    }

    @Test
    public void addsAGirlOfSix() {
        BackendServer server = Host.server();
        logIn("tok-addbaby", "uk-addbaby");
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/add_basic_information").navigation(from);
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof AddBabyBasicInformationActivity);
        FragmentActivity add = (FragmentActivity) next;

        // Next before the name: refused.
        Host.tap(add.findViewById(R.id.tv_next));
        assertEquals("请填写宝宝昵称", ShadowToast.getTextOfLatestToast());
        Host.type((EditText) add.findViewById(R.id.et_name), "小米");

        // The birthday: six years back on the year wheel (month and day stay today's).
        Host.tap(add.findViewById(R.id.view_birthday));
        DialogFragment birthday = dialog(add, "babyBirthdayDialogFragment", R.id.ll_select);
        dragDown(firstWheel(birthday.getView().findViewById(R.id.ll_select)), 6);
        Host.tap(birthday.getView().findViewById(R.id.tv_save));
        LocalDate born = LocalDate.now().minusYears(6);
        assertTrue(within(3000, () -> born.toString().equals(text(add, R.id.tv_birthday))));
        Host.tap(add.findViewById(R.id.btn_female));
        pause(700);
        Host.tap(add.findViewById(R.id.tv_next));
        next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof PerfectBabyInformationActivity);
        FragmentActivity perfect = (FragmentActivity) next;
        pause(300);
        // Past four the birth details are optional, past two there is no head girth, past three it is height.
        assertEquals("选填", text(perfect, R.id.tv_gestational_week));
        assertEquals(View.GONE, perfect.findViewById(R.id.view_current_head).getVisibility());
        assertEquals("当前身高", text(perfect, R.id.tv_current_length_title));

        // Save before the height: refused.
        Host.tap(perfect.findViewById(R.id.tv_save));
        assertEquals("请输入当前身高", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v1/babies"));

        // Height 140 → 125.0 cm, weight 23 → 21.5 kg.
        Host.tap(perfect.findViewById(R.id.view_current_length));
        DialogFragment height = dialog(perfect, "babyHeightDialogFragment", R.id.rv_height);
        Host.dragRuler(height.getView().findViewById(R.id.rv_height), -150);
        assertEquals("125.0", ((TextView) Host.seen(height.getView().findViewById(R.id.tv_height))).getText().toString());
        Host.tap(Host.seen(height.getView().findViewById(R.id.tv_save)));
        assertTrue(within(3000, () -> "125.0厘米".equals(text(perfect, R.id.tv_current_length))));
        Host.tap(perfect.findViewById(R.id.view_current_weight));
        DialogFragment weight = dialog(perfect, "babyCurrentWeightDialogFragment", R.id.rv_weight);
        Host.dragRuler(weight.getView().findViewById(R.id.rv_weight), -15);
        assertEquals("21.5", ((TextView) Host.seen(weight.getView().findViewById(R.id.tv_weight))).getText().toString());
        Host.tap(Host.seen(weight.getView().findViewById(R.id.tv_save)));
        assertTrue(within(3000, () -> String.valueOf(text(perfect, R.id.tv_current_weight)).startsWith("21.5")));
        pause(700);
        Host.tap(perfect.findViewById(R.id.tv_save));

        assertTrue(within(5000, () -> server.store.find("babies", "name", "小米") != null));
        Map<String, Object> baby = server.store.find("babies", "name", "小米");
        assertEquals("uk-addbaby", baby.get("user_key"));
        assertEquals("female", baby.get("sex"));
        assertEquals(born.toString(), baby.get("birthday"));
        assertEquals("125.0", baby.get("height"));
        assertEquals("21.5", baby.get("weight"));
        assertNull(baby.get("pregnant_days"));
        // The saved baby closes the add screen.
        assertTrue(within(3000, add::isFinishing));
        List<?> mine = server.store.list("babies");
        assertEquals(1, mine.stream().filter(b -> "uk-addbaby".equals(((Map<?, ?>) b).get("user_key"))).count());

        // Her edit screen, opened by its route with her id, shows what was saved.
        int id = ((Number) baby.get("id")).intValue();
        ARouter.getInstance().build("/baby/modify_information").withInt("baby_id_key", id).navigation(from);
        next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof ModifyBabyInformationActivity);
        Activity edit = next;
        assertTrue(within(15000, () -> "小米".equals(text(edit, R.id.tv_name))));
        assertEquals(born.toString(), text(edit, R.id.tv_birthday));
        assertNotNull(server.last("GET", "/api/v1/babies/" + id));

        // Her name is changed there: the stand-in keeps the new one, and her edit screen opened again shows it.
        Host.tap(edit.findViewById(R.id.view_name));
        ModifyBabyNameActivity rename = Host.next(ModifyBabyNameActivity.class, 3000);
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        Host.type(rename.findViewById(R.id.et_baby_name), "米粒");
        Host.menu(rename, R.id.action_finish);
        shadowOf(edit).receiveResult(asked, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(within(5000, () -> "米粒".equals(server.store.find("babies", "id", id).get("name"))));
        assertEquals("/api/v1/babies/" + id, server.last("PUT", "/api/v1/babies/\\d+").path);
        ARouter.getInstance().build("/baby/modify_information").withInt("baby_id_key", id).navigation(from);
        Activity again = Host.next(ModifyBabyInformationActivity.class, 3000);
        assertTrue(within(15000, () -> "米粒".equals(text(again, R.id.tv_name))));
        assertEquals(born.toString(), text(again, R.id.tv_birthday));
    }
}
