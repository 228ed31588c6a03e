/*
 * Walks the profile editor from Mine. The server's user row is changed before Main opens, so the
 * name shown must come from the server. The statement is edited in ChangeUserNameActivity and
 * saved from its menu: a 51-character entry is blocked before any request, and a padded entry is
 * stored trimmed and shown again on the profile screen.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.account_library.ui.activity.ChangeUserNameActivity;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;

/**
 * Job 7: editing one's profile. Mine's profile entry shows the name the server holds; the personal statement is
 * edited (one over 50 characters is refused on the phone), saved to the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void editsThePersonalStatement() {
        BackendServer server = Host.server();
        Mine.login("tok-pf", "uk-pf", "青柠");
        // Set after login, so the shown name can only come from the server's reply.
        server.store.find("users", "user_key", "uk-pf").put("user_name", "青柠小满");

        MainActivity main = Mine.open();
        Host.tap(Host.seen(main.findViewById(R.id.view_profile)));
        Activity profile = Host.next(3000);
        assertTrue("the profile, got " + profile, profile instanceof UserProfileActivityV2);
        TextView name = profile.findViewById(R.id.tv_nickname);
        TextView statement = profile.findViewById(R.id.tv_persional_statement);
        assertTrue(Host.within(5000, () -> Host.inReach(name) && "青柠小满".contentEquals(name.getText())));
        // With no statement stored, the row shows its placeholder.
        assertEquals("请填写", Host.seen(statement).getText().toString());

        Host.tap(profile.findViewById(R.id.rl_persional_statement));
        Activity edit = Host.next(3000);
        assertTrue(edit instanceof ChangeUserNameActivity);
        EditText content = edit.findViewById(R.id.content);
        StringBuilder tooLong = new StringBuilder();
        // 51 characters, one past the limit of 50.
        for (int i = 0; i < 51; i++) tooLong.append('字');
        Host.type(content, tooLong.toString());
        // Saves through the editor's menu item at index 1.
        Host.menu(edit, 1);
        Host.idle(100);
        assertTrue(ShadowToast.showedToast(Host.app().getString(R.string.account_text_fifty_words_limit)));
        // No profile change request was sent for the refused text.
        assertNull(server.last("POST", "/api/v1/users/one_change_profile"));

        // The surrounding spaces are stripped before saving, as the stored and displayed value
        // shows.
        Host.type(content, "  每天走一万步 ");
        Host.menu(edit, 1);
        assertTrue(Host.await(5000, edit::isFinishing));
        assertEquals("每天走一万步", server.store.find("users", "user_key", "uk-pf").get("description"));
        assertTrue(Host.within(3000, () -> Host.inReach(statement) && "每天走一万步".contentEquals(statement.getText())));
    }
}
