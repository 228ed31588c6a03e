/*
 * Base screen for one challenge: it opens the right subclass for a challenge template, loads the
 * challenge from the server and shows subclass-supplied fragments as tabs under a collapsible
 * header. onCreate reads the challenge from the intent and requests the challenge home. The
 * response replaces that challenge, then initView builds the pager, header info and touch handling
 * before the challengeUpdateComplete hook runs. TouchCallbackLayout passes touches here, and
 * ViewPagerHeaderHelper turns them into move callbacks. These keep the header's translationY
 * between -mHeaderHeight and 0 and the pager at mHeaderHeight plus that value. The bottom ripple
 * bar's visibility decides the pager's bottom padding.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.myview.ViewPagerHeaderScroll.tools.ViewPagerHeaderHelper;
import com.veldatia.myview.ViewPagerHeaderScroll.widget.TouchCallbackLayout;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.fragment.BaseChallegeFragment;
import com.veldatia.utility.DensityUtil;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.widgets.CircularImage;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must supply the tab fragments through getFragments and may react to loaded data by
 * overriding challengeUpdateComplete.
 */
public abstract class BaseChallengeActivity extends BaseActivity implements TouchCallbackLayout.TouchEventListener, ViewPagerHeaderHelper.OnViewPagerTouchListener {
    /**
     * Intent extra key under which startChallenge stores the Parcelable BaseChallenge and onCreate
     * reads it back.
     */
    public static final String CHALLENGE_MODEL = "CHALLENGE_MODEL";
    public static final String CHALLENGE_ID = "CHALLENGE_ID";
    private static final long DEFAULT_DURATION = 300;
    private static final float DEFAULT_DAMPING = 1.5f;
    protected BaseChallenge challenge;
    protected FragmentPagerAdapter adapter;
    /**
     * Set by the delayed first-tab runnable in initView and on every page selection.
     */
    private BaseChallegeFragment currentFragment;
    /**
     * Created in onCreate. onDestroy removes all its pending callbacks.
     */
    Handler handler;
    ViewPager.SimpleOnPageChangeListener changeListener;
    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    @InjectView(R.id.sliding_tabs)
    PagerSlidingTabStrip tabs;
    @InjectView(R.id.header)
    LinearLayout header;
    @InjectView(R.id.layout)
    TouchCallbackLayout touchCallbackLayout;
    @InjectView(R.id.bottom_tv)
    TextView bottomTextView;
    @InjectView(R.id.ripple)
    MaterialRippleLayout bottomRipple;

    @InjectView(R.id.iv_challenge_thumb)
    CircularImage ivChallengeThumb;
    @InjectView(R.id.tv_challenge_name)
    TextView tvChallengeName;
    @InjectView(R.id.tv_challenge_title)
    TextView tvChallengeTitle;
    @InjectView(R.id.include_challenge_head)
    RelativeLayout headerChallenge;
    @InjectView(R.id.tv_challenge_detail)
    ImageView ivChallengeInfo;
    private Animation fadeIn;
    private Animation fadeOut;

    /**
     * A null context or challenge starts nothing. TextUtils.equals handles a null template, so a
     * null or unmatched template opens UnKownChallengeActivity.
     */
    public static void startChallenge(Context context, BaseChallenge chanllenge) {
        if (context == null || chanllenge == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(CHALLENGE_MODEL, chanllenge);
        if (TextUtils.equals(chanllenge.template, "clock_out")) {
            intent.setClass(context, PunchChallengeActivity.class);
        } else if (TextUtils.equals(chanllenge.template, "walking")) {
            intent.setClass(context, WalkChallengeActivity.class);
        } else if (TextUtils.equals(chanllenge.template, "wager")) {
            intent.setClass(context, WagerChallengeActivity.class);
        } else if(TextUtils.equals(chanllenge.template, "flex")) {
            intent.setClass(context, FlexChallengeActivity.class);
        } else {
            intent.setClass(context, UnKownChallengeActivity.class);
        }
        context.startActivity(intent);
    }

    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        // Must follow setContentView so the ids being bound exist.
        ButterKnife.inject(this);
        imageLoader = ImageLoader.getInstance();
        this.handler = new Handler();
        setTitle(R.string.challenge);
        if (getIntent() != null) {
            // initData reads challenge.id right after, so the launching intent must carry
            // CHALLENGE_MODEL.
            challenge = getIntent().getParcelableExtra(CHALLENGE_MODEL);
        }
        initData();
        fadeIn = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_from_bottom);// 获取动画
        fadeOut = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_to_bottom);
    }

    /**
     * Shows the loading indicator, then fetches the challenge home. A successful JSON reply goes
     * to handleData, and the indicator is dismissed in onFinish.
     */
    private void initData() {
        showLoading();
        ChallengeApi.getChallengeHome(challenge.id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                handleData(object);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * A null reply changes nothing and builds no views. The "challenge" object replaces the
     * intent's copy, and "joined" sets isJoined, which optBoolean reads as false when absent.
     * challengeUpdateComplete runs last, so a subclass sees the built pager and header.
     */
    private void handleData(JSONObject object) {
        if (object != null) {
            challenge = FastJsonUtils.fromJson(object.optString("challenge"), BaseChallenge.class);
            challenge.isJoined = object.optBoolean("joined");
            initView();
            setTitle(challenge.name);
            challengeUpdateComplete(challenge);
        }
    }

    /**
     * The slop and both heights are read before the helper and touch listener are set, because the
     * move callbacks use them.
     */
    protected void initView() {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
        touchCallbackLayout.setTouchEventListener(this);
        initViewPager();
        // Selecting the first page at startup fires no onPageSelected, so tab 0 is refreshed here
        // after 500 ms. Clearing isFirstLoad means a later selection of tab 0 never calls
        // firstLoad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && adapter.getCount() > 0) {
                    BaseChallegeFragment fragment = (BaseChallegeFragment) adapter.getItem(0);// 默认加载第一个
                    fragment.refreshBaseView();
                    currentFragment = fragment;
                    refreshPagerBottomMargin();
                    fragment.isFirstLoad = false;
                }
            }
        }, 500);
        // The bottom bar starts hidden. A subclass can show it from challengeUpdateComplete, which
        // runs after this.
        setBottomTextGone();
        initHeaderView();
    }

    protected void initHeaderView() {
        if (challenge != null) {
            tvChallengeName.setText(challenge.name);
            tvChallengeTitle.setText(challenge.title);
            setHeaderThumb(challenge.avatar_url);
            // Each call also shows the info icon and logs the "challenge_viewDetails" analytics
            // event.
            setHeaderClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (challenge != null) {
                        ChallengeBrowserActivity.comeOnBaby(ctx, challenge);
                    }
                }
            });
        }
    }

    public BaseChallenge getChallenge() {
        return challenge;
    }

    public BaseChallegeFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * The adapter takes the list from getFragments in tab order. Setting the offscreen limit to
     * the page count keeps every page alive, so instantiateItem returns the fragments already
     * created.
     */
    protected void initViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabs.setViewPager(viewPager);
        // Registered on the tab strip, which was given the pager just above.
        changeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // instantiateItem hands back the fragment the FragmentManager already holds for
                // this position.
                BaseChallegeFragment fragment = (BaseChallegeFragment) adapter.instantiateItem(viewPager, position);
                currentFragment = fragment;
                if (fragment != null) {
                    fragment.refreshBaseView();
                    // firstLoad runs at most once per fragment, on its first selection through
                    // this listener.
                    if (fragment.isFirstLoad) {
                        BaseChallegeFragment tempFragment = (BaseChallegeFragment) adapter.instantiateItem(viewPager, position);
                        tempFragment.firstLoad();
                        fragment.isFirstLoad = false;
                    }
                    refreshPagerBottomMargin();
                }

            }
        };
        tabs.setOnPageChangeListener(changeListener);
        // The pager starts one header height down, matching the expanded state that headerExpand
        // sets.
        ViewCompat.setTranslationY(viewPager, mHeaderHeight);
    }

    /**
     * 重绘viewpger的底部边距
     */
    private void refreshPagerBottomMargin() {
        // 48 dp keeps the last pager content clear of the visible bottom bar. Without the bar, the
        // padding goes back to zero.
        if (bottomRipple.getVisibility() == View.VISIBLE) {
            viewPager.setPadding(0, 0, 0, ViewUtils.dip2px(activity, 48));
        } else {
            viewPager.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears any icon a previous setBottomTextWithDrawable left, then shows the bar and adjusts
     * the padding.
     */
    public void setBottomTextView(CharSequence sequence) {
        clearBottomText();
        bottomRipple.setVisibility(View.VISIBLE);
        bottomTextView.setText(sequence);
        refreshPagerBottomMargin();
    }

    private void clearBottomText() {
        bottomTextView.setCompoundDrawables(null, null, null, null);
    }

    public void setBottomTextGone() {
        bottomRipple.setVisibility(View.GONE);
        refreshPagerBottomMargin();
    }

    /**
     * The icon goes on the left with 5 dp spacing. A drawableId of 0 leaves no icon.
     */
    public void setBottomTextWithDrawable(CharSequence sequence, int drawableId) {
        clearBottomText();
        bottomRipple.setVisibility(View.VISIBLE);
        bottomTextView.setText(sequence);
        bottomTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        bottomTextView.setCompoundDrawablePadding(DensityUtil.dip2px(ctx, 5));
        refreshPagerBottomMargin();
    }

    /**
     * The listener sits on the ripple container, so a tap anywhere on the bar fires it.
     */
    public void setBottomTextClick(View.OnClickListener clickListener) {
        bottomRipple.setOnClickListener(clickListener);
    }

    public void setHeaderThumb(String url) {
        imageLoader.displayImage(url,
                ivChallengeThumb,
                ImageLoaderOptions.avatar());
    }

    public void setTvChallengeName(CharSequence sequence) {
        tvChallengeName.setText(sequence);
    }

    public void setTvChallengeTitle(CharSequence sequence) {
        tvChallengeTitle.setText(sequence);
    }

    /**
     * Hook with no default work, called once per successful load after the views are built.
     */
    protected void challengeUpdateComplete(BaseChallenge challenge) {

    }

    public void setHeaderClick(View.OnClickListener onClickListener) {
        setHeaderInfoVisible(View.VISIBLE);
        MobclickAgent.onEvent(ctx, "challenge_viewDetails");
        ivChallengeInfo.setOnClickListener(onClickListener);
    }

    public void setHeaderInfoVisible(int visible) {
        ivChallengeInfo.setVisibility(visible);
    }

    /**
     * Serves the fragments from one fixed list. The list's first fragment is forced into position
     * 0.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final Resources mResources;
        private final List<BaseChallegeFragment> mFragments;
        private FragmentManager fragmentManager;

        public ViewPagerAdapter(FragmentManager fm, Resources resources, List<BaseChallegeFragment> fragments) {
            super(fm);
            mResources = resources;
            mFragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If the manager returns a different fragment at position 0, it is removed, and the
            // list's first fragment is added under the same tag in the same container. The value
            // returned is still the one from super.
            Object object = super.instantiateItem(container, position);
            //在FragmentPagerAdapter中，fragment的tag，是“android:switcher:”加上ViewPager中TabIndex同名的。
            //所以每次创建的fragment都是tag相同的。这里在第一个tab上，我们将其强制替换成创建的第一个fragment
            if(position == 0 && object instanceof Fragment){
                Fragment fragment = (Fragment)object;
                if(mFragments != null && mFragments.size() > 0 && fragment != mFragments.get(0)){
                    String tag = fragment.getTag();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    Fragment firstFragment = mFragments.get(0);
                    ft.add(container.getId(), firstFragment, tag);
                    ft.attach(firstFragment);
                    ft.commit();
                }
            }
            return object;
        }

        @Override
        public BaseChallegeFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as changed.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            // A null list yields zero pages. The initView runnable checks that before reading item
            // 0.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence charSequence = getItem(position).getTitle(mResources);
            return charSequence;
        }

        /**
         * Empties the same list instance passed to the constructor, which is the one getFragments
         * returned.
         */
        public void clear() {
            if (null != mFragments && mFragments.size() > 0) {
                mFragments.clear();
            }
        }
    }


    /**
     * Called once per initView. Element 0 is the default tab and is the element the adapter forces
     * into position 0.
     */
    protected abstract List<BaseChallegeFragment> getFragments();


    // viewpager touch

    private int mTouchSlop;
    /**
     * Updated on each page selection.
     */
    private int mPosition;
    private int mTabHeight;
    private int mHeaderHeight;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private ViewPagerHeaderHelper mViewPagerHeaderHelper;

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent ev) {
        // Passes the combined tab and header height to the helper for its intercept decision.
        return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(ev, mTabHeight + mHeaderHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
    }

    @Override
    public void onMoveStarted(float y) {
    }

    /**
     * yDx is added to the header's current offset. With a 200 px header at -50, a yDx of -30 gives
     * -80, so the header moves to -80 and the pager to 120. A yDx of +60 gives 10, which snaps to
     * expanded at once. A yDx of -160 gives -210, which snaps to folded.
     */
    @Override
    public void onMove(float y, float yDx) {
        float headerY = ViewCompat.getTranslationY(header);
        float resultY = headerY + yDx;
        if (resultY >= 0) {
            headerExpand(0);
        } else if (resultY <= -mHeaderHeight) {
            headerFold(0);
        } else {
            ViewCompat.animate(header)
                    .translationY(resultY)
                    .setDuration(0)
                    .start();
            ViewCompat.animate(viewPager)
                    .translationY(mHeaderHeight + resultY)
                    .setDuration(0)
                    .start();
        }
    }

    @Override
    public void onMoveEnded(boolean isFling, float yDx) {
        float currentY = ViewCompat.getTranslationY(header);
        // A header already fully open or closed needs no settling.
        if (currentY == 0 || currentY == -mHeaderHeight) {
            return;
        }

        // A negative initial-minus-last value means the finger moved down. With a slop of 16,
        // starting at 300 and ending at 340 gives -40 and expands. Moves within the slop snap to
        // the nearer state: with a 200 px header, a header at -80 is above -100 and expands.
        if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
            //Expand the header
            headerExpand(headerMoveDuration(true, currentY, isFling, yDx));
        } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
            //Fold the header
            headerFold(headerMoveDuration(false, currentY, isFling, yDx));
        } else if (currentY > -mHeaderHeight / 2.0f) {
            //Expand the header
            headerExpand(headerMoveDuration(true, currentY, isFling, yDx));
        } else {
            //Fold the header
            headerFold(headerMoveDuration(false, currentY, isFling, yDx));
        }
    }

    /**
     * On a fling the duration is remaining distance divided by speed in px/ms, times the damping.
     * Expanding from -50 with a 200 px header at yDx 3000 gives 50 / 3 * 1.5 = 25 ms. Larger
     * results, including the infinity a zero yDx produces, are capped at 300 ms. Without a fling
     * it is always 300 ms.
     */
    private long headerMoveDuration(boolean expand, float currentY, boolean isFling, float flingDistanceY) {
        long duration = DEFAULT_DURATION;
        if (isFling) {
            if (expand) {
                // Expanding covers the distance |currentY|. Folding covers the header height minus
                // that: a 200 px header at -50 with a yDx of 3000 gives 150 / 3 * 1.5 = 75 ms.
                duration = (long) (Math.abs(currentY) / (Math.abs(flingDistanceY) / 1000) * DEFAULT_DAMPING);
            } else {
                duration = (long) ((Math.abs(mHeaderHeight) - Math.abs(currentY)) / (Math.abs(flingDistanceY) / 1000) * DEFAULT_DAMPING);
            }

            if (duration > DEFAULT_DURATION) {
                duration = DEFAULT_DURATION;
            }
        }
        return duration;
    }

    /**
     * Moves the header up by its full height and the pager to 0, so the pager fills the freed
     * space. The helper is then told the header is folded.
     */
    private void headerFold(long duration) {
        ViewCompat.animate(header)
                .translationY(-mHeaderHeight)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();

        ViewCompat.animate(viewPager)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        mViewPagerHeaderHelper.setHeaderExpand(false);
    }

    /**
     * Restores the header to 0 and the pager to one header height below it, then marks the header
     * as expanded in the helper.
     */
    private void headerExpand(long duration) {
        ViewCompat.animate(header)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();

        ViewCompat.animate(viewPager)
                .translationY(mHeaderHeight)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
    }

    @Override
    protected void onDestroy() {
        // Drops the 500 ms first-tab runnable if it is still pending, so it cannot touch the
        // adapter or fragments after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Before the data arrives there is no adapter, and this answers true. After that, the
        // current page's fragment decides.
        return adapter == null ? true : ((BaseChallegeFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).isViewBeingDragged(event);
    }
}
