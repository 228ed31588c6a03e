/*
 * ButterKnife injector for TimeLineFragment: it finds the required view with id listview, casts it
 * to PullToRefreshListView and assigns it to mRefreshLayout, and reset sets that field back to
 * null. The assignment compiles only while mRefreshLayout is not private.
 */
package com.veldatia.one.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TimeLineFragment$$ViewInjector<T extends com.veldatia.one.ui.TimeLineFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mRefreshLayout'");
        target.mRefreshLayout = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshLayout = null;
    }
}
