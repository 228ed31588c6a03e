package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 14: feedback. A signed-in user picks a question type, writes the question and sends it; the conversation with
 * the service shows the questions sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The start step that sets up AppBuild (LaunchManager's first, BHAppConfig): nothing in the build runs it yet. */
    @Before
    public void start() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    private static void category(String key, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("key", key);
        c.put("content", content);
        Host.server().store.add("feedback_categories", c);
    }

    /** The session the app's login stores (AccountUtils.saveUser: UserRepository.setToken / setUserKey). */
    static void login(String token, String userKey) {
        BaseUserRepository.getSharedPreferences().edit()
                .putString(BaseUserRepository.KEY_TOKEN, token)
                .putString(BaseUserRepository.KEY_USER_KEY, userKey)
                .commit();
    }

    @Test
    public void sendsTwoQuestionsOfTheChosenTypes() {
        BackendServer server = Host.server();
        category("food", "食物数据");
        category("complaint", "投诉");
        login("tok-fb", "uk-fb");
        int before = server.store.list("feedback_messages").size();

        // The editor as its callers open it from the screen the user is on (the type list of ApnActivity, the
        // scheme feedback_category_new).
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        QuestionEditActivity.start(from, "食物数据", "food");
        Activity editor = Host.next(3000);
        assertTrue(editor instanceof QuestionEditActivity);
        assertNotNull(Host.findText(editor.getWindow().getDecorView(), "食物数据"));

        // Nothing written: the code's own answer, and nothing is sent.
        Host.tap(editor.findViewById(R.id.tv_commit));
        assertEquals(editor.getString(R.string.apn_no_content), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v2/feedbacks/send_message"));

        Host.type((EditText) editor.findViewById(R.id.edit_question), "燕麦的热量不对");
        Host.tap(editor.findViewById(R.id.tv_commit));
        assertTrue(Host.await(5000, () -> Host.server().store.list("feedback_messages").size() == before + 1));
        assertTrue(Host.await(3000, () -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));

        // A second question, its type picked from the list the server gives.
        QuestionEditActivity.start(from, "食物数据", "food");
        Activity second = Host.next(3000);
        Host.tap(second.findViewById(R.id.tv_type));
        assertTrue(Host.await(5000, () -> Host.findText(dialogRoot((FragmentActivity) second), "投诉") != null));
        Host.tap((android.view.View) Host.findText(dialogRoot((FragmentActivity) second), "投诉").getParent());
        assertNotNull(Host.findText(second.getWindow().getDecorView(), "投诉"));
        Host.type((EditText) second.findViewById(R.id.edit_question), "客服没有回复");
        Host.tap(second.findViewById(R.id.tv_commit));
        assertTrue(Host.await(5000, () -> Host.server().store.list("feedback_messages").size() == before + 2));

        List<Map<String, Object>> sent = server.store.list("feedback_messages").subList(before, before + 2);
        assertEquals("燕麦的热量不对", sent.get(0).get("content"));
        assertEquals("food", sent.get(0).get("category"));
        assertEquals("客服没有回复", sent.get(1).get("content"));
        assertEquals("complaint", sent.get(1).get("category"));
        assertEquals("uk-fb", sent.get(1).get("user_key"));
        assertEquals("tok-fb", sent.get(1).get("token"));

        // The conversation with the service shows the questions sent.
        com.veldatia.one.ui.ApnActivity.start(from);
        Activity chat = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.findText(chat.getWindow().getDecorView(), "客服没有回复") != null));
        assertNotNull(Host.findText(chat.getWindow().getDecorView(), "燕麦的热量不对"));
    }

    private static android.view.View dialogRoot(FragmentActivity activity) {
        ChooseQuestionTypeFragment f = null;
        for (android.support.v4.app.Fragment each : activity.getSupportFragmentManager().getFragments()) {
            if (each instanceof ChooseQuestionTypeFragment) f = (ChooseQuestionTypeFragment) each;
        }
        return f == null || f.getView() == null ? new android.view.View(activity) : f.getView();
    }
}
