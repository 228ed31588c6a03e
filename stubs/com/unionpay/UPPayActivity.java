// Stand-in for the UnionPay payment plugin's screen: answers at once with pay_result "cancel" (or "success" once a test set it paid).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

    static final String EXTRA_TN = "tn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "cancel"));
        finish();
    }
}
