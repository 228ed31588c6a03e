/*
 * Binds the smart band page's bind button to the activity's tvBind field, failing if the layout
 * lacks it, and clears the field again in reset.
 */
package com.veldatia.one.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.R;

public class ClingSmartbandActivity$$ViewInjector<T extends ClingSmartbandActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        //findview
        View view;
        view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind'");
        target.tvBind = (TextView) finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    }

    @Override
    public void reset(T target) {
        target.tvBind = null;
    }
}
