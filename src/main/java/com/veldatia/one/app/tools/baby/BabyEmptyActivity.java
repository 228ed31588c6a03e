/*
 * Shown when there is no baby yet; its addBaby handler opens BabyAddActivity, sliding it up from
 * the bottom. The activity stays registered on EventBus from onCreate to onDestroy, so the
 * AddBabySuccessEvent posted after a baby is added closes this screen too.
 */
package com.veldatia.one.app.tools.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.event.AddBabySuccessEvent;

import de.greenrobot.event.EventBus;

/**
 * 亲记-暂无宝宝
 */
@Route(path = "/home/baby_empty")
public class BabyEmptyActivity extends BaseActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BabyEmptyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_health_empty);
        setNavigatorColor(R.color.primary_yellow_color);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; finishing here keeps the user from returning to the
     * empty-state screen after a baby has been added.
     */
    public void onEventMainThread(AddBabySuccessEvent event) {
        finish();
    }

    public void addBaby(View view) {
        Intent intent = new Intent(this, BabyAddActivity.class);
        startActivity(intent);
        // This enter animation pairs with the dialog_bottom_out exit that BabyAddActivity uses
        // when it is closed from its first step.
        overridePendingTransition(R.anim.dialog_bottom_in,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
