/*
 * Abstract fragment base that combines BaseFragment with ScrollableListener and leaves that
 * interface's methods to subclasses.
 */
package com.veldatia.one.widgets.ViewPagerHeaderScroll.fragment;

import android.os.Bundle;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.widgets.ViewPagerHeaderScroll.tools.ScrollableListener;

public abstract class BaseViewPagerFragment extends BaseFragment implements ScrollableListener {

    /**
     * Bundle argument key, protected so subclasses can share it.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
