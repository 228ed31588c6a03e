/*
 * Shows a shop home page as a vertical list headed by a banner carousel and a row of up to four
 * shortcut menu entries. When onFragmentFirstVisible runs, and on every pull-to-refresh or
 * RefreshShopEvent, loadData requests the page; ok parses the response into shopPage, and onFinish
 * stops the spinner and 300 ms later passes shopPage to initBanner, updateHeaderMenuView and
 * initData in that order. The header views are looked up once in getHeaderView and reused by every
 * later refresh. datas and bannerList are refilled in place, so the adapters holding them see each
 * update, and the banner loops only between onResume and onStop.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.LazyInitFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.RefreshShopEvent;
import com.veldatia.one.model.ShopBase;
import com.veldatia.one.model.ShopPage;
import com.veldatia.one.model.ShopRecommendMenu;
import com.belnofen.common_library.model.shop.Showcase;
import com.veldatia.one.shop.adapter.ShopProductLabelItem;
import com.veldatia.one.shop.adapter.ShopShowcaseItem;
import com.veldatia.one.ui.adapter.ShopBannerPagerAdapter;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.widgets.BannerView;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class ShopRecommendFragment extends LazyInitFragment {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    VerticalSwipeRefreshLayout refreshLayout;

    /**
     * Wraps shopListAdapter so that the header from getHeaderView is shown above the list items
     * inside the same RecyclerView.
     */
    private RcvAdapterWrapper adapterWrapper;


    /**
     * Last page parsed by loadData; it is only replaced when a response is parsed, so onFinish
     * redraws from the previous page if ok did not run for the latest request.
     */
    private ShopPage shopPage;
    private ShopListAdapter shopListAdapter;
    private BannerView bannerView;
    private ShopBannerPagerAdapter shopBannerAdapter;

    private ImageView menuItemImg1, menuItemImg2, menuItemImg3, menuItemImg4;
    private TextView menuItemText1, menuItemText2, menuItemText3, menuItemText4;
    private View menuBottomDivider, menuBottomSpace;
    private LinearLayout llMenu, ll1, ll2, ll3, ll4;

    /**
     * Handed to ShopListAdapter by reference; initData changes its contents instead of replacing
     * the list, so the adapter keeps reading the same list.
     */
    public List<ShopBase> datas = new ArrayList<>();
    /**
     * Shared in the same way with ShopBannerPagerAdapter, which initBanner creates with this exact
     * list.
     */
    private List<Showcase> bannerList = new ArrayList<>();

    public static ShopRecommendFragment newInstance() {
        return new ShopRecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_recommend_shop, container, false);
        ButterKnife.bind(this, rootView);
        // Routes posted RefreshShopEvent objects to onEventMainThread; onDestroyView unregisters,
        // so each created view registers exactly once.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    /**
     * Needs recyclerView and refreshLayout to be bound already, which is why it runs from
     * onViewCreated after onCreateView has called ButterKnife.bind.
     */
    private void initRecyclerView() {
        shopListAdapter = new ShopListAdapter(datas);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        adapterWrapper = new RcvAdapterWrapper(shopListAdapter, layoutManager);
        // The header is created here once, so every header field used by initBanner and
        // updateHeaderMenuView is set from this point on.
        adapterWrapper.setHeaderView(getHeaderView());
        recyclerView.setAdapter(adapterWrapper);
        // A pull-to-refresh reloads the whole page, header included.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary_green_color));
    }

    private View getHeaderView() {
        // recyclerView is passed only to supply layout parameters; attachToRoot is false because
        // the wrapper adds the header itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_recommend_header,
                recyclerView, false);

        bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
        menuItemImg1 = (ImageView) rootView.findViewById(R.id.img_1);
        menuItemImg2 = (ImageView) rootView.findViewById(R.id.img_2);
        menuItemImg3 = (ImageView) rootView.findViewById(R.id.img_3);
        menuItemImg4 = (ImageView) rootView.findViewById(R.id.img_4);
        menuItemText1 = (TextView) rootView.findViewById(R.id.tv_1);
        menuItemText2 = (TextView) rootView.findViewById(R.id.tv_2);
        menuItemText3 = (TextView) rootView.findViewById(R.id.tv_3);
        menuItemText4 = (TextView) rootView.findViewById(R.id.tv_4);
        menuBottomDivider = rootView.findViewById(R.id.divider);
        menuBottomSpace = rootView.findViewById(R.id.layout_space);
        llMenu = (LinearLayout) rootView.findViewById(R.id.ll_menu);
        ll1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
        ll2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
        ll3 = (LinearLayout) rootView.findViewById(R.id.ll_3);
        ll4 = (LinearLayout) rootView.findViewById(R.id.ll_4);
        return rootView;
    }

    /**
     * Fills the menu slots from the first four entries at most; any entries after the fourth are
     * ignored. Example: a list of 3 shows ll1 to ll3 with their names, icons and actions, and ll4
     * stays hidden.
     */
    private void updateHeaderMenuView(final List<ShopRecommendMenu> actionMenuList) {
        if (isRemoved()) {
            return;
        }

        // A null or empty list hides the whole menu row, including the divider and the bottom
        // spacing below it.
        if (DataUtils.isEmpty(actionMenuList)) {
            llMenu.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            menuItemImg1.setVisibility(View.GONE);
            menuItemImg2.setVisibility(View.GONE);
            menuItemImg3.setVisibility(View.GONE);
            menuItemImg4.setVisibility(View.GONE);
            menuItemText1.setVisibility(View.GONE);
            menuItemText2.setVisibility(View.GONE);
            menuItemText3.setVisibility(View.GONE);
            menuItemText4.setVisibility(View.GONE);
            menuBottomDivider.setVisibility(View.GONE);
            menuBottomSpace.setVisibility(View.GONE);
        } else {
            // Slot 1 is always shown for a non-empty list. Slots 2 to 4 are hidden first and shown
            // below only when the list is long enough, so a shorter list after a longer one hides
            // the extra slots again.
            llMenu.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            menuBottomDivider.setVisibility(View.VISIBLE);
            menuBottomSpace.setVisibility(View.VISIBLE);
            final int menuSize = actionMenuList.size();
            TextUtil.safeSetText(menuItemText1, (actionMenuList.get(0)).name);
            menuItemText1.setVisibility(View.VISIBLE);
            menuItemImg1.setVisibility(View.VISIBLE);
            ImageLoaderProxy.load((actionMenuList.get(0)).icon_url, menuItemImg1);

            // Each click logs an analytics event named after its slot, opens the entry's action
            // through BooheeScheme.handleUrl, and then reports the click to the Sensors tracker.
            // The listener captures this call's actionMenuList, so a click acts on the menu from
            // the refresh that set the listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(v.getContext(), "click_shop_button_1");
                    BooheeScheme.handleUrl(v.getContext(), (actionMenuList.get(0)).action);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };

            ll1.setOnClickListener(onClickListener);
            // The size checks guard each get call; with menuSize 2 only index 1 is read here and
            // indices 2 and 3 are never touched.
            if (menuSize > 1) {
                TextUtil.safeSetText(menuItemText2, (actionMenuList.get(1)).name);
                menuItemText2.setVisibility(View.VISIBLE);
                menuItemImg2.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ImageLoaderProxy.load((actionMenuList.get(1)).icon_url, menuItemImg2);
                View.OnClickListener onClickListener2 = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(), "click_shop_button_2");
                        BooheeScheme.handleUrl(v.getContext(), (actionMenuList.get(1)).action);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };

                ll2.setOnClickListener(onClickListener2);
            }

            if (menuSize > 2) {
                TextUtil.safeSetText(menuItemText3, (actionMenuList.get(2)).name);
                menuItemText3.setVisibility(View.VISIBLE);
                menuItemImg3.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ImageLoaderProxy.load((actionMenuList.get(2)).icon_url, menuItemImg3);
                View.OnClickListener onClickListener3 = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(), "click_shop_button_3");
                        BooheeScheme.handleUrl(v.getContext(), (actionMenuList.get(2)).action);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };

                ll3.setOnClickListener(onClickListener3);
            }

            if (menuSize > 3) {
                TextUtil.safeSetText(menuItemText4, (actionMenuList.get(3)).name);
                menuItemText4.setVisibility(View.VISIBLE);
                menuItemImg4.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);
                ImageLoaderProxy.load((actionMenuList.get(3)).icon_url, menuItemImg4);
                View.OnClickListener onClickListener4 = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(), "click_shop_button_4");
                        BooheeScheme.handleUrl(v.getContext(), (actionMenuList.get(3)).action);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };

                ll4.setOnClickListener(onClickListener4);
            }
        }
    }

    /**
     * Asynchronous: the response reaches the screen only through onFinish, never directly from ok.
     */
    private void loadData() {
        ShopApi.getShopHomePages(getActivity(), new JsonCallback(getActivity()) {

            @Override
            public void ok(JSONObject response) {
                // A response that arrives after the fragment has left its activity is dropped, so
                // shopPage keeps its earlier value.
                if (!isAdded() || isDetached()) {
                    return;
                }
                shopPage = FastJsonUtils.fromJson(response, ShopPage.class);
            }

            @Override
            public void onFinish() {
                // refreshLayout becomes null once the view binding's unbind has run; in that case
                // neither the spinner nor the page is updated.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    // The header and list are rebuilt 300 ms after the spinner is stopped, using
                    // whatever shopPage holds at that moment; a null shopPage means nothing has
                    // been parsed yet and nothing is drawn.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (shopPage != null) {
                                initBanner(shopPage.banner_showcases);
                                updateHeaderMenuView(shopPage.actions);
                                initData(shopPage.datas);
                            }
                        }
                    }, 300);
                }
            }
        });

    }

    /**
     * Skipped once the activity is gone or finishing. Otherwise it copies the showcases into
     * bannerList and sizes the banner from the first showcase's default photo width and height.
     * The pager adapter is created on the first non-empty list and reused after that; an empty
     * list hides the banner.
     */
    private void initBanner(List<Showcase> banner_showcases) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Cleared before the emptiness check, so after an empty response the adapter's shared list
        // is empty as well while the banner is hidden.
        bannerList.clear();
        if (!DataUtils.isEmpty(banner_showcases)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerList.addAll(banner_showcases);
            Showcase showcase = banner_showcases.get(0);
            if (showcase != null) {
                bannerView.setBannerHeight(showcase.default_photo_width, showcase.default_photo_height);
            }

            if (shopBannerAdapter == null) {
                // Child fragment manager because the banner pages live inside this fragment;
                // created once so later refreshes only need notifyDataSetChanged.
                shopBannerAdapter = new ShopBannerPagerAdapter(getChildFragmentManager(), bannerList);
                bannerView.setAdapter(shopBannerAdapter);
                shopBannerAdapter.notifyDataSetChanged();
            } else {
                shopBannerAdapter.notifyDataSetChanged();
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list keeps the previous items on screen; the adapter is notified in every
     * case, so header changes made in the same refresh are redrawn too.
     */
    private void initData(List<ShopBase> datas) {
        if (!DataUtils.isEmpty(datas)) {
            this.datas.clear();
            this.datas.addAll(datas);
        }

        if (shopListAdapter != null) {
            shopListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * bannerView is null until getHeaderView has run, so resuming before the view exists does
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerList != null) {
            bannerList.clear();
        }
        if (datas != null) {
            datas.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so no events reach this fragment while it has
        // no view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshShopEvent; it reloads the page
     * without showing the refresh spinner.
     */
    public void onEventMainThread(RefreshShopEvent event) {
        loadData();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (refreshLayout != null) {
            // The spinner is shown at once, and loadData is posted so that it runs on a later pass
            // of the main-thread queue.
            refreshLayout.setRefreshing(true);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    /**
     * Maps each ShopBase type string to one of two item kinds; any other type makes getItemType
     * throw IllegalArgumentException while the list is being laid out.
     */
    public class ShopListAdapter extends CommonRcvAdapter<ShopBase> {

        public static final String ITEM_SHOP_PRODUCT = "ITEM_SHOP_PRODUCT";
        public static final String ITEM_SHOP_SHOWCASE = "ITEM_SHOP_SHOWCASE";

        public ShopListAdapter(@Nullable List<ShopBase> data) {
            super(data);
        }

        @Override
        public Object getItemType(ShopBase shopBase) {
            switch (shopBase.type) {
                case "homepage_goods":
                    return ITEM_SHOP_PRODUCT;
                case "homepage_showcase":
                    return ITEM_SHOP_SHOWCASE;
                default:
                    throw new IllegalArgumentException("不合法的type");
            }
        }

        @NonNull
        @Override
        public AdapterItem createItem(Object type) {
            // Only the values returned by getItemType reach this method, so in practice only the
            // two constants arrive here.
            switch ((String) type) {
                case ITEM_SHOP_PRODUCT:
                    return new ShopProductLabelItem(getActivity());
                case ITEM_SHOP_SHOWCASE:
                    return new ShopShowcaseItem(getActivity());
                default:
                    throw new IllegalArgumentException("不合法的type");
            }
        }
    }
}
