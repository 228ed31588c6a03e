package com.veldatia.one.app.account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.veldatia.one.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * A data-binding screen: BaseVMDialog inflates it through DataBindingUtil (the mapper gives its generated
 * binding); the text comes in through the binding's view, and a tap on the binding's sure button runs the
 * caller's continue action, as the account-removal screen uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUnsubscribeDialogFragmentTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void sureGoesThroughTheBindingToTheContinueAction() {
        FragmentActivity activity = Host.start(FragmentActivity.class, new Intent());
        List<String> ran = new ArrayList<>();
        AccountUnsubscribeDialogFragment dialog = AccountUnsubscribeDialogFragment.newInstance(false, "注销后数据不可恢复");
        dialog.setContinueAction(() -> {
            ran.add("continue");
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity);
        Host.idle(0);

        TextView content = dialog.getView().findViewById(R.id.tv_content);
        assertEquals("注销后数据不可恢复", content.getText().toString());
        Host.tap(dialog.binding.btnSure);
        assertEquals(1, ran.size());
        assertFalse(dialog.isAdded());
    }
}
