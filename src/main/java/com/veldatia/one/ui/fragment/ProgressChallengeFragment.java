/*
 * A challenge tab that wraps a pull-to-refresh scroll view. onCreateView injects the view,
 * onActivityCreated takes the inner ScrollView and attaches the refresh listener, and
 * onDestroyView clears the injected field through ButterKnife.reset. firstLoad starts a refresh
 * after a delay. refreshBaseView puts a weight-report button on the host activity's bottom bar;
 * the button opens a dialog fragment, and this fragment passes its own activity results on to that
 * dialog.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.myview.ViewPagerHeaderScroll.delegate.ScrollViewDelegate;
import com.veldatia.one.R;
import com.veldatia.one.ui.BaseChallengeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

@Deprecated
public class ProgressChallengeFragment extends BaseChallegeFragment {
    @InjectView(R.id.progress_scrollview)
    PullToRefreshScrollView refreshLayout;

    private AddGambligWeightFragment       addGambligWeightFragment;
    /**
     * Used only by isViewBeingDragged, together with the scrollView field.
     */
    private ScrollViewDelegate             scrollViewDelegate = new ScrollViewDelegate();
    private ScrollView                     scrollView;

    /**
     * The challenge id travels in the arguments bundle under "challenge_id", so the framework
     * restores it when it recreates the fragment.
     */
    public static ProgressChallengeFragment newInstance(int challengeId) {
        ProgressChallengeFragment f = new ProgressChallengeFragment();

        Bundle b = new Bundle();
        b.putInt("challenge_id", challengeId);
        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_progress_challenge, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs refreshLayout, which onCreateView injected. The inner ScrollView is kept so
        // isViewBeingDragged has something to test.
        scrollView = refreshLayout.getRefreshableView();

        initView();
    }

    private void initView() {
        // A pull gesture reaches loadData through this listener, and so does setRefreshing called
        // from firstLoad.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }

    private void loadData() {

    }

    @Override
    public void refreshBaseView() {
        super.refreshBaseView();
        if (getActivity() != null) {
            // The cast assumes the host is a BaseChallengeActivity; any other host throws
            // ClassCastException here.
            BaseChallengeActivity activity = (BaseChallengeActivity) getActivity();
            activity.setBottomTextView("我要报体重");
            activity.setBottomTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new dialog, and the field keeps only the newest one, the
                    // one onActivityResult forwards to.
                    addGambligWeightFragment = AddGambligWeightFragment.newInstance();
                    addGambligWeightFragment.show(getActivity()
                            .getSupportFragmentManager(), "addWeightFragment");
                    addGambligWeightFragment.setWeightChangeListener(new AddGambligWeightFragment
                            .onWeightChangeListener() {
                        @Override
                        public void onFinish() {
                        }
                    });

                }
            });
        }
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "进展";
    }


    @Override
    public void firstLoad() {
        // This is checked when scheduling and again when the runnable runs 500 ms later.
        // setRefreshing also fires the refresh listener.
        if (refreshLayout != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing();
                    }
                }
            }, 500);
        }
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Uses the ScrollView captured in onActivityCreated, so before that call it passes null to
        // the delegate.
        return scrollViewDelegate.isViewBeingDragged(event, scrollView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first tap the field is null and the result goes no further. Afterwards only
        // the most recently shown dialog receives it.
        if (addGambligWeightFragment != null) {
            addGambligWeightFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets refreshLayout back to null, which the null checks in firstLoad rely on after the
        // view is gone.
        ButterKnife.reset(this);
    }
}
