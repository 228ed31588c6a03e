/*
 * Shows six circumference record pages under a tab strip. After the view is inflated and bound,
 * onViewCreated builds one GirthRecordItemFragment per measure type and then attaches a pager
 * adapter that serves those fragments with titles from TITLES. The list must be filled before the
 * adapter is set, because the adapter reads it directly by position.
 */
package com.veldatia.one.app.tools.girth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.R;
import com.veldatia.one.model.mine.Measure;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GirthCalendarFragment extends BaseFragment {
    @BindView(R.id.tl_girth_record)
    TabLayout         layoutTab;
    @BindView(R.id.vp_girth_record)
    ViewPagerFixed    vpGirthRecord;

    /**
     * Rebuilt on each onViewCreated; its order must match TITLES, since position i pairs
     * mFragmentList.get(i) with TITLES[i].
     */
    private List<GirthRecordItemFragment> mFragmentList = new ArrayList<>();
    private static final String[] TITLES = { "腰围", "大腿围", "小腿围", "臀围", "胸围", "手臂围" };

    public static GirthCalendarFragment newInstance() {
        return new GirthCalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_calendar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragments();
        initViewPager();
    }

    private void initFragments() {
        // Clearing first keeps the list at six entries when the view is recreated, instead of
        // appending a second set.
        mFragmentList.clear();
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.WAIST.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.THIGH.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.SHANK.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.HIP.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.BRASS.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.ARM.getType()));
    }

    private void initViewPager() {
        // Uses the child fragment manager so the page fragments belong to this fragment's
        // lifecycle.
        GirthRecordFragmentAdapter adapter =
                new GirthRecordFragmentAdapter(getChildFragmentManager());
        vpGirthRecord.setAdapter(adapter);
        // With six pages the limit is 5, so every page stays alive once created rather than being
        // torn down when another page is shown.
        vpGirthRecord.setOffscreenPageLimit(mFragmentList.size() - 1);
        layoutTab.setupWithViewPager(vpGirthRecord);
        vpGirthRecord.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private class GirthRecordFragmentAdapter extends FragmentPagerAdapter {
        private GirthRecordFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Counts TITLES, not mFragmentList, so both must keep the same length or getItem will
            // index past the list.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
