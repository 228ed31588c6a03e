/*
 * Shows the baby introduction screen and tints the navigator and the add button with the baby
 * theme color. Tapping the button logs an "add_baby" click, opens the add-baby basic information
 * screen and then closes this screen.
 */
package com.belnofen.baby_library.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.util.BabySensorsUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.router.tools.baby.toAddBabyBasicInformationActivity
import kotlinx.android.synthetic.main.baby_act_introduction.*

@Route(path = "/baby/introduction")
class BabyIntroductionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baby_act_introduction)

        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())

        tv_add_baby.setBackgroundColor(AppResourcesManager.getBabyThemeColor())

        tv_add_baby.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_click_button("add_baby")
            toAddBabyBasicInformationActivity("BabyIntroductionActivity")
            // Finishing right after starting the add flow removes this screen from the back stack,
            // so going back from that flow does not return here.
            finish()
        }
    }
}
