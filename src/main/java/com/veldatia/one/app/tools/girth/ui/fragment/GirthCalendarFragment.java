/*
 * Shows one calendar page per body measurement, six in all, under a tab strip, and each page is a
 * GirthRecordItemFragment created with its measure type. initFragments builds the page list, and
 * initViewPager hands it to an adapter on the child fragment manager and links the tabs. The
 * adapter takes fragments from mFragmentList and titles from TITLES by the same position.
 */
package com.veldatia.one.app.tools.girth.ui.fragment;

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

public class GirthCalendarFragment extends BaseFragment {
    /**
     * Tab titles, indexed in step with the order initFragments adds pages; getCount uses this
     * length, so both lists must stay the same size.
     */
    private static final String[] TITLES = new String[]{"腰围", "大腿围", "小腿围", "臀围", "胸围", "手臂围"};
    private List<GirthRecordItemFragment> mFragmentList = new ArrayList<>();

    public static GirthCalendarFragment newInstance() {
        return new GirthCalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // Clearing first keeps the list at six entries when the view is created again.
        mFragmentList.clear();
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.WAIST.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.THIGH.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.SHANK.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.HIP.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.BRASS.getType()));
        mFragmentList.add(GirthRecordItemFragment.newInstance(Measure.MeasureType.ARM.getType()));
    }

    private void initViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        GirthRecordFragmentAdapter adapter = new GirthRecordFragmentAdapter(getChildFragmentManager());
        vpGirthRecord.setAdapter(adapter);
        // A limit of 6 - 1 = 5 keeps every page alive once created, so switching tabs does not
        // recreate them.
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
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * Bound in onCreateView, before onViewCreated uses them.
     */
    @BindView(R.id.vp_girth_record)
    ViewPagerFixed vpGirthRecord;

    @BindView(R.id.layout_tab)
    TabLayout layoutTab;
}
