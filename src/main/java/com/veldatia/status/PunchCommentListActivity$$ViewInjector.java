/*
 * Binds three views of the comment-list screen into the target activity's fields by resource id.
 * inject fills the list, send button and input fields from the source and must run before the
 * activity uses them. reset sets the same three fields back to null.
 */
package com.veldatia.status;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;

public class PunchCommentListActivity$$ViewInjector<T extends PunchCommentListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so a layout
    // without one of these views breaks injection at startup.
    view = finder.findRequiredView(source, R.id.listview, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.listview, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btn_comment'");
    target.btn_comment = finder.castView(view, R.id.btn_comment, "field 'btn_comment'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
  }

  @Override public void reset(T target) {
    target.mPullRefreshListView = null;
    target.btn_comment = null;
    target.et_comment = null;
  }
}
