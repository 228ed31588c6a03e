// Stand-in for the Xiaomi account SDK's sign-in screen: answers at once as cancelled (no Xiaomi account here).
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;

public class AuthorizeActivity extends Activity {

    public static final int RESULT_SUCCESS = Activity.RESULT_OK;
    public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
