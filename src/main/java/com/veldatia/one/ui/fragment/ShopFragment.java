/*
 * Builds the shop screen: a search bar, a cart button with a count badge, a help button and a tab
 * pager of product categories. onViewCreated loads the category list from ShopApi, and the
 * response either builds the tabs or swaps the content for an inflatable retry view. onResume
 * refreshes the search hint and cart count only when the host MainActivity reports position 3. The
 * click handler is shared by the search bar, cart, help button and retry button, and all network
 * results are written back into fields that the views read.
 */
package com.veldatia.one.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.shop.ui.activity.NewCartActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.model.Label;
import com.veldatia.one.app.shop.ui.activity.SearchCommodityActivity;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.one.utils.MeiQiaHelper;
import com.belnofen.common_library.utils.ViewUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class ShopFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.shop_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.sliding_tablayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.fab_button)
    FloatingActionButton fabButton;
    @BindView(R.id.fl_cart)
    FrameLayout flCart;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.vs_connect_failed)
    ViewStub vs_connect_failed;
    @BindView(R.id.ll_content)
    View ll_content;

    /**
     * Pages behind the view pager, kept index-aligned with the tab titles built in initFragments;
     * cleared on every rebuild so a retry never duplicates pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Stays null until onActivityCreated runs, so badge updates that arrive earlier are silently
     * dropped by updateMessageBager.
     */
    private QBadgeView mMessageBadge;
    /**
     * Last parsed category list; onFinish uses its emptiness to choose between showing the content
     * and showing the connect-failed view.
     */
    private List<Label> labels;
    /**
     * Starts empty until a hot-search response arrives, and is passed as-is to the search screen
     * when the search bar is tapped.
     */
    private String mHotSearchGoodName = "";

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binding must happen before any field access; the help button is wired by hand here
        // because it is not in the @OnClick id list.
        ButterKnife.bind(this, view);

        fabButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //沉浸式状态栏
        appbar.setPadding(0, Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight() : 0,
                0, 0);

        loadData();
        showPopAdvertisement();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check creates the badge only once per fragment instance, and it starts hidden
        // until a count is set.
        if (mMessageBadge == null) {
            //初始化 消息未读标识
            mMessageBadge = new QBadgeView(getContext());
            mMessageBadge.bindTarget(flCart);
            mMessageBadge.setBadgeTextColor(0xFFFFFFFF);
            mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_red_color));
            mMessageBadge.hide(true);
        }
    }

    /**
     * The first tab is always the recommend page, followed by one category page per label in list
     * order, so two labels give three tabs with titles and pages at matching indexes.
     */
    private void initFragments(List<Label> labels) {
        mFragments.clear();
        mFragments.add(ShopRecommendFragment.newInstance());
        List<String> titles = new ArrayList<>();
        titles.add("推荐");
        if (!DataUtils.isEmpty(labels)) {
            for (int i = 0; i < labels.size(); i++) {
                Label label = labels.get(i);
                titles.add(label.name);
                mFragments.add(ShopCategoryFragment.newInstance(label.id));
            }
        }

        // Titles and fragments are handed over together, so both lists must have the same length
        // and order.
        slidingTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]), getActivity(), mFragments);
        mViewPager.setBackground(null);
    }

    private void loadData() {
        showLoading();
        ShopApi.getShopHomePages(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                // The response can arrive after the fragment has left its activity, in which case
                // touching views or child fragments would fail, so the result is dropped.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Tabs are rebuilt only when at least one category is parsed; an empty result
                // leaves the pager untouched and onFinish shows the failure view.
                labels = FastJsonUtils.parseList(object.optString("categories"), Label.class);
                if (!DataUtils.isEmpty(labels)) {
                    initFragments(labels);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // onFinish may run after the view is destroyed, and getView() returning null is
                // used to skip every view change in that case.
                if (!isDetached() && getView() != null) {
                    dismissLoading();
                    if (DataUtils.isEmpty(labels)) {
                        ll_content.setVisibility(View.GONE);
                        // Making the ViewStub visible inflates its layout, so the retry button
                        // only exists after this call and its listener can be attached only now.
                        vs_connect_failed.setVisibility(View.VISIBLE);
                        if (vs_connect_failed.getVisibility() == View.VISIBLE) {
                            getView().findViewById(R.id.btn_connect_failed).setOnClickListener(ShopFragment.this);
                        }
                    } else {
                        ll_content.setVisibility(View.VISIBLE);
                        vs_connect_failed.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void showPopAdvertisement() {
        PopAdvertisementFragment.show(getChildFragmentManager(), 3);
    }

    @SensorsDataInstrumented
    @OnClick({R.id.tv_search, R.id.fl_cart})
    @Override
    public void onClick(View view) {
        // When the fragment is being removed, navigation is skipped but the click is still
        // reported to analytics.
        if (isRemoved()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_search:
                MobclickAgent.onEvent(getActivity(), "other_clickSearch");
                SearchCommodityActivity.comeOnBaby(getContext(), mHotSearchGoodName);
                break;
            // Depending on FeedBackSwitcher, the help button opens a live chat or falls back to
            // the common-questions screen.
            case R.id.fab_button:
                if (FeedBackSwitcher.isFeedbackTime()) {
                    MeiQiaHelper.startChat(getActivity());
                } else {
                    CommonQuestionActivity.start(getActivity(), 0);
                }
                break;
            case R.id.fl_cart:
                NewCartActivity.start(getContext());
                break;
            // The retry button inside the inflated failure view reloads the categories, which runs
            // showLoading and the whole onFinish visibility logic again.
            case R.id.btn_connect_failed:
                loadData();
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, but only while the host is MainActivity and reports
        // position 3.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).getCurrentPosition() == 3) {
                getHotSearchGoodName();
                getCartsCount();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 获取热搜商品名称
     */
    public void getHotSearchGoodName() {
        ShopApi.getGoodsHotSearchHint(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    String hints = object.optString("hints");
                    List<String> hintList = FastJsonUtils.parseList(hints, String.class);
                    if (!DataUtils.isEmpty(hintList)) {
                        Random random = new Random();
                        // nextInt(size) returns a value from 0 to size - 1, so four hints give an
                        // index from 0 to 3, and a different hint can appear on each resume.
                        int randomIndex = random.nextInt(hintList.size());
                        if (randomIndex >= 0 && randomIndex < hintList.size()) {
                            mHotSearchGoodName = hintList.get(randomIndex);
                            // tvSearch is nulled by the view binding's unbind, so a late response
                            // leaves the field updated but skips the text view.
                            if (tvSearch != null) {
                                tvSearch.setText("" + mHotSearchGoodName);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 购物车
     */
    private void getCartsCount() {
        ShopApi.getCartsCount(getActivity(), new JsonCallback(getActivity()) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optInt returns 0 when "quantity" is absent, so a response without that key sets
                // the badge to 0.
                int quantity = object.optInt("quantity");
                updateMessageBager(quantity);
            }
        });
    }

    private void updateMessageBager(int quantity) {
        //设置消息数量
        if (mMessageBadge != null) {
            mMessageBadge.setBadgeNumber(quantity);
        }
    }

    /**
     * Lets a posted MessageEvent push a new cart count straight to the badge without another
     * network request.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        updateMessageBager(messageEvent.getCount());
    }

}
