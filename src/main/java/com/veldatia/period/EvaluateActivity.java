/*
 * Runs a three-page wizard in a ViewPager that asks for cycle length, period duration and the last
 * period's start date. One button reads the value from the fragment on the current page, stores
 * cycle and duration in MoonPrefUtils, and moves to the next page. On the last page it posts all
 * three values through ApiWrapper. On success it marks the user as evaluated, updates the stored
 * Profile in Realm, opens SyncActivity and finishes. Back steps to the previous page, and only
 * leaves the activity from the first page.
 */
package com.veldatia.period;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter;
import com.veldatia.period.fragment.CycleFragment;
import com.veldatia.period.fragment.DurationFragment;
import com.veldatia.period.fragment.LastPeriodFragment;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.MoonViewUtils;
import com.veldatia.period.util.PeriodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

import rx.Subscription;

public class EvaluateActivity extends ToolbarActivity implements View.OnClickListener {

    BaseFragmentPagerAdapter mBaseFragmentPagerAdapter;
    private ViewPager mViewpager;
    private Button mBtnStart;
    /**
     * Default of 28, replaced by CycleFragment's value when the button is pressed on page 0.
     */
    private int mCycle = 28;
    /**
     * Default of 5, replaced by DurationFragment's value when the button is pressed on page 1.
     */
    private int mDuration = 5;
    private String mLastOn;
    /**
     * Index of the selected page, updated in onPageSelected; onClick, switchState and
     * onBackPressed all branch on it.
     */
    private int mCurrentPosition = 0;
    private LastPeriodFragment mLastPeriodFragment;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap returns early but still reports the click, so every path through
        // onClick ends in trackViewOnClick.
        if (MoonViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each branch checks both the page index and the fragment type, so a page whose fragment
        // does not match does nothing.
        Fragment item = mBaseFragmentPagerAdapter.getItem(mCurrentPosition);
        if (mCurrentPosition == 0 && item instanceof CycleFragment) {
            mCycle = ((CycleFragment) item).getCycle();
            MoonPrefUtils.setCycle(mCycle);
            mViewpager.setCurrentItem(mCurrentPosition + 1, true);
        } else if (mCurrentPosition == 1 && item instanceof DurationFragment) {
            mDuration = ((DurationFragment) item).getDuration();
            MoonPrefUtils.setDuration(mDuration);
            mViewpager.setCurrentItem(mCurrentPosition + 1, true);
        } else if (mCurrentPosition == 2 && item instanceof LastPeriodFragment) {
            mLastOn = ((LastPeriodFragment) item).getDateString();
            MoonLogUtils.d(mCycle + "-" + mDuration + "-" + mLastOn);
            // An empty date falls back to today's date in the same yyyy-MM-dd pattern, so the post
            // always carries a date.
            if (TextUtils.isEmpty(mLastOn)) {
                mLastOn = MoonDateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
            }
            postProfile();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EvaluateActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.moon_activity_evaluate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFragments, whose listeners use mBtnStart and mViewpager.
        initView();
        // The title for page 0 is "第 1/3 步"; later titles are set by the page-change listener.
        setTitle(getTitle(mCurrentPosition));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The flag is ORed in, so flags already set on the window stay set.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }

        initFragments();
        // Shown on every creation of the activity. The null button listener only dismisses the
        // dialog.
        new AlertDialog.Builder(getActivity()).setMessage("由于代码升级，需要重新评测。请放心，你的数据不会丢失。").setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * Converts the 0-based page index to the 1-based step shown, e.g. position 2 gives "第 3/3 步".
     */
    private String getTitle(int position) {
        return String.format("第 %d/3 步", position + 1);
    }

    private void initFragments() {
        mLastPeriodFragment = LastPeriodFragment.newInstance();
        // The date page reports whether its input is usable, and the button follows that while the
        // page is edited.
        mLastPeriodFragment.setOnStateListener(new LastPeriodFragment.OnStateListener() {
            @Override
            public void onState(boolean enable) {
                mBtnStart.setEnabled(enable);
            }
        });
        mBaseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        mBaseFragmentPagerAdapter.addFragment(CycleFragment.newInstance(), "");
        mBaseFragmentPagerAdapter.addFragment(DurationFragment.newInstance(), "");
        mBaseFragmentPagerAdapter.addFragment(mLastPeriodFragment, "");
        mViewpager.setAdapter(mBaseFragmentPagerAdapter);
        // Sets the offscreen limit to the page count (3), so all three pages stay alive and keep
        // their entered values while the user swipes back and forth.
        mViewpager.setOffscreenPageLimit(mBaseFragmentPagerAdapter.getCount());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                setTitle(getTitle(position));
                switchState(position);
            }
        });
    }

    /**
     * Pages 0 and 1 always have a value, so the button is enabled. Page 2 takes its state from
     * LastPeriodFragment.isEnable(), since a date may not be chosen yet.
     */
    private void switchState(int position) {
        switch (position) {
            case 0:
                mBtnStart.setEnabled(true);
                break;
            case 1:
                mBtnStart.setEnabled(true);
                break;
            case 2:
                Fragment item = mBaseFragmentPagerAdapter.getItem(mCurrentPosition);
                if (item instanceof LastPeriodFragment) {
                    mBtnStart.setEnabled(((LastPeriodFragment) item).isEnable());
                }
                break;
        }
        // Compares against the ViewPager's child view count minus one. With all three pages kept
        // as children, page 2 gets the finish label and the others get "下一步".
        mBtnStart.setText(position == (mViewpager.getChildCount() - 1) ? getString(R.string.moon_evaluate_finish) :
                "下一步");
    }

    /**
     * BaseSubscriber shows the loading dialog when the request starts. The subscription goes into
     * the composite so that it is unsubscribed in onDestroy.
     */
    private void postProfile() {
        Subscription subscription = getApiWrapper().postProfile(mCycle, mDuration, mLastOn).subscribe(new
                BaseActivity.BaseSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        MoonPrefUtils.setIsEvaluate(true);
                        dismissLoading();
                        // copyToRealmOrUpdate returns the managed copy, so the field writes that
                        // follow are saved by the commit. If no Profile is stored, the Realm is
                        // not touched, but the flag is still set and navigation still happens.
                        Profile p = PeriodUtils.getProfile();
                        if (p != null) {
                            getRealm().beginTransaction();
                            Profile profile = getRealm().copyToRealmOrUpdate(p);
                            profile.cycle = mCycle;
                            profile.duration = mDuration;
                            profile.profile = true;
                            getRealm().commitTransaction();
                        }
                        // The wizard finishes after starting SyncActivity, so back from there does
                        // not return to it.
                        SyncActivity.start(mActivity);
                        finish();
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void onBackPressed() {
        // From page 1 or 2, back moves one page left with animation instead of closing, e.g. page
        // 2 goes to page 1.
        if (mCurrentPosition == 0) {
            super.onBackPressed();
        } else {
            mViewpager.setCurrentItem(mCurrentPosition - 1, true);
        }
    }

    private void initView() {
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(this);
    }
}
