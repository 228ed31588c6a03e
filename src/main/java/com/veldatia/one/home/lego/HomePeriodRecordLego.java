/*
 * Shows or hides the home-screen menstrual-cycle card based on the stored user's gender. A tap
 * opens the cycle feature, and a UserIntEvent triggers a reload.
 */
package com.veldatia.one.home.lego;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.model.User;
import com.veldatia.period.MoonHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Description：生理周期
 */
public class HomePeriodRecordLego extends Lego {

    public HomePeriodRecordLego(ViewGroup parentView) {
        super(R.layout.layout_home_period_record, parentView);
    }

    @Override
    protected void renderView(Object data) {
        // The bound data is ignored. Visibility comes only from the stored user, and it is hidden
        // only when a user exists and is male, so a null user still sees the card.
        User user = UserRepository.getUser();
        if (user != null && user.isMale()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_mc");
                // A failure to start the cycle feature is caught, printed and reported to
                // analytics, so the tap does not crash the home screen.
                try {
                    MoonHelper.start(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e.toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * A user event reloads the card so that visibility follows changes to the stored user.
     */
    public void onEventMainThread(UserIntEvent message) {
        load();
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }
}
