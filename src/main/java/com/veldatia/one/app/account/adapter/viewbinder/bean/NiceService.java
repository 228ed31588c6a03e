/*
 * Conditional for URLs containing new_nice_service. When it runs, it logs the mine_clickNice Umeng
 * event and then passes the stored URL and context to handleUrl.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.analytics.MobclickAgent;

public class NiceService extends AbstractConditional<String> {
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
        // Calls String.contains on the argument, so a null URL throws and setData must come first.
        return url.contains("new_nice_service");
    }

    @Override
    public void perform() {
        MobclickAgent.onEvent(mContext, "mine_clickNice");
        BooheeScheme.handleUrl(mContext, mUrl);
    }
}
