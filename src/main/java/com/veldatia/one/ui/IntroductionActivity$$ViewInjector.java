/*
 * Binds IntroductionActivity's pager and indicator fields to the views with ids pager and
 * indicator, failing with the field's name if either view is not found; reset sets both fields
 * back to null.
 */
package com.veldatia.one.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroductionActivity$$ViewInjector<T extends IntroductionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
