/*
 * Conditional for URLs containing new_health_report. Before it acts, it checks the current user
 * from UserRepository. Users with a profile get a Umeng event and the URL handled. Users without
 * one are routed to the init guide instead.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.analytics.MobclickAgent;

/**
 * 健康报告
 */
public class HealthReport extends AbstractConditional<String> {
    private Context mContext;
    private String  mUrl;

    @Override
    public String getData() {
        return mUrl;
    }

    @Override
    public boolean contains(final String data) {
        return data.contains("new_health_report");
    }

    @Override
    public void perform() {
        // Without a profile, no analytics event is sent and the stored URL is never handled.
        if (UserRepository.getUser().hasProfile()) {
            // umeng
            MobclickAgent.onEvent(mContext, "mine_clickHealthReport");
            // getData returns the mUrl field, the same URL given to setData.
            BooheeScheme.handleUrl(mContext, getData());
        } else {
            CommonRouter.toUserInitGuideActivity();
        }
    }

    public void setData(final Context context, final String url) {
        mContext = context;
        mUrl = url;
    }
}
