/*
 * Walks through closing an account. A member who may cancel is logged in, and a scheme link opens
 * the phone check. An SMS code is requested and read back from the server store, and a wrong code
 * is tried before the right one. Two confirm dialogs are then tapped through. warning returns the
 * confirm dialog currently shown, and the test polls it to tell the first dialog from the second.
 */
package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.dialog.AccountUnsubscribeDialogFragment;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 11: closing one's account. The cancellation page's link opens the phone check; a wrong SMS code stops there,
 * the right one leads to the member's warning, and going on closes the account on the server (with the reason the
 * link carried) and returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneLogoutJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void aMemberClosesTheAccountAfterThePhoneCheck() {
        BackendServer server = Host.server();
        Mine.login("tok-bye", "uk-bye", "告别");
        // can_cancel and an active membership, expiring 30 days from now, are set before Mine
        // opens, so the fetched profile allows closing and the member warning appears.
        server.store.find("users", "user_key", "uk-bye").put("can_cancel", true);
        server.store.add("vip_members", record("user_key", "uk-bye", "expired_at", LocalDate.now().plusDays(30).toString()));

        MainActivity main = Mine.open();
        // Mine has fetched the profile, which says whether the account may be closed.
        assertTrue(Host.await(3000, () -> com.belnofen.common_library.common.UserRepository.getUser().can_cancel));
        // The link carries reason 3 and a reason_detail; the reason_detail is checked later on the
        // stored cancellation record.
        BooheeScheme.handleUrl(main, BooheeScheme.SCHEME + "account_logout?reason=3&reason_detail=不再需要");
        Activity check = Host.next(3000);
        assertTrue("the phone check, got " + check, check instanceof CheckPhoneLogoutActivity);
        EditText code = check.findViewById(R.id.et_code);
        // The submit button starts disabled, with no code entered.
        assertFalse(check.findViewById(R.id.btn_bind).isEnabled());

        Host.tap(check.findViewById(R.id.get_authCode_btn));
        assertTrue(Host.await(5000, () -> server.store.find("sms_codes", "cellphone", "+8613700001234") != null));
        // The code the server generated for this number, read from its store so the test can type
        // it.
        String sent = (String) server.store.find("sms_codes", "cellphone", "+8613700001234").get("code");

        // A wrong code: no warning, nothing closed.
        Host.type(code, sent.equals("000000") ? "111111" : "000000");
        Host.tap(check.findViewById(R.id.btn_bind));
        Host.idle(1500);
        // The 1500 ms idle gives the wrong-code request time to return. No warning dialog means
        // the flow stopped at the check.
        assertNull(warning((FragmentActivity) check));

        Host.type(code, sent);
        Host.tap(check.findViewById(R.id.btn_bind));
        assertTrue(Host.await(5000, () -> warning((FragmentActivity) check) != null));
        // The first warning, then the member's.
        AccountUnsubscribeDialogFragment first = warning((FragmentActivity) check);
        Host.tap(first.getView().findViewById(R.id.btn_sure));
        // Both dialogs are AccountUnsubscribeDialogFragment, so the second is told apart from the
        // first by identity.
        assertTrue(Host.await(5000, () -> warning((FragmentActivity) check) != null && warning((FragmentActivity) check) != first));
        AccountUnsubscribeDialogFragment member = warning((FragmentActivity) check);
        assertEquals(check.getString(R.string.account_vip_unregister_tips),
                Host.seen((android.widget.TextView) member.getView().findViewById(R.id.tv_content)).getText().toString());
        // Nothing is closed until the member's warning is confirmed.
        assertTrue(server.store.list("cancellations").isEmpty());
        Host.tap(member.getView().findViewById(R.id.btn_sure));

        Activity login = Host.next(5000);
        assertTrue("the login screen, got " + login, login instanceof PhoneLoginActivity);
        List<Map<String, Object>> closed = server.store.list("cancellations");
        assertEquals(1, closed.size());
        assertEquals("uk-bye", closed.get(0).get("user_key"));
        assertEquals("不再需要", closed.get(0).get("reason_detail"));
        assertEquals(Boolean.TRUE, server.store.find("users", "user_key", "uk-bye").get("cancelled"));
        assertNull(server.store.find("sessions", "user_key", "uk-bye"));
    }

    /**
     * Returns the first AccountUnsubscribeDialogFragment in the support fragment manager that is
     * added and not being removed, or null if there is none. The isRemoving check skips a dialog
     * that is being dismissed.
     */
    private static AccountUnsubscribeDialogFragment warning(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountUnsubscribeDialogFragment && f.isAdded() && !f.isRemoving()) {
                return (AccountUnsubscribeDialogFragment) f;
            }
        }
        return null;
    }
}
