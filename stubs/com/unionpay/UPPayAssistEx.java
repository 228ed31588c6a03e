// Stand-in for the UnionPay SDK's UPPayAssistEx: startPay records the order and opens the payment screen, which answers unpaid ("cancel") unless a test's own call set payments paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UPPayAssistEx {

    /** The request code the payment screen is started with. */
    public static final int REQUEST_CODE = 10;

    private static final List<String> transactions = new ArrayList<>();
    private static boolean paid;

    /** Returns 0 when the payment screen was opened, -1 when it could not be (no activity to answer). */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        synchronized (UPPayAssistEx.class) {
            transactions.add(tn);
        }
        ((Activity) context).startActivityForResult(
                new Intent(context, UPPayActivity.class).putExtra(UPPayActivity.EXTRA_TN, tn), REQUEST_CODE);
        return 0;
    }

    // ---- stand-in controls, for tests ----

    /** Only a test's own call makes the payment screen answer "success". */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    public static synchronized List<String> getTransactions() {
        return Collections.unmodifiableList(new ArrayList<>(transactions));
    }
}
