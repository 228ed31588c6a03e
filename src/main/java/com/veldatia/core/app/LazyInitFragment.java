/*
 * Fragment base that turns setUserVisibleHint, onViewCreated, onResume, onPause and
 * onHiddenChanged into two callbacks: onFragmentFirstVisible, once between onCreate and onDestroy,
 * and onFragmentVisibleChange on visibility changes. Hints that arrive before the view exists are
 * ignored, and onViewCreated replays the current hint once the root view is stored. initVariable
 * resets the flags in onCreate and onDestroy, so a fragment created again after destruction gets
 * its first-visible call again.
 */
package com.veldatia.core.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载Fragment
 */

public abstract class LazyInitFragment extends BaseFragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * 标志位，标志Fragment当前是否可见。
     */
    private boolean isFragmentVisible;
    /**
     * 是否是第一次可见
     */
    private boolean isFirstVisible;

    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No view yet: the hint is dropped here and read again in onViewCreated.
        if (rootView == null) {
            return;
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A false hint reports invisible only if the fragment had been visible, so repeated false
        // hints report nothing.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view created after initVariable is handled; rootView stays set until
        // onDestroy.
        if (rootView == null) {
            rootView = view;
            /**
             * 如果设置为true，则是第一次直接调用
             */
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
    }

    /**
     * 当前fragment是否可见
     *
     * @return true ,可见， false ，不可见
     */
    protected boolean isFragmentVisible() {
        if (getParentFragment() == null) {
            return isFragmentVisible;
        }
        // A child fragment counts as visible only when its parent is also hinted visible and not
        // hidden.
        return isFragmentVisible
                && getParentFragment().getUserVisibleHint()
                && !getParentFragment().isHidden();
    }

    /**
     * 恢复时若当前可见（含父Fragment可见），再次通知可见状态
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause reports invisible without checking the current state, so subclasses may receive
        // false more than once.
        onFragmentVisibleChange(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden reports false and being shown reports true, independent of the visibility
        // hint.
        onFragmentVisibleChange(!hidden);
    }

    /**
     * 当Fragment对用户第一次可见时调用
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 当Fragment可见状态变化时调用
     *
     * @param isVisible true ,可见， false ，不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
