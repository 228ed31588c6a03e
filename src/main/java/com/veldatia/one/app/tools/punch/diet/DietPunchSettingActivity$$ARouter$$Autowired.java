package com.veldatia.one.app.tools.punch.diet;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Injects the @Autowired field of DietPunchSettingActivity from its intent; a missing extra leaves it null.
 */
public class DietPunchSettingActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        DietPunchSettingActivity substitute = (DietPunchSettingActivity) target;
        substitute.mId = substitute.getIntent().getStringExtra("KEY_DIET_PUNCH_SETTING_ID");
    }
}
