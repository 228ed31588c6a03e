/*
 * Shows the screen displayed when no baby has been added yet, reachable by the route
 * "/home/baby_empty". It opens BabyAddActivity from its add action and closes itself when that
 * flow posts AddBabySuccessEvent.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.veldatia.one.event.AddBabySuccessEvent;
import com.belnofen.common_library.base.GestureActivity;

import de.greenrobot.event.EventBus;

@Route(path = "/home/baby_empty")
public class BabyEmptyActivity extends GestureActivity {

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, BabyEmptyActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_health_empty);
        setNavigatorColor(R.color.primary_yellow_color);
        // Registration here pairs with the unregister in onDestroy, so the screen only gets events
        // while it exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread by EventBus once a baby is added successfully.
     */
    public void onEventMainThread(AddBabySuccessEvent event) {
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler. The slide-up enter animation pairs with the
     * slide-down exit that BabyAddActivity uses when backing out of its first step.
     */
    public void addBaby(View view) {
        startActivity(new Intent(this, BabyAddActivity.class));
        overridePendingTransition(R.anim.dialog_bottom_in, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
