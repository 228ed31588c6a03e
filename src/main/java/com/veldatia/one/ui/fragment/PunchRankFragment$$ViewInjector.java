/*
 * Binds the view with id listview from the given source into the fragment's mPullRefreshListView
 * field. reset sets that field back to null, so the destroyed list view is no longer referenced
 * from the fragment.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PunchRankFragment$$ViewInjector<T extends com.veldatia.one.ui.fragment.PunchRankFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mPullRefreshListView'");
  }

  @Override public void reset(T target) {
    target.mPullRefreshListView = null;
  }
}
