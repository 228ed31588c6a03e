package com.veldatia.one.ui.fragment;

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

import com.veldatia.one.R;
import com.veldatia.one.model.mine.Measure;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Six tabs, one GirthRecordItemFragment per girth measure type.
 */
public class GirthCalendarFragment extends BaseFragment {

    @BindView(R.id.layout_tab)
    TabLayout              layoutTab;
    @BindView(R.id.vp_girth_record)
    ViewPagerFixed         vpGirthRecord;

    private List<GirthRecordItemFragment> mFragmentList = new ArrayList<>();
    private GirthRecordFragmentAdapter    mAdapter;

    /**
     * Order must match initFragments. getCount uses this length, so a mismatch with mFragmentList
     * makes getItem go out of bounds.
     */
    private static final String[] TITLES = { "腰围", "大腿围", "小腿围", "臀围", "胸围", "手臂围" };

    public GirthCalendarFragment() {
    }

    public static GirthCalendarFragment newInstance() {
        GirthCalendarFragment fragment = new GirthCalendarFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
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
        // Cleared first so a recreated view does not append a second set of six pages.
        mFragmentList.clear();
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.WAIST.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.THIGH.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.SHANK.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.HIP.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.BRASS.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.ARM.getType()));
    }

    private void initViewPager() {
        mAdapter = new GirthRecordFragmentAdapter(getChildFragmentManager());
        vpGirthRecord.setAdapter(mAdapter);
        // size - 1 = 5 keeps all six pages alive at once.
        vpGirthRecord.setOffscreenPageLimit(mFragmentList.size() - 1);
        layoutTab.setupWithViewPager(vpGirthRecord);
        vpGirthRecord.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the prebuilt instances from mFragmentList. Page titles come from TITLES by position.
     */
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
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

}
