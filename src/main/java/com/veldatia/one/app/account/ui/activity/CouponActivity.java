package com.veldatia.one.app.account.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.veldatia.one.event.ExchangeCouponsSuccess;
import com.veldatia.one.module.account.coupon.ExchangeCouponsActivity;
import com.veldatia.one.ui.fragment.CouponFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Route(path = "/account/coupon")
public class CouponActivity extends SwipeBackActivity {
    private static final String[] titles = {"未使用", "已使用", "已过期"};
    public static final String[] states = {"initial", "used", "expired"};
    @BindView(R.id.sliding_tablayout)
    SlidingTabLayout slidingTablayout;
    @BindView(R.id.view_pager)
    ViewPagerFixed viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override // com.belnofen.common_library.widgets.swipeback.SwipeBackActivity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFragments();
    }

    private void initFragments() {
        int i = 0;
        while (true) {
            String[] strArr = titles;
            if (i < strArr.length) {
                this.fragments.add(CouponFragment.newInstance(states[i], i == 0));
                i++;
            } else {
                this.slidingTablayout.setViewPager(this.viewPager, strArr, activity, this.fragments);
                this.viewPager.setOffscreenPageLimit(this.fragments.size());
                return;
            }
        }
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, R.string.exchange_coupons).setShowAsAction(2);
        return true;
    }

    @Override // android.app.Activity
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            ExchangeCouponsActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ExchangeCouponsSuccess exchangeCouponsSuccess) {
        if (!ListUtil.isEmpty(this.fragments)) {
            ((CouponFragment) this.fragments.get(0)).refresh();
        }
    }
}
