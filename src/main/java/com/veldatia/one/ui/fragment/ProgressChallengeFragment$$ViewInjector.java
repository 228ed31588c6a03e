/*
 * Binds the view with id progress_scrollview from the given source into the fragment's
 * refreshLayout field. reset clears that field again, so the fragment no longer holds the view
 * once its view is torn down.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ProgressChallengeFragment$$ViewInjector<T extends com.veldatia.one.ui.fragment.ProgressChallengeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_scrollview, "field 'refreshLayout'");
    target.refreshLayout = (PullToRefreshScrollView) finder.castView(view, R.id.progress_scrollview, "field 'refreshLayout'");
  }

  @Override public void reset(T target) {
    target.refreshLayout = null;
  }
}
