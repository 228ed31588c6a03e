/*
 * Base fragment that mirrors BaseActivity. It registers an event-bus observer in onCreate and
 * emits lifecycle marker 1 when its view is created and 6 when it is destroyed. When hosted by a
 * BaseActivity, it forwards loading indicators to the host. On destroy it cancels requests tagged
 * with its context and activity and releases the shared player unless one existed at creation.
 * Several callbacks also report to SensorsData.
 */
package com.veldatia.core.app;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldatia.core.eventbus.BaseEventHelper;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.player.AssistPlayer;
import com.veldatia.core.util.LifecycleTransformer;
import com.veldatia.core.util.cache.FileCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    /**
     * Captured in onCreate; it is null before that and whenever the host is not yet attached.
     */
    private Activity activity;

    private BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

    protected FileCache mCache;

    protected boolean backToPlay = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mCache = FileCache.get(getActivity());
        backToPlay = AssistPlayer.get().hasPrePlayer();
        getLifecycle().addObserver(createEvent());
    }

    protected LifecycleObserver createEvent() {
        return new BaseEventHelper(getActivity());
    }

    protected void addObserver(LifecycleObserver helper) {
        getLifecycle().addObserver(helper);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Emitted before super, so streams bound to 1 see it before any subclass work in the super
        // chain.
        lifecycleSubject.onNext(1);
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void loadFirst() {
    }

    public void showLoading() {
        // Does nothing when the host is not a BaseActivity.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void dismissLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    public boolean isRemoved() {
        // True before attach, after detach, or while the fragment is not added.
        return getActivity() == null || isDetached() || !isAdded();
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Defaults to 6, the marker onDestroyView emits. View-bound streams therefore end with the
        // view rather than the fragment.
        return bindToLifecycle(6);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle(final int event) {
        return new LifecycleTransformer<>(lifecycleSubject.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer integer) throws Exception {
                return integer == event;
            }
        }));
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(6);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Both context and activity are passed because requests may have been tagged with either;
        // each call is guarded against null.
        if (getContext() != null) {
            RequestManager.cancelAll(getContext());
        }
        if (getActivity() != null) {
            RequestManager.cancelAll(getActivity());
        }
        if (!backToPlay) {
            try {
                AssistPlayer.get().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, clears Fragment's private mChildFragmentManager field through
            // reflection. A missing field or denied access becomes a RuntimeException, while
            // IllegalStateException is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException ignore) {

        }
    }

    /**
     * Empty hook; nothing in the base classes calls it.
     */
    public void onBackPressed() {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * The view made by onCreateView; throws before it exists or after it is gone.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }
}
