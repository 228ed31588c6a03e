package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.veldatia.api.ApnApi;
import com.veldatia.api.OneApi;
import com.veldatia.model.status.ClubHome;
import com.veldatia.myview.BadgeView;
import com.veldatia.one.widgets.ViewPagerHeaderScroll.fragment.BaseViewPagerFragment;
import com.veldatia.myview.ViewPagerHeaderScroll.tools.ViewPagerHeaderHelper;
import com.veldatia.myview.ViewPagerHeaderScroll.widget.SlidingTabLayout;
import com.veldatia.myview.ViewPagerHeaderScroll.widget.TouchCallbackLayout;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.ui.fragment.TimeLineBrowserFragment;
import com.veldatia.status.MsgCategoryActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.ListViewUtils;
import com.veldatia.widgets.CircularImage;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClubHomeActivity extends BaseActivity implements View.OnClickListener,
        TouchCallbackLayout.TouchEventListener,
        ViewPagerHeaderHelper.OnViewPagerTouchListener,
        TimeLineFragment.OnScrollUpListener {
    static final String TAG = ClubHomeActivity.class.getName();
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private int mPosition;
    private int mTouchSlop;
    private int mTabHeight;
    private int mHeaderHeight;
    private View mHeaderLayoutView;
    private ViewPagerHeaderHelper mViewPagerHeaderHelper;
    private ViewPager mViewPager;
    private List<BaseViewPagerFragment> mContentFragments;
    private TimeLineFragment recentFragment;
    private TimeLineFragment hotFragment;
    private TimeLineBrowserFragment actFragment;
    private TimeLineBrowserFragment expFragment;
    private SlidingTabLayout slidingTabLayout;
    private View cardview_timeline;
    private int clubId = -1;
    private ClubHome mClubHome;
    private CircularImage iv_circle_thumb;
    public static final String KEY_CLUB = "key_club";
    private TextView tv_circle_name;
    private TextView tv_circle_title;
    private TextView tv_circle_members;
    private boolean isSecondLoad = false;
    private boolean isThirdLoad = false;
    private boolean isFourthLoad = false;
    private static final long DEFAULT_DURATION = 300;
    private static final float DEFAULT_DAMPING = 1.5f;
    private BadgeView mMessageBadge;
    private int messageCount;

    public static void startMe(Context context, int club_id) {
        Intent intent = new Intent(context, ClubHomeActivity.class);
        intent.putExtra(KEY_CLUB, club_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        setTitle(R.string.club);
        handleIntent();
        findViews();
        requestClubs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageCount = 0;
        refreshUnreadMsg();
        getApnUnread();
    }

    private void handleIntent() {
        clubId = getIntent().getIntExtra(KEY_CLUB, -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.menu_club, menu);

        //红点代码
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mMessageBadge = new BadgeView(ClubHomeActivity.this, ClubHomeActivity.this.findViewById(R.id.action_message));
                mMessageBadge.setBadgeBackgroundColor(ClubHomeActivity.this.getResources().getColor(R.color.white));
                mMessageBadge.setTextColor(ClubHomeActivity.this.getResources().getColor(R.color.primary_color));
                refreshUnreadMsg();
                getApnUnread();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_message:
                Intent intent = new Intent(activity,
                        MsgCategoryActivity.class);
                this.startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void findViews() {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
        TouchCallbackLayout layout = (TouchCallbackLayout) findViewById(R.id.layout);
        layout.setTouchEventListener(this);
        mHeaderLayoutView = findViewById(R.id.header);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        slidingTabLayout.setDistributeEvenly(true);
        cardview_timeline = findViewById(R.id.cardview_timeline);
        findViewById(R.id.include_circle_head).setOnClickListener(this);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_circle_title = (TextView) findViewById(R.id.tv_circle_title);
        tv_circle_members = (TextView) findViewById(R.id.tv_circle_members);
        iv_circle_thumb = (CircularImage) findViewById(R.id.iv_circle_thumb);
        findViewById(R.id.refresh).setOnClickListener(this);
        findViewById(R.id.new_post).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        cardview_timeline.setVisibility(View.GONE);
    }

    private void refreshUnreadMsg() {
        OneApi.getUnread(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                showBadge(response);
            }
        });
    }

    private void getApnUnread() {
        ApnApi.v2CheckUnread(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                showBadge(object);
            }
        });
    }

    private void showBadge(JSONObject response) {
        if (mMessageBadge != null) {
            messageCount += response.optInt("count");
            if (messageCount > 0) {
                mMessageBadge.setText(messageCount > 99 ? "99+" : "" + messageCount);
                mMessageBadge.show();
            } else {
                mMessageBadge.hide();
            }
        }
    }

    private void initFragments() {
        mContentFragments = new ArrayList<>();
        recentFragment = TimeLineFragment.newInstance(TimeLineFragment.Type.RECENT, clubId);
        mContentFragments.add(recentFragment);//-最新
        recentFragment.setOnScrollUpListener(this);
        hotFragment = TimeLineFragment.newInstance(TimeLineFragment.Type.HOT, clubId);
        mContentFragments.add(hotFragment);//-热门
        hotFragment.setOnScrollUpListener(this);
        actFragment = TimeLineBrowserFragment.newInstance(mClubHome.act_page_url);
        mContentFragments.add(actFragment);//-活动
        expFragment = TimeLineBrowserFragment.newInstance(mClubHome.exp_page_url);
        mContentFragments.add(expFragment);//-经验
    }

    private void initViewPager() {
        initFragments();
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(mContentFragments.size());
            mViewPager.setAdapter(new ClubPagerAdapter(getSupportFragmentManager(), mContentFragments));
            slidingTabLayout.setViewPager(mViewPager);
            slidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mPosition = position;
                    if (position == 1 && !isSecondLoad) {
                        hotFragment.pullToRefresh();
                        isSecondLoad = true;
                    } else if (position == 2 && !isThirdLoad) {
                        actFragment.loadWeb();
                        MobclickAgent.onEvent(ctx, "club_viewEvent");
                        isThirdLoad = true;
                    } else if (position == 3 && !isFourthLoad) {
                        expFragment.loadWeb();
                        MobclickAgent.onEvent(ctx, "club_viewKnowleage");
                        isFourthLoad = true;
                    }
                    if (position > 1) {
                        cardview_timeline.setVisibility(View.GONE);
                    } else {
                        cardview_timeline.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(cardview_timeline, "alpha", 0.2f, 1f).start();
                    }
                }
            });
            ViewCompat.setTranslationY(mViewPager, mHeaderHeight);
            cardview_timeline.setVisibility(View.VISIBLE);
        }
    }

    private void requestClubs() {
        showLoading();
        if (clubId != -1)
            StatusClient.get(String.format("/api/v1/clubs/%d", clubId), new JsonCallback(this) {

                @Override
                public void ok(JSONObject response) {
                    super.ok(response);
                    if (!isFinishing()) {
                        mClubHome = FastJsonUtils.fromJson(response, ClubHome.class);
                        if (mClubHome != null && mClubHome.top_members != null && mClubHome.top_members.size() > 0) {
                            tv_circle_members.setText(getClubMemberCount(mClubHome.members_count));
                            tv_circle_name.setText(mClubHome.name);
                            tv_circle_title.setText(mClubHome.title);
                            imageLoader.displayImage(mClubHome.avatar_url, iv_circle_thumb, ImageLoaderOptions.global(R.drawable.img_home_club_default));
                            initViewPager();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            }, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_post:
                if (clubId != -1) {
                    StatusPostTextActivity.startClubPost(this, clubId);
                }
                break;
            case R.id.refresh:
                if (mPosition == 0 && recentFragment != null) {
                    ListViewUtils.smoothScrollListViewToTop(recentFragment.mRefreshLayout.getRefreshableView());
                    recentFragment.mRefreshLayout.setRefreshing(false);
                } else if (mPosition == 1 && hotFragment != null) {
                    ListViewUtils.smoothScrollListViewToTop(hotFragment.mRefreshLayout.getRefreshableView());
                    hotFragment.mRefreshLayout.setRefreshing(false);
                }
                break;
            case R.id.include_circle_head:
                if (clubId != -1) {
                    MobclickAgent.onEvent(ctx, "club_viewUsers");
                    startActivity(new Intent(ctx, ClubMembersActivity.class).putExtra(KEY_CLUB, clubId));
                }
                break;
        }
    }

    /**
     * 下面是SlideHeaderScroll所需要实现的代码
     */
    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent ev) {
        return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(ev, mTabHeight + mHeaderHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
    }

    @Override
    public void onMoveStarted(float y) {
        //no-op
    }

    @Override
    public void onMove(float delta, float deltaY) {
        float translationY = ViewCompat.getTranslationY(mHeaderLayoutView) + deltaY;
        if (translationY >= 0) {
            headerExpand(0);
        } else if (translationY <= -mHeaderHeight) {
            headerFold(0);
        } else {
            ViewCompat.animate(mHeaderLayoutView).translationY(translationY).setDuration(0).start();
            ViewCompat.animate(mViewPager).translationY(mHeaderHeight + translationY).setDuration(0).start();
        }
    }

    @Override
    public void onMoveEnded(boolean isFling, float velocityY) {
        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
        if (headerY != 0 && headerY != -mHeaderHeight) {
            if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
                headerExpand(headerMoveDuration(true, headerY, isFling, velocityY));
            } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
                headerFold(headerMoveDuration(false, headerY, isFling, velocityY));
            } else {
                if (headerY > -mHeaderHeight / 2f) {
                    headerExpand(headerMoveDuration(true, headerY, isFling, velocityY));
                } else {
                    headerFold(headerMoveDuration(false, headerY, isFling, velocityY));
                }
            }
        }
    }

    private long headerMoveDuration(final boolean isExpand, final float currentHeaderY, final boolean isFling, final float velocityY) {
        long duration = DEFAULT_DURATION;
        if (isFling) {
            float total = isExpand ? Math.abs(currentHeaderY) : Math.abs(mHeaderHeight) - Math.abs(currentHeaderY);
            duration = (long) (total / (Math.abs(velocityY) / 1000) * DEFAULT_DAMPING);
            if (duration > DEFAULT_DURATION) {
                duration = DEFAULT_DURATION;
            }
        }
        return duration;
    }

    private void headerFold(final long duration) {
        ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(mViewPager).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(false);
    }

    private void headerExpand(final long duration) {
        ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(mViewPager).translationY(mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return mContentFragments == null || mContentFragments.size() == 0 || mViewPager == null || mContentFragments.get(mViewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onScrollUp(boolean visibility) {
        if (visibility)
            ObjectAnimator.ofFloat(cardview_timeline, "alpha", 1f, 0.2f).start();
        else
            ObjectAnimator.ofFloat(cardview_timeline, "alpha", 0.2f, 1f).start();
    }

    /**
     * 下面是ViewPager 的adapter
     */
    class ClubPagerAdapter extends FragmentPagerAdapter {
        private List<BaseViewPagerFragment> mFragments;
        private String[] mTitles = {"最新", "热门", "活动", "经验"};

        public ClubPagerAdapter(FragmentManager fm, List<BaseViewPagerFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * 获取俱乐部圈子人数
     */
    private String getClubMemberCount(int members_count) {
        String result;
        if (members_count > 10000) {
            result = String.format(getString(R.string.club_members_million), Math.round(members_count / 10000f));
        } else if (members_count < 10000 && members_count > 1000) {
            result = String.format(getString(R.string.club_members_thousand), Math.round(members_count / 1000f));
        } else {
            result = String.format(getString(R.string.club_members), members_count);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContentFragments != null) {
            mContentFragments.clear();
            mContentFragments = null;
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
        recentFragment = null;
        hotFragment = null;
        actFragment = null;
        expFragment = null;
    }
}
