/*
 * Conditional for URLs containing new_my_food. perform logs the mine_clickFood Umeng event, calls
 * SensorsUtils.toMyFood, and then passes the stored URL and context from setData to handleUrl.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的食材
 */
public class MyFood extends AbstractConditional<String> {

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
        // Matches by substring, so any URL that holds new_my_food anywhere is accepted.
        return message.contains("new_my_food");
    }

    @Override
    public void perform() {
        MobclickAgent.onEvent(mContext, "mine_clickFood");
        SensorsUtils.toMyFood(mContext);
        BooheeScheme.handleUrl(mContext, mUrl);
    }
}
