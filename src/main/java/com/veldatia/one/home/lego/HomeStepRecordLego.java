/*
 * Shows today's step count, with distance and calories, on the home screen. Data does not flow
 * back through provideSourceData: that method only asks StepManagerProxy for the current count and
 * returns null. The card is drawn when onEventMainThread receives a StepModel and hands it
 * straight to renderView. bindEvent registers on EventBus and clean undoes it.
 */
package com.veldatia.one.home.lego;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.app.tools.step.util.StepUtils;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.one.app.tools.step.service.StepCounterService;
import com.veldatia.one.app.tools.step.ui.activity.StepRecordActivity;
import com.veldatia.one.utils.StepInfoUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

/**
 * 首页 - 运动记录
 */

public class HomeStepRecordLego extends Lego<StepModel> {
    public HomeStepRecordLego(ViewGroup parent) {
        super(R.layout.layout_home_step_record, parent);
    }

    @Override
    protected Observable<StepModel> provideSourceData() {
        // Fires the asynchronous request. What renders the card is the StepModel handled by
        // onEventMainThread, not the null returned here.
        StepManagerProxy.getInstance().getCurrentStepAsync();
        return null;
    }

    @Override
    protected void renderView(StepModel stepModel) {
        if (stepModel != null) {
            TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_step_count), String.valueOf(stepModel.step));
            // Both distance and calories are derived from the same step count by StepInfoUtils.
            TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_step_subtitle), String.format("%s 公里 / %s 千卡",
                    String.valueOf(StepInfoUtils.getDistance(stepModel.step)),
                    String.valueOf(StepInfoUtils.getHeat(stepModel.step))));

            // Visibility changes only when a model arrives; with a null model the card keeps its
            // current state.
            getView().setVisibility(StepUtils.isShowHomeStep() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        EventBus.getDefault().register(this);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_step");
                Intent intent = new Intent(getContext(), StepCounterService.class);
                intent.setAction("com.veldatia.one.step:action_save_steps");
                // If the service fails to start, the error is printed and ignored, so the record
                // screen still opens.
                try {
                    getContext().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StepRecordActivity.start(getContext());
            }
        });
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(StepModel stepModel) {
        renderView(stepModel);
    }
}
