/*
 * Shows a paged list of user-guide challenges from ChallengeApi, where pulling down reloads page 1
 * and reaching the last visible row loads the next page. onCreate builds the views in init, then
 * loadData puts the list into its refreshing state after 500 ms, and the refresh listener answers
 * that with the first request. pullToRefresh and pullToloadMore share mIsLoadingData so that only
 * one request runs at a time, and the callback's onFinish clears it. page and totalPage are copied
 * from the last non-empty response and decide whether load-more sends anything. Tapping a row
 * opens that challenge, and a header row shows optional text from the response.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.AllChallenges;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.ChallengeListAdapter;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.WheelUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroduceChallengeSelectActivity extends BaseActivity {
    private PullToRefreshListView mRefreshListView;
    private ChallengeListAdapter mAdapter;
    /**
     * The callback changes this list in place and then calls notifyDataSetChanged, so rows and
     * adapter stay in step.
     */
    private List<BaseChallenge>  mDatas       = new ArrayList<>();
    /**
     * Set before each request and cleared only in onFinish; while it is true, refresh and
     * load-more calls are dropped.
     */
    private boolean mIsLoadingData;
    /**
     * page is the page number from the last response; totalPage starts at 1, so load-more does
     * nothing until a response reports more pages.
     */
    private int     page      = 1;
    private int     totalPage = 1;
    private Context mContext;
    private TextView headerText;

    public static void startMe(Context context) {
        // A null context returns quietly and starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IntroduceChallengeSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_challenge_select);

        init();
        loadData();
    }

    private void loadData() {
        // Data is not fetched directly here: setRefreshing makes the refresh listener set in init
        // call pullToRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshListView.setRefreshing();
            }
        }, 500);
    }

    private void init() {
        mContext = this;
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefresh();
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase
                .OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToloadMore();
            }
        });
        mListView.setOnItemClickListener(new ChallengeItemClickListener());
        mAdapter = new ChallengeListAdapter(this, mDatas, false);
        mRefreshListView.setAdapter(mAdapter);
        // The header takes list position 0, ahead of the challenge rows.
        addHeaderView(mListView);
        findViewById(R.id.btn_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A refresh always restarts at page 1 and replaces the list once the response arrives.
     */
    public void pullToRefresh() {
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            page = 1;
            getUserGuideChallenges(false);
        }
    }

    public void pullToloadMore() {
        if (!mIsLoadingData) {
            // Example: after page 2 of 3, this requests page 3; after page 3 of 3, it sends
            // nothing.
            if (page < totalPage) {
                mIsLoadingData = true;
                getUserGuideChallenges(true);
            }
        }
    }

    public void getUserGuideChallenges(final boolean loadMore) {
        // Load-more asks for page + 1 and a refresh asks for page, which pullToRefresh has set to
        // 1; each page holds 20 items.
        ChallengeApi.getUserGuideChallenges(loadMore ? page + 1 : page, 20, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                AllChallenges allChallenges = FastJsonUtils.fromJson(object, AllChallenges.class);
                // An unparsable response or an empty load-more page returns before clearing the
                // list, so the rows already shown stay; an empty refresh empties the list.
                if (allChallenges == null || allChallenges.challenges == null || allChallenges
                        .challenges.isEmpty()) {
                    if (!loadMore && allChallenges != null) {
                        mDatas.clear();
                        totalPage = 1;
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (!loadMore) {
                    mDatas.clear();
                }
                // The page numbers come from the server and are not counted here, so the next
                // load-more asks for one past whatever page the server returned.
                page = allChallenges.page;
                totalPage = allChallenges.total_pages;
                mDatas.addAll(allChallenges.challenges);
                mAdapter.notifyDataSetChanged();

                // The header text comes from the raw JSON field header_info; if it is missing or
                // empty, the header row is hidden.
                if (object != null && !TextUtils.isEmpty(object.optString("header_info"))) {
                    headerText.setText(object.optString("header_info"));
                    headerText.setVisibility(View.VISIBLE);
                } else {
                    headerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once this runs, the next refresh or load-more can start, and the pull-to-refresh
                // indicator is reset.
                mIsLoadingData = false;
                mRefreshListView.onRefreshComplete();
            }
        });
    }

    private class ChallengeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while the activity is finishing or when they come as a fast double
            // click.
            if (mContext == null || isFinishing() || WheelUtils.isFastDoubleClick())
                return;
            // parent.getAdapter() is the list's own adapter, which includes the header row, so
            // position already accounts for the header offset.
            BaseChallengeActivity.startChallenge(mContext, (BaseChallenge) parent.getAdapter()
                    .getItem(position));
        }
    }

    private void addHeaderView(ListView listView) {
        // headerText is kept so the request callback can set or hide the header after each load.
        View headerView = LayoutInflater.from(this).inflate(R.layout
                .item_challenge_history_text_view, null);
        headerText = (TextView) headerView.findViewById(R.id.tv_name);
        listView.addHeaderView(headerView);
    }
}
