/*
 * Binds the eleven view fields of a BaseChallengeActivity, or a subclass, to views found by id in
 * a source, and clears them again. inject looks up each id through the ButterKnife finder and
 * casts the view to the field's declared type. reset nulls the same eleven fields, so the target
 * keeps no view references. inject needs a source whose layout already holds these ids, which is
 * why the activity calls it after setContentView.
 */
package com.veldatia.one.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.veldatia.myview.ViewPagerHeaderScroll.widget.TouchCallbackLayout;
import com.veldatia.one.R;
import com.veldatia.widgets.CircularImage;
import com.veldatia.one.widgets.PagerSlidingTabStrip;

/**
 * T lets one binder serve every subclass, since all fields live on BaseChallengeActivity and are
 * package-visible.
 */
public class BaseChallengeActivity$$ViewInjector<T extends BaseChallengeActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.sliding_tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.layout, "field 'touchCallbackLayout'");
        target.touchCallbackLayout = finder.castView(view, R.id.layout, "field 'touchCallbackLayout'");
        view = finder.findRequiredView(source, R.id.bottom_tv, "field 'bottomTextView'");
        target.bottomTextView = finder.castView(view, R.id.bottom_tv, "field 'bottomTextView'");
        view = finder.findRequiredView(source, R.id.ripple, "field 'bottomRipple'");
        target.bottomRipple = finder.castView(view, R.id.ripple, "field 'bottomRipple'");
        view = finder.findRequiredView(source, R.id.iv_challenge_thumb, "field 'ivChallengeThumb'");
        target.ivChallengeThumb = finder.castView(view, R.id.iv_challenge_thumb, "field 'ivChallengeThumb'");
        view = finder.findRequiredView(source, R.id.tv_challenge_name, "field 'tvChallengeName'");
        target.tvChallengeName = finder.castView(view, R.id.tv_challenge_name, "field 'tvChallengeName'");
        view = finder.findRequiredView(source, R.id.tv_challenge_title, "field 'tvChallengeTitle'");
        target.tvChallengeTitle = finder.castView(view, R.id.tv_challenge_title, "field 'tvChallengeTitle'");
        view = finder.findRequiredView(source, R.id.include_challenge_head, "field 'headerChallenge'");
        target.headerChallenge = finder.castView(view, R.id.include_challenge_head, "field 'headerChallenge'");
        // The id tv_challenge_detail is bound to the ImageView field ivChallengeInfo. A layout
        // change must keep that view an ImageView, or castView fails.
        view = finder.findRequiredView(source, R.id.tv_challenge_detail, "field 'ivChallengeInfo'");
        target.ivChallengeInfo = finder.castView(view, R.id.tv_challenge_detail, "field 'ivChallengeInfo'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.tabs = null;
        target.header = null;
        target.touchCallbackLayout = null;
        target.bottomTextView = null;
        target.bottomRipple = null;
        target.ivChallengeThumb = null;
        target.tvChallengeName = null;
        target.tvChallengeTitle = null;
        target.headerChallenge = null;
        target.ivChallengeInfo = null;
    }
}
