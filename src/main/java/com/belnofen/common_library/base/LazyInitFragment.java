/*
 * Tracks whether the fragment is really shown and fires two hooks: onFragmentFirstVisible once
 * between onCreate and onDestroy, and onFragmentVisibleChange on visibility changes. Signals come
 * from setUserVisibleHint (pager use), onHiddenChanged (show and hide), and onResume and onPause.
 * rootView gates the hint path: hints before the view exists are ignored, and onViewCreated
 * replays the current hint once the view is ready. initVariable resets all state in onCreate and
 * onDestroy.
 */
package com.belnofen.common_library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import com.veldatia.core.app.BaseFragment;

/**
 * 页面懒加载实现
 */

public abstract class LazyInitFragment extends BaseFragment {
    private final static String TAG = BaseFragment.class.getSimpleName();

    /**
     * 是否第一次加载
     */
    private boolean isFirstVisible;
    /**
     * 当前Fragment是否可见
     */
    private boolean isFragmentVisible;
    /**
     * 是否是View加载完成,方法回调先后顺序在Oncreate之后
     */
    private View    rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated are dropped. onViewCreated rechecks
        // getUserVisibleHint, so a fragment made visible early still gets its first-visible call.
        if (rootView == null) {
            return;
        }
        //可见，并且没有加载过
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible =false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // An invisible change is only reported after a visible one, so repeated false hints do not
        // fire twice.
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
        // rootView is set only the first time. onDestroyView does not clear it, so a recreated
        // view does not replay the first-visible call.
        if (null == rootView) {
            rootView = view;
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
        // Resets the flags so a reused instance starts fresh.
        initVariable();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
    }

    /**
     * 判断当前Fragment是否可见,需要子Fragment的变化监听时主动调用一次
     */
    protected boolean isFragmentVisible() {
        // True only if this fragment's flag is set and there is no parent, or the parent is both
        // hinted visible and not hidden. The && binds before the ||.
        return isFragmentVisible && (getParentFragment() == null
                                             || getParentFragment().getUserVisibleHint() && !getParentFragment().isHidden());
    }

    /**
     * 查询Fragment可见
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            onFragmentVisibleChange(true);
        }
    }

    /**
     * 查询Fragment不可见
     */
    @Override
    public void onPause() {
        super.onPause();
        // Always reports invisible on pause, whatever the current flag says.
        onFragmentVisibleChange(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentVisibleChange(!hidden);
    }

    /**
     * 当显示Fragment时回调此方法
     *
     * @param isVisible this Fragment is visible
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * 当显示Fragment为第一次调用此方法，一般在此方法做数据拉取
     */
    protected void onFragmentFirstVisible() {

    }
}
