/*
 * Hosts ShopTopicFragment in the container of the activity_preference layout. It passes the label
 * id from the launching intent's EXTRA_LABEL_ID extra, or 0 when that extra is absent.
 */
package com.veldatia.one.ui;

import android.os.Bundle;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ShopTopicFragment;

public class ShopTopicActivity extends GestureActivity {

    static final String TAG = ShopTopicActivity.class.getSimpleName();

    /**
     * Intent key that callers set to choose which label's topics the fragment shows.
     */
    public static final String EXTRA_LABEL_ID = "extra_label_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        int label_id = getIntent().getIntExtra(EXTRA_LABEL_ID, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ShopTopicFragment.newInstance(label_id))
                .commit();
    }

}
