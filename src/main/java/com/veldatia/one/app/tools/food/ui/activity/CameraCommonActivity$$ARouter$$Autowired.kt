/*
 * Fills CameraCommonActivity's position from the launching intent. Without the extra, getIntExtra
 * returns the field's current value, so position stays unchanged.
 */
package com.veldatia.one.app.tools.food.ui.activity

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by its name
class `CameraCommonActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as CameraCommonActivity
        substitute.position = substitute.intent.getIntExtra(CameraCommonActivity.ROUTER_KEY_INDEX, substitute.position)
    }
}
