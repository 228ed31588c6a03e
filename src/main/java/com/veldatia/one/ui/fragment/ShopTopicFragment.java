/*
 * Shows the goods of one label below a banner pager. newInstance stores the label id.
 * onViewCreated logs a page event, adds the banner header to the list and, 500 ms later, calls
 * setRefreshing, which runs getLabelInit through the refresh listener. On success the response
 * becomes a ShopList that sets the activity title, the banner pager with its line indicator and
 * the goods adapter; onFinish ends the refresh.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.OneClient;
import com.veldatia.model.ShopList;
import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.ShopBannerPagerAdapter;
import com.veldatia.uchoice.GoodsFragmentListAdapter;
import com.belnofen.common_library.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import org.json.JSONObject;

public class ShopTopicFragment extends BaseFragment {

    public static final String EXTRA_LABEL_ID = "label_id";
    static final String TAG = ShopTopicFragment.class.getSimpleName();
    private PullToRefreshListView mPullListView;
    private ShopBannerPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private LinePageIndicator mIndicator;
    private GoodsFragmentListAdapter mAdapter;
    private ShopList mShopList;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance made with the
     * no-argument constructor requests label 0.
     */
    private int mLabelId = 0;

    public static ShopTopicFragment newInstance(int label_id) {
        ShopTopicFragment fragment = new ShopTopicFragment();
        fragment.mLabelId = label_id;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_topic, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "shop_viewSpecialListPage");
        findViews();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting the refresh from code runs the listener, so this is what triggers the
                // first request.
                mPullListView.setRefreshing(true);
            }
        }, 500);
    }

    private void findViews() {
        mPullListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
        View headerView = View.inflate(getActivity(), R.layout.view_shop_header, null);
        // The header goes in before any adapter is set, which ListView on older Android versions
        // requires.
        mPullListView.getRefreshableView().addHeaderView(headerView);
        mPager = (ViewPager) headerView.findViewById(R.id.vp_banner);
        mIndicator = (LinePageIndicator) headerView.findViewById(R.id.indicator);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getLabelInit();
            }
        });
    }

    private void getLabelInit() {
        // The path is built from the label id, e.g. 12 gives /api/v1/labels/12; no request
        // parameters are sent.
        OneClient.get("/api/v1/labels/" + mLabelId, null, getActivity(),
                new SimpleJsonHandler(getActivity()) {
                    @Override
                    public void onSuccess(JSONObject object) {
                        mShopList = ShopList.parseFromJson(object);
                        // The answer may come after the user left the screen: a detached
                        // fragment has no activity and no child fragment manager.
                        if (mShopList != null && getActivity() != null) {
                            getActivity().setTitle(mShopList.name);
                            // Banner pages are fragments nested in this one, so the child fragment
                            // manager hosts them.
                            mPagerAdapter = new ShopBannerPagerAdapter(getChildFragmentManager(), mShopList.banner_showcases);
                            mPager.setAdapter(mPagerAdapter);
                            mIndicator.setViewPager(mPager);
                            ViewUtils.setViewScaleHeight(getActivity(), mPager, 640, 320);
                            // With zero or one banner there is nothing to page between, so the
                            // indicator is hidden.
                            if (mPagerAdapter.getCount() < 2) {
                                mIndicator.setVisibility(View.GONE);
                            }
                            // A new goods adapter replaces the old one on each successful load.
                            mAdapter = new GoodsFragmentListAdapter(getActivity(), mShopList.goods);
                            mPullListView.setAdapter(mAdapter);

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull state whether or not the success branch drew anything.
                        mPullListView.onRefreshComplete();
                    }
                });
    }


}
