/*
 * Runs the sleep statistics screen: a toolbar with back and share, and a radio group that switches
 * one container between day, week and month child fragments. The three children are created once,
 * in a fixed order. Each check change hides whichever children are visible, then shows or adds the
 * one for the checked button. Toolbar title changes arrive through the event bus, which is
 * registered when the view is created and unregistered when it is destroyed.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.event.SleepStatisticsTitleUpdateEvent;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SleepRecordStatisticsFragment extends LazyInitFragment implements
        RadioGroup.OnCheckedChangeListener, Toolbar.OnMenuItemClickListener {

    @BindView(R.id.appbar_statistics)
    AppBarLayout appbar;
    @BindView(R.id.toolbar_statistics)
    Toolbar toolbar;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rg_option)
    RadioGroup rgOption;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Index 0 holds the daily fragment, 1 the week fragment and 2 the month fragment, matching the
     * cases in onCheckedChanged.
     */
    private List<Fragment> list = new ArrayList<>();
    private ShareWrapper shareTask;

    public static SleepRecordStatisticsFragment newInstance() {
        return new SleepRecordStatisticsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_statistics, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // The children must be created before the radio group is set up, because checking rbDay
        // fires onCheckedChanged, which reads list.get(0).
        initFragment();
        initRadioGroup();
    }

    private void initToolbar() {
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_label));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (ViewUtils.isFastDoubleClick()) {
            return false;
        }
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void share() {
        if (getActivity() != null && llContent != null) {
            shareTask = new ShareWrapper(getActivity(), "睡眠统计",
                    "一天的好开始，往往来自一夜好觉。", R.color.sleep_record_bg, R.color.white);
            // The share is built from the content layout under the toolbar.
            shareTask.execute(llContent);
        }
    }

    /**
     * EventBus picks up this method by its name and calls it on the main thread, so the toolbar
     * can be changed here directly.
     */
    public void onEventMainThread(SleepStatisticsTitleUpdateEvent event) {
        if (toolbar != null && event != null) {
            toolbar.setTitle(event.title);
        }
    }

    private void initFragment() {
        list.add(SleepRecordStatisticsDailyFragment.newInstance());
        list.add(SleepRecordStatisticsWeekOrMonthFragment.newInstance("week"));
        list.add(SleepRecordStatisticsWeekOrMonthFragment.newInstance("month"));
    }

    private void initRadioGroup() {
        rgOption.setOnCheckedChangeListener(this);
        // The listener is attached before the button is checked, so this call shows the daily
        // fragment at once.
        rbDay.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Hiding runs as its own transaction, before the transaction that shows or adds the chosen
        // child.
        hideFragment();
        switch (checkedId) {
            case R.id.rb_day:
                switchFragment(list.get(0));
                break;
            case R.id.rb_week:
                switchFragment(list.get(1));
                break;
            case R.id.rb_month:
                switchFragment(list.get(2));
                break;
        }
    }

    private void switchFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // A child is added with a hash-code tag the first time it is chosen. After that it
                // is only shown again, so it keeps its state between switches.
                ft.add(R.id.fl_container, fragment, String.valueOf(fragment.hashCode()));
            }
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // change can be lost if that state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    private void hideFragment() {
        if (list != null && list.size() != 0) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            for (Fragment f : list) {
                // Only children that are visible right now are hidden, so a child that was never
                // added is skipped.
                if (f.isVisible()) {
                    ft.hide(f);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
