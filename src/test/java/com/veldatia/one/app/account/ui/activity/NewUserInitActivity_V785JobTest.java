/*
 * Walks the first-use questionnaire page by page. Each step checks, through page(), that the
 * fragment in content_layout is of the expected type. It then taps an answer or next and advances
 * the main looper through play, so page transitions and delayed posts run before the next check.
 * Three flows are covered: a woman who wants to lose weight, a breastfeeding mother, and a man
 * whose session is removed before his profile is sent. Values read from the rulers and pickers are
 * compared with the user record the server stores afterwards.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.veldatia.one.app.account.ui.fragment.v785.CreatePlanFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.WeightBeforePregnancyFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.BabyBirthdayFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.BreastfeedingFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.PelvicFloorMusclesFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.RectusAbdominisFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.DiseaseConditionFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.ExerciseIntensityFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.FirstBehaviorProblemsFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.FourthBehaviorProblemsFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.HealthProblemFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.HeightAndWeightFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.IdealWeightFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.LossWeightGoalsFinishFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.SecondBehaviorProblemsFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.SpecialStageFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.ThirdBehaviorProblemsFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.UserInitSexFragment_v785;
import com.veldatia.one.app.account.ui.fragment.v785.WeightGoalFragment_v785;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 6: the first-use questionnaire. A woman gives her height and weight on the rulers, keeps the birthday offered
 * (1 January, 22 years back), is in no special stage, tries to go on without naming her conditions (refused), names
 * two, wants to lose weight to the goal she sets, and answers the questions on exercise, health and habits, each
 * page's options within reach; the profile sent holds it all, and her plan opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserInitActivity_V785JobTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the class.
        Host.server();
    }

    @Test
    public void answersTheQuestionsAndSendsTheProfile() {
        BackendServer server = Host.server();
        // Signs the user in and marks the protocol agreed, so the route opens the questionnaire
        // directly.
        Host.logIn("tok-nu", "uk-nu", "新人");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        NewUserInitActivity_V785 init = Host.openRouteFromMain("/account/new_user_init_v785", NewUserInitActivity_V785.class);

        View page = page(init, UserInitSexFragment_v785.class);
        // Both sex options must be present under the page.
        options(page, "Male", "Female");
        Host.tap(page.findViewById(R.id.ll_female));
        // The first page gets a longer play than the rest, so the transition after it finishes.
        play(3000);

        page = page(init, HeightAndWeightFragment_v785.class);
        // The rulers are dragged and their texts are read afterwards, so the test never depends on
        // the size of the ruler's step.
        Host.dragRuler(Host.seen(page.findViewById(R.id.rv_height)), 12);
        Host.dragRuler(Host.seen(page.findViewById(R.id.rv_weight)), -30);
        String height = Host.seen((TextView) page.findViewById(R.id.tv_height)).getText().toString();
        String weight = Host.seen((TextView) page.findViewById(R.id.tv_weight)).getText().toString();
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);

        page = page(init, BirthdayFragment_v785.class);
        // The offered birthday is 1 January of the current year minus 22. With a current year Y,
        // the page shows "(Y−22)年1月1日" and the stored birthday reads "(Y−22)-1-1".
        int year = Calendar.getInstance().get(Calendar.YEAR) - 22;
        assertEquals(year + "年1月1日", Host.seen((TextView) page.findViewById(R.id.tv_birth)).getText().toString());
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);

        page = page(init, SpecialStageFragment_v785.class);
        options(page, "Preparation period", "Pregnancy", "Lactation period", "Default");
        Host.tap(page.findViewById(R.id.button_default));
        play(600);

        page = page(init, DiseaseConditionFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        // With no condition picked, next only shows the toast.
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        // The same view is still shown, compared by identity, so the page did not advance.
        assertTrue(page(init, DiseaseConditionFragment_v785.class) == page);
        options(page, "Hyperlipidemia", "High uric acid", "Anemia", "Constipate");
        Host.tap(Host.seen(page.findViewById(R.id.button_hypertension)));
        Host.tap(Host.seen(page.findViewById(R.id.btn_constipate)));
        Host.idle(700);
        // This time next is tapped after two conditions are picked.
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);

        page = page(init, BasicInformationFinishFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);

        page = page(init, WeightGoalFragment_v785.class);
        // Before the goal is chosen, no profile POST carries this user's token: either there is
        // none, or the last one came with another token.
        assertTrue(server.last("POST", "/api/v1/users/one_change_profile") == null
                || !"tok-nu".equals(server.last("POST", "/api/v1/users/one_change_profile").token()));
        Host.tap(Host.seen(page.findViewById(R.id.btn_loss_weight)));
        play(600);

        // Losing weight: the goal's weight on its ruler, then the questions about exercise, health and habits.
        page = page(init, IdealWeightFragment_v785.class);
        // The weeks are read before the ruler moves; they are checked later, at 494.
        String startWeeks = Host.seen((TextView) page.findViewById(R.id.tv_date)).getText().toString();
        Host.dragRuler(Host.seen(page.findViewById(R.id.rv_weight)), -20);
        String target = Host.seen((TextView) page.findViewById(R.id.tv_weight)).getText().toString();
        // The goal is reached the weeks shown from today ("(最快)" only at the fewest weeks).
        float weeks = Float.parseFloat(Host.seen((TextView) page.findViewById(R.id.tv_date)).getText().toString());
        String reach = Host.seen((TextView) page.findViewById(R.id.tv_time_reach)).getText().toString();
        // "(最快)" is stripped, so the same check holds whether or not the fewest weeks are shown.
        assertEquals("预计目标达成时间：" + LocalDate.now().plusDays((int) (weeks * 7)), reach.replace("(最快)", ""));
        // Before the ruler moved, the target it showed already took some weeks to reach.
        assertTrue("weeks before the ruler moved: " + startWeeks, Float.parseFloat(startWeeks) > 0);
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        page = page(init, ExerciseIntensityFragment_v785.class);
        options(page, "First", "Second", "Third", "Fourth");
        Host.tap(page.findViewById(R.id.button_first));
        play(600);
        page = page(init, HealthProblemFragment_v785.class);
        options(page, "Beauty", "Gut health", "Brain vitality", "Sleep quality");
        Host.tap(Host.seen(page.findViewById(R.id.btn_beauty)));
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        page = page(init, LossWeightGoalsFinishFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        page = page(init, FirstBehaviorProblemsFragment_v785.class);
        options(page, "First", "Second", "Third", "Fourth", "Fifth");
        Host.tap(page.findViewById(R.id.button_first));
        play(600);
        page = page(init, SecondBehaviorProblemsFragment_v785.class);
        options(page, "First", "Second", "Third", "Fourth");
        Host.tap(Host.seen(page.findViewById(R.id.rl_first)));
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        page = page(init, ThirdBehaviorProblemsFragment_v785.class);
        options(page, "First", "Second", "Third");
        Host.tap(page.findViewById(R.id.button_first));
        play(600);
        page = page(init, FourthBehaviorProblemsFragment_v785.class);
        options(page, "First", "Second", "Third", "Fourth");
        Host.tap(page.findViewById(R.id.button_first));
        play(600);
        // The plan page gets six seconds of play so that it can send the profile and move on.
        page(init, CreatePlanFragment_v785.class);
        play(6000);

        // Waits until the latest profile POST carries this user's token.
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/users/one_change_profile") != null
                && "tok-nu".equals(server.last("POST", "/api/v1/users/one_change_profile").token())));
        Map<String, Object> user = server.store.find("users", "user_key", "uk-nu");
        // The female choice is stored as sex_type "2".
        assertEquals("2", user.get("sex_type"));
        assertEquals(height, String.valueOf(user.get("height")));
        assertEquals(weight, String.valueOf(user.get("begin_weight")));
        assertEquals(target, String.valueOf(user.get("target_weight")));
        // The birthday is stored with no zero padding on the month or the day.
        assertEquals(year + "-1-1", user.get("birthday"));
        List<?> illness = (List<?>) user.get("illness");
        // The order of the illnesses is not fixed, so they are sorted before comparing; the two
        // names come from the hypertension and constipate buttons.
        assertEquals(Arrays.asList("便秘", "高血压"), illness.stream().map(String::valueOf).sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(init.isFinishing());
        Activity report = null;
        // Drains every started activity, waiting 3000 ms for the first and 1000 ms for each one
        // after; a BrowserActivity must be among them.
        for (Activity a = Host.next(3000); a != null; a = Host.next(1000)) {
            if (a instanceof BrowserActivity) report = a;
        }
        assertTrue("the plan, got " + report, report instanceof BrowserActivity);
    }

    /** A breastfeeding mother gives her weight before pregnancy on its ruler. */
    @Test
    public void aBreastfeedingMotherGivesHerWeightBeforePregnancy() {
        Host.logIn("tok-nu2", "uk-nu2", "新妈妈");
        // Seeds the special-stage question with a single breastfeeding option, value "3".
        Host.server().store.add("special_questions", Host.record("title", "你目前处于", "name", "special_condition",
                "options", java.util.Arrays.asList(Host.record("value", "3", "title", "哺乳期", "name", "breastfeeding"))));
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        NewUserInitActivity_V785 init = Host.openRouteFromMain("/account/new_user_init_v785", NewUserInitActivity_V785.class);
        Host.tap(page(init, UserInitSexFragment_v785.class).findViewById(R.id.ll_female));
        play(3000);
        Host.tap(Host.seen(page(init, HeightAndWeightFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        Host.tap(Host.seen(page(init, BirthdayFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        // Picking the lactation period changes the path: after the basic-information finish page
        // comes the weight-before-pregnancy ruler.
        Host.tap(page(init, SpecialStageFragment_v785.class).findViewById(R.id.button_lactation_period));
        play(600);
        View page = page(init, DiseaseConditionFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.button_hypertension)));
        Host.idle(700);
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);
        Host.tap(Host.seen(page(init, BasicInformationFinishFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        page = page(init, WeightBeforePregnancyFragment_v785.class);
        Host.dragRuler(Host.seen(page.findViewById(R.id.rv_weight)), 15);
        // The ruler's text after the drag is what before_pregnant_weight must hold.
        String before = Host.seen((TextView) page.findViewById(R.id.tv_weight)).getText().toString();
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        Host.tap(Host.seen(page(init, BabyBirthdayFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        Host.tap(page(init, BreastfeedingFragment_v785.class).findViewById(R.id.button_first));
        play(600);
        page = page(init, PelvicFloorMusclesFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.rl_first)));
        Host.idle(700);
        Host.tap(Host.seen(page.findViewById(R.id.btn_next)));
        play(600);
        Host.tap(page(init, RectusAbdominisFragment_v785.class).findViewById(R.id.button_first));
        play(6000);
        Map<String, Object> user = Host.server().store.find("users", "user_key", "uk-nu2");
        // Waits until the stored record holds the weight before pregnancy.
        assertTrue(Host.await(5000, () -> user.get("before_pregnant_weight") != null));
        assertEquals(before, String.valueOf(user.get("before_pregnant_weight")));
    }

    /**
     * A man whose session has ended by the time he keeps his weight: the profile is refused, so no report opens and
     * the questionnaire stays.
     */
    @Test
    public void aRefusedProfileKeepsTheQuestionnaireOpen() {
        BackendServer server = Host.server();
        Host.logIn("tok-nu3", "uk-nu3", "老王");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        NewUserInitActivity_V785 init = Host.openRouteFromMain("/account/new_user_init_v785", NewUserInitActivity_V785.class);
        Host.tap(page(init, UserInitSexFragment_v785.class).findViewById(R.id.ll_male));
        play(3000);
        Host.tap(Host.seen(page(init, HeightAndWeightFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        Host.tap(Host.seen(page(init, BirthdayFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        View page = page(init, DiseaseConditionFragment_v785.class);
        Host.tap(Host.seen(page.findViewById(R.id.button_hypertension)));
        Host.idle(700);
        Host.tap(page.findViewById(R.id.btn_next));
        play(600);
        Host.tap(Host.seen(page(init, BasicInformationFinishFragment_v785.class).findViewById(R.id.btn_next)));
        play(600);
        page = page(init, WeightGoalFragment_v785.class);
        // Removing the session just before the goal is kept makes the profile request arrive with
        // a token the server no longer holds.
        server.store.remove("sessions", "token", "tok-nu3");
        Host.tap(Host.seen(page.findViewById(R.id.btn_keep_weight)));
        play(6000);

        // The request still arrives with this user's token.
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/users/one_change_profile") != null
                && "tok-nu3".equals(server.last("POST", "/api/v1/users/one_change_profile").token())));
        play(600);
        // sex_type stays null, so the profile was not stored.
        assertNull(server.store.find("users", "user_key", "uk-nu3").get("sex_type"));
        // The questionnaire must not be finishing after the refusal.
        assertTrue(!init.isFinishing());
        // No activity opened within a second of the one before may be a BrowserActivity.
        for (Activity a = Host.next(1000); a != null; a = Host.next(1000)) {
            assertTrue("opened " + a, !(a instanceof BrowserActivity));
        }
    }

    /** Each option's text lies where a user sees it or can scroll to it. */
    private static void options(View page, String... texts) {
        // Each option's text must be found under the page's view; the failure names the missing
        // text.
        for (String text : texts) assertNotNull(text, Host.findText(page, text));
    }

    /** The questionnaire's page on screen, checked to be of the type given. */
    private static View page(NewUserInitActivity_V785 init, Class<? extends Fragment> type) {
        // A short idle lets a pending fragment change settle before content_layout is read.
        Host.idle(100);
        Fragment f = init.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Fails with the expected type and the fragment found, which covers a fragment of the
        // wrong type or one with no view yet.
        assertTrue("expected " + type.getSimpleName() + ", got " + f, type.isInstance(f) && f.getView() != null);
        return f.getView();
    }

    /** Lets the app's animations run for the time given. */
    private static void play(long millis) {
        // Steps the main looper 20 ms at a time, so play(600) is 30 steps, each running the
        // animation frames and delayed posts that fall due within it.
        for (long t = 0; t < millis; t += 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
