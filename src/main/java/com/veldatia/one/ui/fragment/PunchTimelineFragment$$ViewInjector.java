/*
 * Fills the fragment's pull-to-refresh list field from the view with id listview, failing when
 * that view is missing or of another type; reset nulls the field so the fragment stops holding the
 * view.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PunchTimelineFragment$$ViewInjector<T extends PunchTimelineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mPullRefreshListView'");
  }

  @Override public void reset(T target) {
    target.mPullRefreshListView = null;
  }
}
