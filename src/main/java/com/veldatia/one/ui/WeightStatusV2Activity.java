/*
 * Screen that shows the activity_weight_status_v2 layout and sets the navigator color, opened
 * through comeOnBaby.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.one.R;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.app.account.util.AccountUtils;

public class WeightStatusV2Activity extends GestureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_status_v2);
        setNavigatorColor(R.color.weight_value);
    }

    public static void comeOnBaby(Activity activity) {
        // Does nothing for a null activity or when AccountUtils.checkUserEvaluation returns false.
        if (activity != null && AccountUtils.checkUserEvaluation(activity)) {
            activity.startActivity(new Intent(activity, WeightStatusV2Activity.class));
        }
    }
}
