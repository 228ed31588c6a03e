/*
 * Renders the food square page: four grid cells filled from sliders and a meal image pager with a
 * circle indicator, both built from one FoodPageBean. The cached food_square JSON is drawn as soon
 * as the view exists. A pull, or loadFirst after 500 ms, calls loadData, which fetches fresh JSON,
 * redraws through refreshUI and stores it back in the cache. Clicks open search, the food or dish
 * categories, the upload page and slider URLs, and a tap counter on quickQA switches
 * BaseClient.DEBUG.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.BaseClient;
import com.veldatia.client.StatusClient;
import com.veldatia.database.UserPreference;
import com.veldatia.food.CategoryActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import com.veldatia.model.FoodPageBean;
import com.veldatia.model.FoodSliderBean;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.adapter.FoodViewPagerAdapter;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.core.util.ViewFinder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodFragment extends BaseFragment implements View.OnClickListener {

    public static final String FOOD_DOWNLOAD_URL = "http://status.example/s/food_apk";

    // 图集和食物图
    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;
    // 布局部分
    private PullToRefreshScrollView mRefreshView;

    /**
     * Built over the root view in findView; addListener also uses it, so findView must run first.
     */
    private ViewFinder finder;

    private FoodViewPagerAdapter pagerAdapter;
    /**
     * Replaced by every refreshUI call; it can end up null if parsing returns null, which is why
     * startBrowser and refreshUI both test it.
     */
    private FoodPageBean data = new FoodPageBean();

    /**
     * Parallel lists: index i holds the title, subtitle and image of grid cell i + 1, filled by
     * refreshGrideUI.
     */
    private List<TextView> titles = new ArrayList<TextView>();
    private List<TextView> subTitles = new ArrayList<TextView>();
    private List<ImageView> images = new ArrayList<ImageView>();
    private boolean mIsLoadFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        addListener();
        // refreshUI ignores a null object, so with no cached entry the layout stays as inflated
        // until the first fetch.
        refreshUI(mCache.getAsJSONObject("food_square"));
    }

    private void findView() {
        finder = new ViewFinder(getView());
        mRefreshView = (PullToRefreshScrollView) finder.find(R.id.refreshView);
        mViewPager = (ViewPager) finder.find(R.id.viewPager);
        mIndicator = (CirclePageIndicator) finder.find(R.id.indicator);

        // The lists are fields that outlive the view. Clearing them stops a recreated view from
        // producing eight entries per list, with the first four pointing at the old views.
        titles.clear();
        subTitles.clear();
        images.clear();
        titles.add((TextView) finder.find(R.id.title1));
        titles.add((TextView) finder.find(R.id.title2));
        titles.add((TextView) finder.find(R.id.title3));
        titles.add((TextView) finder.find(R.id.title4));

        subTitles.add((TextView) finder.find(R.id.subTitle1));
        subTitles.add((TextView) finder.find(R.id.subTitle2));
        subTitles.add((TextView) finder.find(R.id.subTitle3));
        subTitles.add((TextView) finder.find(R.id.subTitle4));

        images.add((ImageView) finder.find(R.id.image1));
        images.add((ImageView) finder.find(R.id.image2));
        images.add((ImageView) finder.find(R.id.image3));
        images.add((ImageView) finder.find(R.id.image4));
    }

    private void addListener() {
        mRefreshView.setOnRefreshListener(new PullRefreshListener());

        finder.find(R.id.foodText).setOnClickListener(this);
        finder.find(R.id.dishText).setOnClickListener(this);
        finder.find(R.id.uploadFoodText).setOnClickListener(this);

        finder.find(R.id.gridLayout1).setOnClickListener(this);
        finder.find(R.id.gridLayout2).setOnClickListener(this);
        finder.find(R.id.gridLayout3).setOnClickListener(this);
        finder.find(R.id.gridLayout4).setOnClickListener(this);
        finder.find(R.id.searchBar).setOnClickListener(this);

        finder.find(R.id.quickQA).setOnClickListener(this);
        finder.find(R.id.closeQA).setOnClickListener(this);
    }

    /**
     * Counts taps on quickQA; it keeps its value until closeQA resets it or the fragment object is
     * discarded.
     */
    private int count = 0;

    @Override
    public void onClick(View v) {
        // Empty intent reused by the upload and grid cases through setClass; the category cases
        // build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.searchBar:
                startActivity(new Intent(getActivity(), SearchFoodActivity.class));
                break;
            case R.id.quickQA:
                // DEBUG is reassigned on every tap: taps 1 to 10 store false, and the 11th and
                // later store true and show the long toast.
                BaseClient.DEBUG = ++count > 10 ? true : false;
                if (count > 10) {
                    Toast.makeText(getActivity(), "以切换到QA模式，请重新登录", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.closeQA:
                // Acts only after the unlock; count returns to 0, so another 11 taps are needed to
                // switch back.
                if (BaseClient.DEBUG && count > 10) {
                    BaseClient.DEBUG = false;
                    count = 0;
                    Toast.makeText(getActivity(), "正式模式，请重新登录", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.foodText:
                intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
                break;
            case R.id.dishText: {
                intent = new Intent(getActivity(), CategoryActivity.class);
                // The dish entry differs from the food entry only by this type extra of 1.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.uploadFoodText: {
                intent.setClass(getActivity(), BrowserActivity.class);
                // The user token is formatted into the upload URL template.
                intent.putExtra("url", String.format(
                        CategoryActivity.UPLOAD_FOODS_URL, UserPreference.getToken(getActivity())));
                intent.putExtra("title", "上传食物");
                startActivity(intent);
                break;
            }
            // Grid cells 1 to 4 map to slider indices 0 to 3.
            case R.id.gridLayout1:
                startBrowser(intent, 0);
                break;
            case R.id.gridLayout2:
                startBrowser(intent, 1);
                break;
            case R.id.gridLayout3:
                startBrowser(intent, 2);
                break;
            case R.id.gridLayout4:
                startBrowser(intent, 3);
                break;
        }
    }

    private void startBrowser(Intent intent, int gridId) {
        // Bounds check: with 2 sliders, tapping gridLayout3 asks for index 2, size 2 > 2 fails,
        // and the tap does nothing.
        if (data != null && data.getSliders() != null && data.getSliders().size() > gridId
                && data.getSliders().get(gridId) != null) {
            String url = ((FoodSliderBean) data.getSliders().get(gridId)).getUrl();
            // Same rule as the discovery list: the in-app scheme comes first, with a browser
            // fallback. The browser title is the slider's own title.
            if (!BooheeScheme.handleUrl(getActivity(), url)) {
                intent.setClass(getActivity(), BrowserActivity.class);
                intent.putExtra("title", ((FoodSliderBean) data.getSliders().get(gridId)).getTitle());
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    private void refreshUI(JSONObject object) {
        // Also runs from network callbacks, where the fragment may already be detached.
        if (getActivity() == null || object == null) {
            return;
        }

        // The JSON object is turned back into a string because FoodPageBean.parse takes text.
        data = FoodPageBean.parse(object.toString());
        if (data != null && data.getSliders() != null) {
            refreshGrideUI(data.getSliders());
        }
        if (data != null && data.getMeal_imagess() != null) {
            // A new pager adapter is built on each render, using the manager from
            // getFragmentManager.
            pagerAdapter = new FoodViewPagerAdapter(getFragmentManager(), data.getMeal_imagess());
            mViewPager.setAdapter(pagerAdapter);
            mIndicator.setViewPager(mViewPager);
        }
    }

    public void loadFirst() {
        if (!mIsLoadFirst && mRefreshView != null && getActivity() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setRefreshing fires the PullRefreshListener, which is what actually calls
                    // loadData.
                    mRefreshView.setRefreshing();
                    mIsLoadFirst = true;
                }
            }, 500);
        }
    }

    private void loadData() {
        if (getActivity() == null) {
            return;
        }
        // A pull or loadFirst has usually set the refreshing state already; the check avoids
        // setting it a second time.
        if (!mRefreshView.isRefreshing()) {
            mRefreshView.setRefreshing();
        }

        StatusClient.get("/api/v1/food_square.json", new RequestParams(),
                getActivity(), new SimpleJsonHandler(getActivity()) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            refreshUI(response);
                            // Cached only after a successful redraw, with lifetime 60 * 60 * 48 =
                            // 172800, so the next onViewCreated draws this response at once.
                            mCache.put("food_square", response, 60 * 60 * 48);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mRefreshView != null) {
                            mRefreshView.onRefreshComplete();
                        }
                    }
                });

    }

    private void refreshGrideUI(List<FoodSliderBean> list) {
        // only as many sliders as there are grid cells can be shown
        int size = Math.min(list.size(), titles.size());
        // Example: 6 sliders fill only cells 1 to 4, while 2 sliders fill cells 1 and 2 and leave
        // cells 3 and 4 with whatever they showed before.
        for (int index = 0; index < size; index++) {
            FoodSliderBean item = list.get(index);
            titles.get(index).setText(item.getTitle());
            subTitles.get(index).setText(item.getSub_title());
            // default_image is handed to the shared loader options for this picture.
            ImageLoader.getInstance().displayImage(item.getPic_url(), images.get(index), ImageLoaderOptions.global(R.drawable.default_image));
        }

    }

    /**
     * Bridges the scroll view's pull gesture to loadData.
     */
    private class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            loadData();
        }
    }
}
