package com.veldatia.period;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A module screen whose layout the subclass names; its title shows in the action bar.
 */
public abstract class ToolbarActivity extends BaseActivity {

    protected abstract int provideContentViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
    }
}
