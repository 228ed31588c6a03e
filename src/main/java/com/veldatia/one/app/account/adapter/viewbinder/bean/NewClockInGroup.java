/*
 * Conditional for URLs containing new_clock_in_group. perform first checks whether the current
 * user is blocked. A blocked user only gets a toast. For everyone else it sets SOURCE_VIEW in
 * AppConfig, removes SOURCE, and then hands the URL to handleUrl.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.utils.BooheeScheme;

/**
 * 打卡小组
 */
public class NewClockInGroup extends AbstractConditional<String> {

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
        return message.contains("new_clock_in_group");
    }

    @Override
    public void perform() {
        // 判断用户是否被禁言
        if (UserRepository.getUser().blocked) {
            BHToastUtil.show(mContext.getString(R.string.user_blocked));
            return;
        }
        AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW,
                mContext.getResources().getString(R.string.source_mine_homepage));
        // Clears any SOURCE value, so after this step only SOURCE_VIEW is set in AppConfig when
        // the URL is handled.
        AppConfig.Companion.getInstance().delete(HealthPunchDetailActivity.SOURCE);
        BooheeScheme.handleUrl(mContext, mUrl);
    }
}
