/*
 * Binds the four view fields of SearchFriendsActivity to views in its layout by id and nulls them
 * again on unbind; each lookup throws an exception naming the field when its view is missing or
 * has the wrong type.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;

public class SearchFriendsActivity_ViewBinding implements Unbinder {
    private SearchFriendsActivity target;

    @UiThread
    public SearchFriendsActivity_ViewBinding(SearchFriendsActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchFriendsActivity_ViewBinding(SearchFriendsActivity target, View source) {
        this.target = target;

        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
        target.searchCloseBtn = Utils.findRequiredViewAsType(source, R.id.search_close_btn, "field 'searchCloseBtn'", ImageView.class);
        target.verticalSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vertical_swipe_refresh_layout, "field 'verticalSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
        target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFriendsActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchText = null;
        target.searchCloseBtn = null;
        target.verticalSwipeRefreshLayout = null;
        target.rvFriends = null;
    }
}
