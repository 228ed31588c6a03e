/*
 * Gives each activity its own Realm instance, the shared ApiWrapper and a CompositeSubscription,
 * and reports resume and pause to MobclickAgent. Subclasses subscribe to ApiWrapper calls with the
 * inner BaseSubscriber, which shows the loading dialog when the request starts and hides it on
 * completion or error. They add the resulting subscription to the composite. In onDestroy the
 * composite is unsubscribed first and the Realm is closed after, so callbacks that use getRealm()
 * stop before the Realm goes away.
 */
package com.veldatia.period;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.veldatia.period.fragment.LoadingFragment;
import com.veldatia.period.http.ApiWrapper;
import com.veldatia.period.http.BooheeBaseSubscriber;
import com.veldatia.period.util.PeriodUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; stays null if opening throws, so getRealm() can
     * return null.
     */
    private Realm mRealm;
    /**
     * Set to this in onCreate; anonymous subscribers in subclasses use it as the Context for
     * starting the next activity.
     */
    public BaseActivity mActivity;
    private ApiWrapper mApiWrapper;
    private LoadingFragment mLoading;
    protected CompositeSubscription mCompositeSubscription;

    public Realm getRealm() {
        return mRealm;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            mRealm = PeriodUtils.getRealm();
        } catch (Exception e) {
            // Below API 19 no data is cleared and the activity carries on with mRealm still null.
            e.printStackTrace();
            // The local database can't be opened; wipe the app data so it can start clean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                am.clearApplicationUserData();
            }
        }
        mApiWrapper = ApiWrapper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public void setActivity(BaseActivity baseActivity) {
        mActivity = baseActivity;
    }

    public ApiWrapper getApiWrapper() {
        return mApiWrapper;
    }

    /**
     * One LoadingFragment is created lazily per activity and reused. It is shown only when not
     * already added, so repeated calls while a request runs open a single dialog. Exceptions, such
     * as a show after the state is saved, are printed and swallowed so a subscriber callback never
     * crashes the activity.
     */
    public void showLoading() {
        try {
            if (mLoading == null) {
                mLoading = LoadingFragment.newInstance();
            }
            if (!mLoading.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(mLoading).commitAllowingStateLoss();
                mLoading.show(getSupportFragmentManager(), "loading");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isAdded, so a second call is skipped; subclasses may call this in onNext before
     * BaseSubscriber calls it again in onCompleted.
     */
    public void dismissLoading() {
        try {
            if (null != mLoading && mLoading.isAdded()) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public CompositeSubscription getCompositeSubscription() {
        return mCompositeSubscription;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCompositeSubscription) {
            mCompositeSubscription.unsubscribe();
        }
        if (null != mRealm && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    /**
     * Non-static inner class, so its callbacks act on the loading dialog of the enclosing
     * activity. Each override calls super first and then toggles the dialog.
     */
    public class BaseSubscriber<T> extends BooheeBaseSubscriber<T> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            dismissLoading();
        }
    }
}
