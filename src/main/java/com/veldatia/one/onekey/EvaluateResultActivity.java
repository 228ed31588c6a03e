/*
 * Declares an activity that only runs the base class onCreate and sets no content view.
 */
package com.veldatia.one.onekey;

import android.os.Bundle;

import com.veldatia.core.app.BaseActivity;

public class EvaluateResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
