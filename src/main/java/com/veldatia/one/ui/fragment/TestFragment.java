/*
 * Shows a fixed list of ten placeholder members, named by a prefix and an index, in a
 * pull-to-refresh list. Each refresh appends ten more and sets a fresh adapter, so the list grows
 * 10, 20, 30; loadFirst starts one delayed refresh with an analytics event.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldatia.model.status.Member;
import com.veldatia.myview.NoScrollListView;
import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.CircleMembersAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {
    static final String TAG = TestFragment.class.getSimpleName();

    private boolean mIsLoadFirst = false;

    private NoScrollListView mPullListView;

    private List<Member> users = new ArrayList<Member>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_circle_members, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();
        initData();
    }

    private void findViews() {
        // getView() is only non-null once onCreateView has returned, so this must run from
        // onViewCreated or later.
        mPullListView = (NoScrollListView) getView().findViewById(R.id.lv_circle_members);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
                // The data is built synchronously, so the refresh ends at once.
                mPullListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void loadFirst() {
        // Needs a view and an activity; mIsLoadFirst is set when the delayed refresh fires, after
        // which calls do nothing.
        if (!mIsLoadFirst && mPullListView != null && getActivity() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(getActivity(), "discovery_homePage");
                    // setRefreshing calls the refresh listener, which appends the members.
                    mPullListView.setRefreshing();
                    mIsLoadFirst = true;
                }
            }, 500);
        }
    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            Member user = new Member();
            user.nickname = "薄荷" + i;
            users.add(user);
        }

        mPullListView.setAdapter(new CircleMembersAdapter(getActivity(), users));
    }
}
