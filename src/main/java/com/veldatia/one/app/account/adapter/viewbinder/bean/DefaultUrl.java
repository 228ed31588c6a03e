/*
 * Catch-all conditional: setData stores a context and URL, and perform passes that URL with the
 * context to handleUrl.
 */
package com.veldatia.one.app.account.adapter.viewbinder.bean;

import android.content.Context;

import com.veldatia.one.app.account.adapter.viewbinder.AbstractConditional;
import com.veldatia.one.utils.BooheeScheme;

public class DefaultUrl extends AbstractConditional<String> {
    private Context mContext;
    private String  mUrl;

    @Override
    public String getData() {
        return mUrl;
    }

    @Override
    public void perform() {
        BooheeScheme.handleUrl(mContext, mUrl);
    }

    /**
     * Accepts any input, so in ConditionalDelegate.perform it wins whenever it is reached and no
     * entry after it runs.
     */
    @Override
    public boolean contains(final String message) {
        return true;
    }

    public void setData(final Context context, final String url) {
        mContext = context;
        mUrl = url;
    }
}
