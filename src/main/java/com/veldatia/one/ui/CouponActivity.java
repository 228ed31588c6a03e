/*
 * Shows coupons in three tabs, one per coupon state, each backed by a CouponFragment in a view
 * pager. A menu action opens the coupon exchange screen. The activity is subscribed to the default
 * EventBus from onCreate until onDestroy, and an ExchangeCouponsSuccess event refreshes the first
 * tab.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.veldatia.one.module.account.coupon.ExchangeCouponsActivity;
import com.veldatia.one.event.ExchangeCouponsSuccess;
import com.veldatia.one.ui.fragment.CouponFragment;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Route(path = "/account/coupon")
public class CouponActivity extends SwipeBackActivity {
    /**
     * Tab labels; index i pairs with states[i], so both arrays must keep the same length and
     * order.
     */
    private static final String[] titles = {"未使用", "已使用", "已过期"};

    public static final String[] states = {"initial", "used", "expired"};

    @BindView(R.id.sliding_tablayout)
    SlidingTabLayout  slidingTablayout;
    @BindView(R.id.viewPager)
    ViewPagerFixed    viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        initFragments();
    }

    private void initFragments() {
        for (int i = 0; i < titles.length; i++) {
            // The second argument is true only for i == 0; with three titles this builds fragments
            // for initial, used and expired, in that order.
            fragments.add(CouponFragment.newInstance(states[i], i == 0));
        }
        slidingTablayout.setViewPager(viewPager, titles, activity, fragments);
        // A limit equal to the page count (3) keeps every tab's fragment alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, 1, R.string.exchange_coupons).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the item added in onCreateOptionsMenu; tracking runs in both branches after the
        // action, and other items fall through to default handling.
        if (item.getItemId() == 1) {
            ExchangeCouponsActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean onOptionsItemSelectedData = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return onOptionsItemSelectedData;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, finding it by its method name. Index 0 is the
     * fragment built with state initial, and the empty check guards the get on an empty list.
     */
    public void onEventMainThread(ExchangeCouponsSuccess event) {
        if (ListUtil.isEmpty(fragments)) return;

        CouponFragment fragment = (CouponFragment) fragments.get(0);
        fragment.refresh();
    }
}
