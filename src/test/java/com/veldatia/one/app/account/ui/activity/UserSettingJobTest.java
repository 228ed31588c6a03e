package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 10: settings. From Mine's settings the user turns a notice on, binds Weibo and unbinds it and sets a password in
 * the account settings (one too short is refused on the phone), then logs out: the session is gone and the login
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void setsAPasswordAndLogsOut() {
        BackendServer server = Host.server();
        Mine.login("tok-set", "uk-set", "设置用户");
        UserRepository.setUserType(1);

        MainActivity main = Mine.open();
        Host.tap(main.findViewById(R.id.iv_setting));
        Activity settings = Host.next(3000);
        assertTrue(settings instanceof UserSettingActivity);
        // Notices: each kind's switch lies within reach; turning system messages on is kept on the server.
        Host.tap(settings.findViewById(R.id.ll_notify_setting));
        Activity notices = Host.next(3000);
        assertTrue("the notices, got " + notices, notices instanceof NotifySettingActivity);
        View kinds = notices.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(kinds, "Notify setting service") != null));
        View system = (View) Host.findText(kinds, "Notify setting system message").getParent();
        Host.seen(system.findViewById(R.id.check_box_setting)).performClick();
        assertTrue(Host.await(5000, () -> server.store.find("push_switches", "user_key", "uk-set") != null
                && Boolean.TRUE.equals(server.store.find("push_switches", "user_key", "uk-set").get("system_message"))));
        notices.finish();
        Host.idle(800);
        Host.tap(settings.findViewById(R.id.ll_account_setting));
        Activity account = Host.next(3000);
        // Weibo bound here: its row shows the Weibo account's name, and the server keeps the connection.
        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", "wb-3001");
        weibo.put("screen_name", "设置小鹿");
        UMShareAPI.answerSucceeded(weibo);
        Host.tap(account.findViewById(R.id.ll_sina));
        TextView sina = account.findViewById(R.id.tv_sina_nickname);
        assertTrue(Host.within(5000, () -> Host.inReach(sina) && "设置小鹿".contentEquals(sina.getText())));
        assertEquals("uk-set", server.store.find("user_connections", "identity", "wb-3001").get("user_key"));
        UMShareAPI.reset();
        // Tapped again, it is unbound once confirmed: the row says so and the server drops the connection.
        Host.idle(800);
        Host.tap(account.findViewById(R.id.ll_sina));
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> server.store.find("user_connections", "identity", "wb-3001") == null));
        assertTrue(Host.within(3000, () -> Host.inReach(sina) && "Unbind".contentEquals(sina.getText())));
        Host.idle(800);
        Host.tap(account.findViewById(R.id.tv_set_password));
        Activity password = Host.next(3000);
        assertTrue(password instanceof ChangePasswordActivity);

        EditText first = password.findViewById(R.id.et_new_password);
        EditText again = password.findViewById(R.id.et_confirm_password);
        Host.type(first, "12345");
        Host.type(again, "12345");
        Host.tap(password.findViewById(R.id.btn_commit));
        assertTrue(ShadowToast.showedToast("密码必须为6-32位哦~"));
        assertNull(server.last("POST", "/api/v1/users/set_password"));

        Host.type(first, "lemon-tree-7");
        Host.type(again, "lemon-tree-7");
        Host.tap(password.findViewById(R.id.btn_commit));
        assertTrue(Host.await(5000, password::isFinishing));
        assertTrue(ShadowToast.showedToast("密码设置成功"));
        assertEquals("lemon-tree-7", server.store.find("users", "user_key", "uk-set").get("password"));
        // The password went in the request's body, not in its address.
        BackendServer.Call set = server.last("POST", "/api/v1/users/set_password");
        assertTrue(set.form.containsKey("context_params"));
        assertFalse(set.query.containsKey("context_params"));

        // Log out, confirmed in the dialog: the session is dropped and the login screen opens.
        Host.tap(settings.findViewById(R.id.btn_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity login = Host.next(3000);
        assertTrue("the login screen, got " + login, login instanceof PhoneLoginActivity);
        assertNotEquals("tok-set", UserRepository.getToken());
        assertTrue(settings.isFinishing());
    }

    /**
     * A user who has a password changes it in the account settings: a wrong old password is refused by the server,
     * the right one changes it, and both passwords go in the request's body, not in its address.
     */
    @Test
    public void changesThePasswordInTheRequestBody() {
        BackendServer server = Host.server();
        Mine.login("tok-chg", "uk-chg", "改密用户");
        server.store.find("users", "user_key", "uk-chg").put("password", "pine-cone-3");
        UserRepository.setUserType(0);

        MainActivity main = Mine.open();
        Host.tap(main.findViewById(R.id.iv_setting));
        Activity settings = Host.next(3000);
        Host.tap(settings.findViewById(R.id.ll_account_setting));
        Activity account = Host.next(3000);
        Host.tap(account.findViewById(R.id.tv_set_password));
        Activity password = Host.next(3000);
        assertTrue(password instanceof ChangePasswordActivity);

        EditText old = password.findViewById(R.id.et_old_password);
        EditText first = password.findViewById(R.id.et_new_password);
        EditText again = password.findViewById(R.id.et_confirm_password);
        Host.type(old, "pine-cone-4");
        Host.type(first, "maple-leaf-5");
        Host.type(again, "maple-leaf-5");
        Host.tap(password.findViewById(R.id.btn_commit));
        assertTrue(Host.await(5000, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("pine-cone-3", server.store.find("users", "user_key", "uk-chg").get("password"));

        Host.idle(800);
        Host.type(old, "pine-cone-3");
        Host.tap(password.findViewById(R.id.btn_commit));
        assertTrue(Host.await(5000, password::isFinishing));
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        assertEquals("maple-leaf-5", server.store.find("users", "user_key", "uk-chg").get("password"));
        BackendServer.Call change = server.last("POST", "/api/v1/users/change_password");
        assertTrue(change.form.containsKey("context_params"));
        assertFalse(change.query.containsKey("context_params"));
    }
}
