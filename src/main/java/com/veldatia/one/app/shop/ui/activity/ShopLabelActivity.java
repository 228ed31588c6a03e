/*
 * Hosts ShopLabelFragment for a label id passed through the EXTRA_LABEL_ID extra, launched with
 * start(). The toolbar menu adds a goods-home item that opens the shopping section through
 * MainManager; all other menu items fall through to the base class.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.ui.fragment.ShopLabelFragment;
import com.veldatia.core.app.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShopLabelActivity extends BaseActivity {

    public static final String EXTRA_LABEL_ID = "extra_label_id";

    public static void start(Context context, int labelId) {
        Intent intent = new Intent(context, ShopLabelActivity.class);
        intent.putExtra(EXTRA_LABEL_ID, labelId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_preference);
        // A missing extra gives label id 0.
        int labelId = intent.getIntExtra(EXTRA_LABEL_ID, 0);
        // replace runs only on first creation; on recreation the restored fragment is kept.
        // commitAllowingStateLoss allows the commit even after state is saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ShopLabelFragment.newInstance(labelId))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_goods_list, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The goods-home item is handled here and tracked before returning true, so the base class
        // never sees it.
        if (item.getItemId() == R.id.action_goods_home) {
            MainManager.goShopping(this);
            SensorsDataAutoTrackHelper.trackMenuItem(ShopLabelActivity.this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        // Every other item is tracked after the base class has handled it, and the base result is
        // returned unchanged.
        SensorsDataAutoTrackHelper.trackMenuItem(ShopLabelActivity.this,item);
        return onOptionsItemSelected;
    }

}
