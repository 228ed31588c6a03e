package com.veldatia.one.ui.base;

import com.veldatia.core.app.BaseActivity;

/**
 * A base activity whose content fills the screen without the title bar.
 */
public class BaseNoToolbarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        if (getAppbar() != null) {
            hideAppBar();
        }
    }
}
