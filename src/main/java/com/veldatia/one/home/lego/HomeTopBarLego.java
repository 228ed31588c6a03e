/*
 * Home top bar with an unread-message badge and a search entry. The count arrives through a
 * MessageEvent and is passed to feed. renderView creates a BadgeManage bound to tv_unreadCount on
 * the first render that has a view, then sets the number. The badge tap opens the message
 * categories and the search tap opens FoodSearchActivity. Registration in bindEvent is paired with
 * unregister in clean.
 */
package com.veldatia.one.home.lego;

import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.util.badge.BadgeManage;
import com.veldatia.one.app.tools.food.ui.activity.FoodSearchActivity;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.router.AccountRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HomeTopBarLego extends Lego<Integer> {
    /**
     * Created lazily once and reused for every later count.
     */
    private BadgeManage mBadgeManage;

    public HomeTopBarLego(View view) {
        super(view);
    }

    @Override
    protected void renderView(Integer count) {
        View view = getView();
        // If no view exists yet, no badge is created and that count is not shown; a later render
        // with a view creates it.
        if (view != null && mBadgeManage == null) {
            mBadgeManage = new BadgeManage().bindView(view.findViewById(R.id.tv_unreadCount));
        }
        if (mBadgeManage != null) {
            mBadgeManage.setNumber(count);
        }
    }

    @Override
    protected void bindEvent() {
        // Registers even when no view exists, so counts still reach feed before the listeners are
        // wired.
        EventBus.getDefault().register(this);
        if (getView() != null) {
            getView().findViewById(R.id.tv_unreadCount).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Records the message-view event with the "homepage" source before routing to
                    // the message categories.
                    SensorsUtils.viewInformMessages(getContext(), "homepage");
                    AccountRouter.toMsgCategoryActivity();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            getView().findViewById(R.id.ll_search).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Logs the search click to the analytics SDK before opening the food
                            // search screen.
                            MobclickAgent.onEvent(getContext(),
                                    "other_clickSearch");
                            FoodSearchActivity
                                    .Companion.start(getContext());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    /**
     * Null events are ignored. Otherwise the event's count goes through feed, on the main thread
     * by EventBus naming.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent != null) {
            feed(messageEvent.getCount());
        }
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }
}
