/*
 * Binds MoreChallengeActivity's views for ButterKnife.inject: inject finds R.id.viewpager and
 * R.id.sliding_tabs in source, requires both, casts them and stores them in mViewPager and mTabs;
 * reset sets both fields back to null.
 */
package com.veldatia.one.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.widgets.PagerSlidingTabStrip;

public class MoreChallengeActivity$$ViewInjector<T extends MoreChallengeActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field description is what findRequiredView reports when the id is missing from the
        // layout.
        view = (View) finder.findRequiredView(source, R.id.viewpager,
                "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager,
                "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.sliding_tabs,
                "field 'mTabs'");
        target.mTabs = (PagerSlidingTabStrip) finder.castView(view,
                R.id.sliding_tabs, "field 'mTabs'");
    }

    @Override
    public void reset(T target) {
        target.mViewPager = null;
        target.mTabs = null;
    }
}
