/*
 * Makes the home waistline card a tap target that logs an analytics event and opens
 * GirthRecordActivity. Like the sleep card, it loads no data and renders nothing.
 */
package com.veldatia.one.home.lego;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.girth.ui.activity.GirthRecordActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页 - 腰围记录
 */

public class HomeWaistlineRecordLego extends Lego {
    public HomeWaistlineRecordLego(ViewGroup parent) {
        super(R.layout.layout_home_waistline_record, parent);
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_girth");
                // Started from the lego's context with a plain intent that carries no extras.
                getContext().startActivity(new Intent(getContext(), GirthRecordActivity.class));
            }
        });
    }
}
