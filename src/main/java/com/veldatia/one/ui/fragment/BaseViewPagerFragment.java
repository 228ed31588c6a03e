/*
 * Pager page base fragment holding tab and first-load flags plus a loadFirst hook.
 */
package com.veldatia.one.ui.fragment;

public class BaseViewPagerFragment extends BaseFragment {

    private boolean mIsTabSelected = false;
    private boolean isFirstLoad = true;

    protected void loadFirst() {
        if (getActivity() != null) {
        }
    }
}
