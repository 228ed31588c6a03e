package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.fragment.v785.BasicInformationFinishFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.BirthdayFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.CreateReportFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.DiseaseConditionFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.HeightAndWeightFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.UserInitSexFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.WeightGoalFragment_v785;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 6: the first-use questionnaire. A man gives his height and weight on the rulers, keeps the birthday offered
 * (1 January, 22 years back), tries to go on without naming his conditions (refused), names two, keeps his weight;
 * the profile sent holds all of it, and the weight report opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserInitActivity_V785JobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void answersTheQuestionsAndSendsTheProfile() {
        BackendServer server = Host.server();
        Host.logIn("tok-nu", "uk-nu", "新人");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        NewUserInitActivity_V785 init = Host.openRouteFromMain("/account/new_user_init_v785", NewUserInitActivity_V785.class);

        View page = page(init, UserInitSexFragment_v785.class);
        Host.tap(page.findViewById(R.id.ll_male));
        play(3000);

        page = page(init, HeightAndWeightFragment_v785.class);
        Host.dragRuler(page.findViewById(R.id.rv_height), 12);
        Host.dragRuler(page.findViewById(R.id.rv_weight), -30);
        String height = ((TextView) page.findViewById(R.id.tv_height)).getText().toString();
        String weight = ((TextView) page.findViewById(R.id.tv_weight)).getText().toString();
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);

        page = page(init, BirthdayFragment_v785.class);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 22;
        assertEquals(year + "年1月1日", ((TextView) page.findViewById(R.id.tv_birth)).getText().toString());
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);

        page = page(init, DiseaseConditionFragment_v785.class);
        Host.tap(page.findViewById(R.id.btn_next));
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        assertTrue(page(init, DiseaseConditionFragment_v785.class) == page);
        Host.tap(page.findViewById(R.id.button_hypertension));
        Host.tap(page.findViewById(R.id.btn_constipate));
        Host.idle(700);
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);

        page = page(init, BasicInformationFinishFragment_v785.class);
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);

        page = page(init, WeightGoalFragment_v785.class);
        assertNull(server.last("POST", "/api/v1/users/one_change_profile"));
        Host.tap(page.findViewById(R.id.btn_keep_weight));
        play(600);
        page(init, CreateReportFragment_v785.class);
        play(6000);

        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/users/one_change_profile") != null));
        Map<String, Object> user = server.store.find("users", "user_key", "uk-nu");
        assertEquals("1", user.get("sex_type"));
        assertEquals(height, String.valueOf(user.get("height")));
        assertEquals(weight, String.valueOf(user.get("begin_weight")));
        assertEquals(weight, String.valueOf(user.get("target_weight")));
        assertEquals(year + "-1-1", user.get("birthday"));
        List<?> illness = (List<?>) user.get("illness");
        assertEquals(Arrays.asList("便秘", "高血压"), illness.stream().map(String::valueOf).sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(init.isFinishing());
        Activity report = null;
        for (Activity a = Host.next(3000); a != null; a = Host.next(1000)) {
            if (a instanceof BrowserActivity) report = a;
        }
        assertTrue("the weight report, got " + report, report instanceof BrowserActivity);
    }

    /** The questionnaire's page on screen, checked to be of the type given. */
    private static View page(NewUserInitActivity_V785 init, Class<? extends Fragment> type) {
        Host.idle(100);
        Fragment f = init.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue("expected " + type.getSimpleName() + ", got " + f, type.isInstance(f) && f.getView() != null);
        return f.getView();
    }

    /** Lets the app's animations run for the time given. */
    private static void play(long millis) {
        for (long t = 0; t < millis; t += 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
