/*
 * Binds the view with id listview in the given source to the fragment's refreshLayout field, and
 * fails with the quoted field name when that view is absent.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChallengerFragment$$ViewInjector<T extends ChallengerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'refreshLayout'");
    target.refreshLayout = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'refreshLayout'");
  }

  @Override public void reset(T target) {
    // Nulls the field so the fragment's later null checks treat the list as gone.
    target.refreshLayout = null;
  }
}
