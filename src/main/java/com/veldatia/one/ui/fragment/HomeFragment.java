/*
 * Builds a pull-to-refresh home page from one JSON response: a top slider carousel, a recommend
 * carousel, one highlighted category, a list of further categories and a club list. onViewCreated
 * first renders the copy cached under "app_square", then calls init, which fetches the same
 * endpoint, re-renders through initUI and writes the response back to the cache. init also
 * refreshes the user profile and stores it locally. init runs again on pull-to-refresh, on an OK
 * result for request code 6699, on the "refresh" string arriving over EventBus, and on loadFirst
 * until the first response. Each carousel advances every 5 seconds through its own Runnable on one
 * shared Handler.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldatia.account.HomeImagePagerAdapter;
import com.veldatia.api.RecordApi;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.database.UserPreference;
import com.veldatia.model.Category;
import com.veldatia.model.Event;
import com.veldatia.model.HomeSlider;
import com.veldatia.one.model.Recommend;
import com.veldatia.model.User;
import com.veldatia.model.club.Club;
import com.veldatia.modeldao.UserDao;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.transform.TransformManager;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.ClubHomeActivity;
import com.veldatia.one.ui.HomeMoreActivity;
import com.veldatia.one.ui.adapter.RecommendImagePagerAdapter;
import com.veldatia.one.app.discover.ui.activity.MyTimelineActivity;
import com.veldatia.status.SearchFriendsActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.utility.ImageLoaderOptions;
import com.belnofen.common_library.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements OnClickListener {

    /**
     * Posting this exact string on EventBus makes onEvent reload the page; any other string is
     * ignored.
     */
    public static final String           REFRESH                    = "refresh";

    private static final String          URL_HOT_TOPIC              =
                                                                            "http://shop.example/store/pages/more_topic";

    private PullToRefreshScrollView      home_scrollview;
    private LinearLayout                 ll_select_status;
    private LinearLayout                 ll_category_layout;
    private TextView                     tv_select_status;
    private LinearLayout                 ll_home_list_club;
    private TextView                     tv_club_name;
    /**
     * Starts as an empty list so that initUI can clear it when the response has no clubs; a
     * non-empty response replaces it with a freshly parsed list.
     */
    private List<Club>                   clubs                      = new ArrayList<>();
    private ViewPager                    mHomeImagePager;
    private LinePageIndicator            mHomeIndicator;
    private FrameLayout                  fl_home;
    /**
     * Holds the last positive weight from the profile; the same value is written to OnePreference.
     */
    private float                        latestWeight;
    private ViewPager                    mRecoomendImagePager;
    private LinePageIndicator            mRecommendIndicator;
    private FrameLayout                  fl_recommend;

    private User                         user;
    private Category                     mCategory;
    private List<HomeSlider>             sliders;
    private List<Recommend>              mRecommends;

    /**
     * Index of the page the home carousel shows on its next tick. The Runnable reads and
     * increments it, and the indicator's page listener overwrites it.
     */
    private int                          mCurrentHomeItem           = 0;
    private int                          mCurrentRecommendItem      = 0;
    /**
     * Shared by both carousel loops; onDestroy removes their pending callbacks from it.
     */
    private Handler                      handler                    = new Handler();

    /**
     * Stays true until the home request's ok callback runs; loadFirst fetches only while it is
     * true.
     */
    private boolean                      isLoadFirst                = true;
    private JSONArray                    clubsArray;
    /**
     * 首页广告轮播
     */
    private Runnable                     mHomeImageRunnable         = new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            // With no sliders the loop ends without reposting
                                                                            // itself; a later startPlayHomeImage restarts it.
                                                                            if (sliders == null || sliders
                                                                                    .size() == 0) {
                                                                                return;
                                                                            }
                                                                            // Wraps past the last page. With 3 sliders the index
                                                                            // goes 0, 1, 2, reaches 3, and is reset to 0 before
                                                                            // the pager moves.
                                                                            if (mCurrentHomeItem > sliders
                                                                                    .size() - 1) {
                                                                                mCurrentHomeItem = 0;
                                                                            }
                                                                            // Moving the pager fires the indicator's
                                                                            // onPageSelected, which writes the same index back.
                                                                            // The increment below then makes it point to the
                                                                            // next page.
                                                                            mHomeImagePager
                                                                                    .setCurrentItem(mCurrentHomeItem,
                                                                                            true);
                                                                            mHomeIndicator
                                                                                    .setCurrentItem(mCurrentHomeItem);
                                                                            mCurrentHomeItem++;
                                                                            // Each run posts the next one, so exactly one chain
                                                                            // of ticks exists as long as startPlayHomeImage
                                                                            // removes the old callback before posting.
                                                                            handler.postDelayed(
                                                                                    mHomeImageRunnable,
                                                                                    5000);
                                                                        }
                                                                    };

    private Runnable                     mRecommendImageRunnable    = new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            // Same loop as the home carousel, with its own index
                                                                            // over the recommend list; an empty or null list
                                                                            // ends it.
                                                                            if (mRecommends == null || mRecommends
                                                                                    .size() == 0) {
                                                                                return;
                                                                            }
                                                                            // For example, with 2 recommends the index goes 0,
                                                                            // 1, then 2 resets to 0.
                                                                            if (mCurrentRecommendItem > mRecommends
                                                                                    .size() - 1) {
                                                                                mCurrentRecommendItem = 0;
                                                                            }
                                                                            mRecoomendImagePager
                                                                                    .setCurrentItem(mCurrentRecommendItem,
                                                                                            true);
                                                                            mRecommendIndicator.setCurrentItem(mCurrentRecommendItem);
                                                                            mCurrentRecommendItem++;
                                                                            handler.postDelayed(
                                                                                    mRecommendImageRunnable,
                                                                                    5000);
                                                                        }
                                                                    };

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached here; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.layout_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the stored user for the saved token, so a user exists before the profile request
        // returns.
        user = new UserDao(getActivity()).queryWithToken(UserPreference.getToken(getActivity()));
        findView();
        addListener();
        // Renders the cached response first, so the page has content before the network reply.
        // initUI returns at once when nothing is cached and the cache gives null.
        initUI(mCache.getAsJSONObject("app_square"));
        // The network load overwrites the cached rendering when it succeeds.
        init();
        // Unregistered in onDestroyView. Any String posted on the EventBus reaches onEvent.
        EventBus.getDefault().register(this);
    }

    private void findView() {
        // Every lookup needs the root view, which getView returns only after onCreateView.
        if (getView() != null) {
            mHomeImagePager = (ViewPager) getView().findViewById(R.id.viewpager_home);
            mRecoomendImagePager = (ViewPager) getView().findViewById(R.id.viewpager_recommend);
            home_scrollview = (PullToRefreshScrollView) getView().findViewById(
                    R.id.home_scrollview);
            home_scrollview.setPullToRefreshOverScrollEnabled(false);
            mHomeIndicator = (LinePageIndicator) getView().findViewById(R.id.indicator);
            mRecommendIndicator = (LinePageIndicator) getView()
                    .findViewById(R.id.recommend_indicator);
            // These four rows share one click handler, which tells them apart by view id in
            // onClick.
            getView().findViewById(R.id.rl_find_friend).setOnClickListener(this);
            getView().findViewById(R.id.rl_hot).setOnClickListener(this);
            getView().findViewById(R.id.rl_my_timeline).setOnClickListener(this);
            getView().findViewById(R.id.rl_topic).setOnClickListener(this);
            fl_home = (FrameLayout) getView().findViewById(R.id.fl_home);
            fl_recommend = (FrameLayout) getView().findViewById(R.id.fl_recommend);
            ll_select_status = (LinearLayout) getView().findViewById(R.id.ll_select_status);
            ll_category_layout = (LinearLayout) getView().findViewById(R.id.ll_category_layout);
            ll_home_list_club = (LinearLayout) getView().findViewById(R.id.ll_home_list_club);
            tv_select_status = (TextView) getView().findViewById(R.id.tv_select_status);
            tv_club_name = (TextView) getView().findViewById(R.id.tv_club_name);
        }
    }

    private void addListener() {
        home_scrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reruns the whole load; the home request's onFinish ends the refresh
                // animation.
                init();
            }
        });
        mHomeIndicator.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-play index equal to the page shown, including manual swipes, so
                // the next tick continues from the user's page instead of jumping back.
                mCurrentHomeItem = position;
            }
        });

        mRecommendIndicator.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentRecommendItem = position;
            }
        });
    }

    private void init() {
        // The home request renders and caches its response. Its onFinish ends both the
        // pull-to-refresh state and the loading dialog shown in onActivityResult.
        StatusClient.get("/api/v1/app_square/home", new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                // Cleared even when the object is null, so once a response has arrived, loadFirst
                // no longer fetches.
                isLoadFirst = false;
                if (object != null) {
                    initUI(object);
                    // Stored under the same key that onViewCreated reads on the next launch.
                    mCache.put("app_square", object);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips the view updates when the host activity is gone or finishing by the time
                // the reply arrives.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    home_scrollview.onRefreshComplete();
                    dismissLoading();
                }
            }
        }, getActivity());
        // Runs alongside the home request. Its onFinish is overridden to do nothing, so it leaves
        // the refresh state alone.
        RecordApi.getUsersProfile(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                JSONObject obj = object.optJSONObject("profile");
                user = User.parseUser(obj);
                if (user != null && getActivity() != null) {
                    // Only a positive weight replaces the stored one; 0 or a negative value keeps
                    // the previous preference.
                    if (user.latest_weight > 0) {
                        latestWeight = user.latest_weight;
                        OnePreference.setLatestWeight(latestWeight);
                    }
                    UserDao userDao = new UserDao(getActivity());
                    // Saves the fresh profile to the local user table that onViewCreated reads.
                    userDao.add(user);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 6699 triggers a reload; showLoading's dialog is
        // closed by the home request's onFinish.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6699) {
                showLoading();
                init();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hot:
                Intent hot_intent = new Intent(getActivity(), BrowserActivity.class);
                hot_intent.putExtra("url", URL_HOT_TOPIC);
                hot_intent.putExtra("title", "热门话题");
                startActivity(hot_intent);
                break;
            case R.id.rl_topic:
                MobclickAgent.onEvent(getActivity(), "home_clickChcekIn");
                // The token fills the %1$s placeholder as a query parameter, and StatusClient
                // turns the relative path into an absolute URL.
                String url = StatusClient.getAbsoluteUrl(String.format(
                        "/api/v1/checkin/diamond_bank.html?token=%1$s",
                        UserPreference.getToken(getActivity())));
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.ruby_bank));
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_timeline:
                startActivity(new Intent(getActivity(), MyTimelineActivity.class));
                break;
            case R.id.rl_find_friend:
                startActivity(new Intent(getActivity(), SearchFriendsActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this for every posted String while the view is registered; only REFRESH
     * triggers a reload.
     */
    public void onEvent(String refresh) {
        if (TextUtils.equals(refresh, REFRESH)) {
            init();
        }
    }

    private void initUI(JSONObject object) {
        // A detached fragment or a null object (for example, no cached copy yet) leaves the screen
        // unchanged.
        if (getActivity() == null || object == null) return;
        // A missing or empty sliders array sets sliders to null. initHeadAd then hides the
        // carousel, and the running loop stops on its next tick.
        JSONArray slidersArray = object.optJSONArray("sliders");
        if (slidersArray != null && slidersArray.length() > 0) {
            sliders = HomeSlider.parseSliders(slidersArray.toString());
        } else {
            sliders = null;
        }
        JSONArray recommendArray = object.optJSONArray("recommends");
        if (recommendArray != null && recommendArray.length() > 0) {
            mRecommends = Recommend.parseRecommends(recommendArray.toString());
        } else {
            mRecommends = null;
        }
        // A missing clubs array becomes an empty one. The clear below then keeps clubs non-null
        // and empty, and initClub hides the club section.
        clubsArray = object.optJSONArray("clubs") == null ? new JSONArray() : object
                .optJSONArray("clubs");
        if (clubsArray != null && clubsArray.length() > 0) {
            clubs = Club.parseClubs(clubsArray);
        } else {
            clubs.clear();
        }
        // The hot category fills the fixed status section; the categories list fills the rows
        // built dynamically in initCategories.
        mCategory = Category.parse(object.optString("hot_category"));
        List<Category> categories = Category.parseCategories(object.optString("categories"));
        initHeadAd();
        initRecommendAd();
        initCategory(mCategory, ll_select_status, tv_select_status);
        initCategories(categories);
        initClub();
    }

    private void initCategories(List<Category> categories) {
        // A missing or empty list returns before removeAllViews, so rows built by an earlier
        // response stay on screen.
        if (categories == null || categories.size() <= 0) {
            return;
        }
        // Clears the old rows first, so repeated refreshes do not stack duplicates.
        ll_category_layout.removeAllViews();
        for (Category category : categories) {
            LinearLayout titleLayout = (LinearLayout) View.inflate(getActivity(),
                    R.layout.view_home_item_title, null);
            TextView titleText = (TextView) titleLayout.findViewById(R.id.tv_item_title);
            LinearLayout itemLayout = (LinearLayout) View.inflate(getActivity(),
                    R.layout.view_home_item_layout, null);
            // A category without events hides its title and item block, but both are still added
            // to the container.
            initCategory(category, itemLayout, titleText);
            ll_category_layout.addView(titleLayout);
            ll_category_layout.addView(itemLayout);
        }
    }

    private void initHeadAd() {
        // The adapter and a page transformer from TransformManager.getRandomTransform are set
        // again on each render, and auto-play restarts from the first page.
        if (sliders != null && sliders.size() > 0) {
            fl_home.setVisibility(View.VISIBLE);
            HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(),
                    sliders);
            mHomeImagePager.setAdapter(adapter);
            mHomeImagePager.setPageTransformer(true, TransformManager.getRandomTransform());
            mHomeIndicator.setViewPager(mHomeImagePager);
            // The pager height comes from ViewUtils using the 640 by 320 pair; the recommend pager
            // uses 620 by 150.
            ViewUtils.setViewScaleHeight(getActivity(), mHomeImagePager, 640, 320);
            startPlayHomeImage();
        } else {
            fl_home.setVisibility(View.GONE);
        }
    }

    private void initRecommendAd() {
        if (mRecommends != null && mRecommends.size() > 0) {
            fl_recommend.setVisibility(View.VISIBLE);
            RecommendImagePagerAdapter adapter = new RecommendImagePagerAdapter(
                    getChildFragmentManager(),
                    mRecommends);
            mRecoomendImagePager.setAdapter(adapter);
            mRecoomendImagePager.setPageTransformer(true, TransformManager.getRandomTransform());
            mRecommendIndicator.setViewPager(mRecoomendImagePager);
            ViewUtils.setViewScaleHeight(getActivity(), mRecoomendImagePager, 620, 150);
            startPlayRecommendImage();
        } else {
            fl_recommend.setVisibility(View.GONE);
        }
    }

    private void initClub() {
        // With no clubs, the rows are removed and the list and its heading are hidden together.
        if (clubs == null || clubs.size() == 0) {
            ll_home_list_club.removeAllViews();
            ll_home_list_club.setVisibility(View.GONE);
            tv_club_name.setVisibility(View.GONE);
        } else {
            ll_home_list_club.setVisibility(View.VISIBLE);
            tv_club_name.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each render; null rows from getClubItemView are
            // skipped.
            ll_home_list_club.removeAllViews();
            for (int i = 0; i < clubs.size(); i++) {
                final Club club = clubs.get(i);
                View view = getClubItemView(club);
                if (view != null) {
                    ll_home_list_club.addView(view);
                }
            }
        }
    }

    private void initCategory(final Category category, LinearLayout itemLayout,
            TextView titleText) {
        // A null category, or one with no events, hides both the rows and the title and stops
        // here.
        if (category == null || category.events == null || category.events.size() <= 0) {
            itemLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            return;
        }
        itemLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(category.title);
        // Clears rows from an earlier render before adding the current events.
        itemLayout.removeAllViews();
        for (int i = 0; i < category.events.size(); i++) {
            View view = getSelectItemView(category.events.get(i));
            if (view != null) {
                itemLayout.addView(view);
            }
            // The divider under the last event row is shown only when a "more" footer follows it.
            if (view != null && i == category.events.size() - 1) {
                view.findViewById(R.id.v_divider_line).setVisibility(
                        category.show_more ? View.VISIBLE : View.GONE);
            }
        }
        if (category.show_more) {
            View footerView = getFooterView(R.string.more, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MobclickAgent.onEvent(getActivity(), "home_clickMoreTopic");
                        // An empty or non-http more_url opens HomeMoreActivity with that value.
                        // Anything starting with "http", such as an https URL, opens in
                        // BrowserActivity.
                        if (TextUtils.isEmpty(category.getMore_url())
                                || !category.getMore_url().startsWith("http")) {
                            HomeMoreActivity.comeOnBaby(getActivity(), category.getMore_url(),
                                    category.getTitle());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BrowserActivity.class);
                            intent.putExtra("title", category.getTitle());
                            intent.putExtra("url", category.getMore_url());
                            startActivity(intent);
                        }
                    }
                }
            });
            itemLayout.addView(footerView);
        }
    }

    private void startPlayHomeImage() {
        // Removing the pending tick first keeps a single loop across repeated initUI calls. The
        // caller guarantees that sliders is non-null and non-empty.
        handler.removeCallbacks(mHomeImageRunnable);
        // With one slider there is nothing to rotate, so the indicator is hidden and no loop
        // starts.
        if (sliders.size() > 1) {
            // Each restart begins from the first page, whatever the index was before.
            mCurrentHomeItem = 0;
            mHomeIndicator.setVisibility(View.VISIBLE);
            handler.post(mHomeImageRunnable);
        } else {
            mHomeIndicator.setVisibility(View.GONE);
        }
    }

    private void startPlayRecommendImage() {
        // Same restart rule as the home carousel; initRecommendAd guarantees that the list is
        // non-empty.
        handler.removeCallbacks(mRecommendImageRunnable);
        if (mRecommends.size() > 1) {
            mCurrentRecommendItem = 0;
            mRecommendIndicator.setVisibility(View.VISIBLE);
            handler.post(mRecommendImageRunnable);
        } else {
            mRecommendIndicator.setVisibility(View.GONE);
        }
    }

    private View getClubItemView(final Club club) {
        // Returns null for a null club, and initClub skips that row.
        View club_item = null;
        if (club != null) {
            // Club rows and event rows share the main_group_item layout and fill the same three
            // views.
            club_item = LayoutInflater.from(getActivity()).inflate(R.layout.main_group_item, null);
            ImageView club_iv = (ImageView) club_item.findViewById(R.id.main_group_iv);
            TextView club_name_tv = (TextView) club_item.findViewById(R.id.main_group_item_name_tv);
            TextView club_title = (TextView) club_item.findViewById(R.id.main_group_item_title_tv);

            imageLoader.displayImage(club.avatar_url, club_iv,
                    ImageLoaderOptions.global(R.drawable.img_default_small));
            club_name_tv.setText(club.name);
            club_title.setText(club.title);
            club_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a NumberFormatException from these calls is caught and printed; other
                    // exceptions propagate.
                    try {
                        MobclickAgent.onEvent(getActivity(), "club_clickClub");
                        ClubHomeActivity.startMe(getActivity(), club.id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return club_item;
    }

    private View getSelectItemView(final Event event) {
        // Returns null for a null event, and initCategory skips that row.
        View select_item = null;
        if (event != null) {
            select_item = LayoutInflater.from(getActivity()).inflate(R.layout.main_group_item, null);
            ImageView select_iv = (ImageView) select_item.findViewById(R.id.main_group_iv);
            TextView select_name_tv = (TextView) select_item
                    .findViewById(R.id.main_group_item_name_tv);
            TextView select_title = (TextView) select_item
                    .findViewById(R.id.main_group_item_title_tv);
            imageLoader.displayImage(event.pic_url, select_iv,
                    ImageLoaderOptions.global(R.drawable.img_default_small));
            select_name_tv.setText(event.title);
            select_title.setText(event.desc);
            select_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "home_clickTopic");
                    // Passes the event's URL and title to the scheme handler, which decides where
                    // the tap leads.
                    BooheeScheme.handleUrl(getActivity(), event.url, event.title);
                }
            });
        }
        return select_item;
    }

    /**
     * Builds a one-line text row from a string resource; initCategory uses it for the "more"
     * footer.
     */
    public View getFooterView(int strId, OnClickListener listener) {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_simple_text,
                null);
        TextView textView = (TextView) footerView.findViewById(R.id.simple_text);
        textView.setText(strId);
        footerView.setOnClickListener(listener);
        return footerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both carousel loops so that no tick touches the views after destroy.
        if (mHomeImageRunnable != null) {
            handler.removeCallbacks(mHomeImageRunnable);
        }
        if (mRecommendImageRunnable != null) {
            handler.removeCallbacks(mRecommendImageRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a re-created view registers once
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        // Once a home response has arrived, loadFirst does nothing; refresh paths call init
        // directly instead.
        if (isLoadFirst) {
            init();
        }

    }
}
