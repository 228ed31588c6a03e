/*
 * Conditional for URLs containing new_my_collection. When it runs, it logs a Umeng event, calls
 * SensorsUtils.toMyFavorite, and then hands the URL to handleUrl.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.analytics.MobclickAgent;

public class MyCollection extends AbstractConditional<String> {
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
    public boolean contains(final String url) {
        // A null URL throws here, so setData must supply one before the delegate tests it.
        return url.contains("new_my_collection");
    }

    @Override
    public void perform() {
        // umeng
        MobclickAgent.onEvent(mContext, "mine_clickFavorite");
        SensorsUtils.toMyFavorite(mContext);
        BooheeScheme.handleUrl(mContext, mUrl);
    }
}
