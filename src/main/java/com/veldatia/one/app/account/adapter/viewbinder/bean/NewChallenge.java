/*
 * Conditional for URLs containing new_challenge. Before handling the stored URL, it writes a
 * source label, read from resources, into the shared AppConfig under
 * HealthPunchDetailActivity.SOURCE_VIEW.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.core.util.AppConfig;
import com.veldatia.one.R;
import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.utils.BooheeScheme;

/**
 * 健康打卡
 */
public class NewChallenge extends AbstractConditional<String> {
    private Context mContext;
    private String  mUrl;

    public void setData(final Context context, final String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public String getData() {
        return mUrl;
    }

    @Override
    public boolean contains(final String message) {
        return message.contains("new_challenge");
    }

    @Override
    public void perform() {
        // The value is put before handleUrl runs, so it is already in AppConfig when the URL is
        // handled. mContext must be non-null because resources are read from it.
        AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW,
                mContext.getResources().getString(R.string.source_mine_homepage));
        BooheeScheme.handleUrl(mContext, mUrl);
    }
}
