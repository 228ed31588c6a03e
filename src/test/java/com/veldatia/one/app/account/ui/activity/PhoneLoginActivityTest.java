/*
 * Exercises the login screens against the Host server's store, which keeps SMS codes, users and
 * sessions and records each call so assertions can read what the app sent. open() starts
 * PhoneLoginActivity and ticks the agreement image. requestCode() then fills in a phone number,
 * waits for a new sms_codes row and returns its code. Counts are compared with a value read before
 * the request rather than with zero, and each test uses its own phone number or user key.
 */
package com.veldatia.one.app.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: log in by phone and SMS code, as the splash/guide open the login screen, or by a password reset by SMS. A
 * session the server no longer knows sends the user to the login screen, which says the login has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @BeforeClass
    public static void server() {
        // Called before any test, so the server exists before the first screen opens.
        Host.server();
    }

    private static PhoneLoginActivity open() {
        PhoneLoginActivity login = Host.start(PhoneLoginActivity.class, new Intent(Host.app(), PhoneLoginActivity.class));
        // Lets the screen settle for 300 ms before the agreement tap.
        Host.idle(300);
        Host.tap(login.findViewById(R.id.img_agreement));
        return login;
    }

    /** Asks for a code for the phone given; returns the code the stand-in issued. */
    private static String requestCode(PhoneLoginActivity login, String phone) {
        BackendServer server = Host.server();
        // Counts existing codes first, since earlier requests may have added rows; the wait then
        // looks for a count above that number.
        int before = server.store.list("sms_codes").size();
        Host.type((EditText) login.findViewById(R.id.edit_cellphone), phone);
        Host.tap(login.findViewById(R.id.bt_captcha));
        assertTrue("a code was issued", Host.await(5000, () -> server.store.list("sms_codes").size() > before));
        // The answer's token has reached the screen once its countdown runs.
        assertTrue(Host.within(5000, () -> Host.inReach(login.findViewById(R.id.bt_captcha)) && ((android.widget.TextView) login.findViewById(R.id.bt_captcha)).getText().toString().endsWith("秒")));
        // Takes the newest row, the one this request added; its cellphone carries the +86 prefix,
        // so 13800138000 is stored as +8613800138000.
        List<Map<String, Object>> codes = server.store.list("sms_codes");
        Map<String, Object> issued = codes.get(codes.size() - 1);
        assertEquals("+86" + phone, issued.get("cellphone"));
        return (String) issued.get("code");
    }

    @Test
    public void logsInWithTheIssuedCodeAndOpensMain() {
        PhoneLoginActivity login = open();
        String code = requestCode(login, "13800138000");

        Host.type((EditText) login.findViewById(R.id.edit_captcha), code);
        Host.tap(login.findViewById(R.id.btn_login));

        // Waits up to 10000 ms for whatever activity the login starts; null would mean none
        // started.
        Activity next = Host.next(10000);
        assertNotNull("the login opens the next screen", next);
        assertTrue(next instanceof MainActivity);
        // The user row shows that the phone was registered on its first login, under the prefixed
        // number.
        Map<String, Object> user = Host.server().store.find("users", "cellphone", "+8613800138000");
        assertNotNull("the stand-in registered the phone", user);
        assertNotNull(Host.server().last("GET", "/api/v1/user_profile/detail"));
        // Compares the token of the session the server created for that user with the token the
        // profile request carried.
        assertEquals("the profile request carries the login's session",
                Host.server().store.find("sessions", "user_key", user.get("user_key")).get("token"),
                Host.server().last("GET", "/api/v1/user_profile/detail").token());
    }

    @Test
    public void aWrongCodeIsRefused() {
        PhoneLoginActivity login = open();
        String code = requestCode(login, "13900139000");
        // Picks a six-digit code that is sure to differ from the issued one: 000000, or 111111 if
        // 000000 was issued.
        String wrong = code.equals("000000") ? "111111" : "000000";

        Host.type((EditText) login.findViewById(R.id.edit_captcha), wrong);
        Host.tap(login.findViewById(R.id.btn_login));

        // Besides the refusal toast, no activity starts within 1000 ms and no user row exists for
        // the number.
        assertTrue(Host.await(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull("no login without the right code", Host.next(1000));
        assertNull(Host.server().store.find("users", "cellphone", "+8613900139000"));
    }

    /** The login screen's other way in: a forgotten password is reset with the code sent to the phone, then used. */
    @Test
    public void resetsTheForgottenPasswordAndLogsInWithIt() {
        BackendServer server = Host.server();
        // Seeds a registered user with no password field, so the password the test later finds can
        // only come from the reset.
        server.store.add("users", Host.record("user_key", "uk-pw", "cellphone", "+8613300133000", "nick_name", "忘了密码"));
        PhoneLoginActivity login = open();
        Host.tap(Host.seen(login.findViewById(R.id.bt_other)));
        AccountLoginActivity account = Host.next(AccountLoginActivity.class, 3000);
        Host.tap(Host.seen(account.findViewById(R.id.tv_forget_ps)));
        ForgetPasspordActivity forget = Host.next(ForgetPasspordActivity.class, 3000);
        Host.type((EditText) forget.findViewById(R.id.et_phone), "13300133000");
        Host.tap(forget.findViewById(R.id.btn_get_code));
        // This code row is looked up by the bare number without +86, unlike the row the login
        // screen's request creates.
        assertTrue(Host.await(5000, () -> server.store.find("sms_codes", "cellphone", "13300133000") != null));
        Host.type((EditText) forget.findViewById(R.id.et_code), (String) server.store.find("sms_codes", "cellphone", "13300133000").get("code"));
        Host.type((EditText) forget.findViewById(R.id.et_new_password), "sunrise-9");
        Host.tap(forget.findViewById(R.id.btn_commit));
        assertTrue(Host.await(5000, forget::isFinishing));
        // The server stores the new password as sent, so it can be compared directly.
        assertEquals("sunrise-9", server.store.find("users", "user_key", "uk-pw").get("password"));
        // The new password went in the request's body, not in its address.
        BackendServer.Call reset = server.last("POST", "/api/v1/users/finish_reset_password");
        assertTrue(reset.form.containsKey("context_params"));
        assertFalse(reset.query.containsKey("context_params"));

        Host.type((EditText) account.findViewById(R.id.edit_cellphone), "13300133000");
        // One character off from the reset password, so the wrong-credentials toast must appear
        // before the right password is tried.
        Host.type((EditText) account.findViewById(R.id.edit_password), "sunrise-0");
        Host.tap(account.findViewById(R.id.btn_login));
        assertTrue(Host.await(5000, () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        Host.idle(700);
        Host.type((EditText) account.findViewById(R.id.edit_password), "sunrise-9");
        Host.tap(account.findViewById(R.id.btn_login));
        // The right password opens Main, leaves a session for the user and, like the reset, sends
        // its fields in the body.
        assertTrue(Host.next(10000) instanceof MainActivity);
        assertNotNull(server.store.find("sessions", "user_key", "uk-pw"));
        BackendServer.Call signIn = server.last("POST", "/api/v1/users/login");
        assertTrue(signIn.form.containsKey("context_params"));
        assertFalse(signIn.query.containsKey("context_params"));
    }

    @Test
    public void anEmptyPhoneGetsTheScreensMessage() {
        PhoneLoginActivity login = open();
        // No number is typed: the tap must show the screen's own check message and add no code
        // row.
        int before = Host.server().store.list("sms_codes").size();

        Host.tap(login.findViewById(R.id.bt_captcha));

        assertEquals(login.getString(R.string.mobile_check_mobile_check), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().store.list("sms_codes").size());
    }

    @Test
    public void anExpiredSessionOpensTheLoginSayingSo() {
        Mine.login("tok-old", "uk-old", "旧用户");
        // Drops the session on the server, so the token the app still holds is refused.
        Host.server().store.remove("sessions", "token", "tok-old");
        // A new process: its first refused request sends the user to the login screen.
        com.veldatia.core.http.TokenCheckUtil.isOverdue = true;
        // Main's requests carry the dropped token; the refusal opens PhoneLoginActivity with the
        // expired-login toast.
        Mine.open();
        assertTrue(Host.next(5000) instanceof PhoneLoginActivity);
        assertEquals("您的登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
