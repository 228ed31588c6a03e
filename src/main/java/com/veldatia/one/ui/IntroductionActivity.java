/*
 * Full-screen introduction that pages through a fixed set of images in a ViewPager, with a circle
 * page indicator attached to it.
 */
package com.veldatia.one.ui;

import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.IntroductionAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroductionActivity extends BaseNoToolbarActivity {

    /**
     * Holds three entries, all the same launch drawable; the array is passed to the adapter as its
     * data.
     */
    private static final int[] mData = {R.drawable.launch, R.drawable.launch, R.drawable.launch};

    private IntroductionAdapter mAdapter;

    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        // Must follow setContentView so that the pager and indicator views exist; until it runs,
        // both fields are null.
        ButterKnife.inject(this);

        mAdapter = new IntroductionAdapter(mData, getSupportFragmentManager());

        mPager.setAdapter(mAdapter);

        // The indicator is attached only after the pager has its adapter, so it can read the page
        // count.
        mIndicator.setViewPager(mPager);
    }

    public static void comeOnBaby(Context context) {
        // A null context starts nothing.
        if (context != null) {
            context.startActivity(new Intent(context, IntroductionActivity.class));
        }
    }
}
