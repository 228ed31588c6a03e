/*
 * Makes the home sleep-record card a tap target: each tap logs an analytics event and opens
 * SleepRecordActivityV2. It has no data source and no rendering of its own, and it registers on no
 * event bus.
 */
package com.veldatia.one.home.lego;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.sleep.SleepRecordActivityV2;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页 - 睡眠记录
 */

public class HomeSleepRecordLego extends Lego {
    public HomeSleepRecordLego(ViewGroup parent) {
        super(R.layout.layout_home_sleep_record, parent);
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_sleep");
                // Started from the lego's context with a plain intent that carries no extras.
                getContext().startActivity(new Intent(getContext(), SleepRecordActivityV2.class));
            }
        });
    }
}
