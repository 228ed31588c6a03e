/*
 * Conditional for URLs containing new_hardware_activity. When it runs, it calls
 * SensorsUtils.toMyHardWare and then hands the stored URL to handleUrl, with the context both
 * steps share from setData.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.utils.BooheeScheme;

public class Hardware extends AbstractConditional<String> {
    private Context mContext;
    private String mUrl;

    @Override
    public String getData() {
        return mUrl;
    }

    @Override
    public boolean contains(final String message) {
        // Calls String.contains on the argument, so a null URL throws NullPointerException, and
        // setData must run first.
        return message.contains("new_hardware_activity");
    }

    @Override
    public void perform() {
        SensorsUtils.toMyHardWare(mContext);
        BooheeScheme.handleUrl(mContext, mUrl);
    }

    public void setData(final Context context, final String url) {
        mContext = context;
        mUrl = url;
    }
}
