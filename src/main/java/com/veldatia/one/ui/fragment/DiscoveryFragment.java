/*
 * Shows the discovery list under a search bar that opens SearchFoodActivity. Data is loaded only
 * through the pull-to-refresh listener: a pull, or loadFirst calling setRefreshing after a 500 ms
 * delay, runs initData. initData fetches the discoveries, parses them and installs a fresh
 * DiscoveryAdapter. mIsLoadFirst keeps loadFirst from starting that automatic refresh more than
 * once.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.StatusClient;
import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import com.veldatia.model.Discovery;
import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.DiscoveryAdapter;
import com.veldatia.utils.Helper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    static final String TAG = DiscoveryFragment.class.getSimpleName();

    private PullToRefreshListView mPullListView;
    private List<Discovery> mDiscoveries;
    private DiscoveryAdapter mAdapter;
    /**
     * Set only when the delayed task runs, not when it is posted, so it records a refresh that
     * actually started.
     */
    private boolean mIsLoadFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
    }

    private void findViews() {
        // Called from onViewCreated after super, so getView already returns the inflated layout.
        getView().findViewById(R.id.searchBar).setOnClickListener(this);
        mPullListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    public void loadFirst() {
        // Before onViewCreated mPullListView is null and the call is skipped without setting the
        // flag, so a later call can still trigger the first load.
        if (!mIsLoadFirst && mPullListView != null && getActivity() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be detached during the 500 ms wait; then nothing is logged
                    // or refreshed.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "discovery_homePage");
                    mPullListView.setRefreshing();
                    mIsLoadFirst = true;
                }
            }, 500);
        }
    }

    private void initData() {
        // Each success replaces the whole list and creates a new adapter instead of updating the
        // old one; onFinish is where the refresh indicator is cleared.
        StatusClient.get("/api/v1/discoveries", new RequestParams(),
                getActivity(), new SimpleJsonHandler(getActivity()) {
                    @Override
                    public void onSuccess(JSONObject object) {
                        Helper.showLog(TAG, object.toString());
                        mDiscoveries = Discovery.parseList(object);
                        mAdapter = new DiscoveryAdapter(getActivity(), mDiscoveries);
                        mPullListView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFinish() {
                        mPullListView.onRefreshComplete();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.searchBar:
                startActivity(new Intent(getActivity(), SearchFoodActivity.class));
                break;
        }
    }
}
