/*
 * Binds the activity's pull-to-refresh list. inject looks up the required view with id listview in
 * the source, casts it and stores it in mRefreshListView, and reset sets that field back to null.
 */
package com.veldatia.one.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChallengeSortHistoryActivity$$ViewInjector<T extends ChallengeSortHistoryActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)  {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mRefreshListView'");
        target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mRefreshListView'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshListView = null;
    }
}
