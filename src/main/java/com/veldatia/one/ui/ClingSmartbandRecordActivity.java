package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.HeartRateHistoryFragment;
import com.veldatia.one.ui.fragment.HeartRateTodayFragment;

/**
 * The bound band's records: today's heart rate and the heart rate history, one page each.
 */
public class ClingSmartbandRecordActivity extends GestureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cling_smartband_record);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? HeartRateTodayFragment.newInstance() : HeartRateHistoryFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ClingSmartbandRecordActivity.class));
        }
    }
}
