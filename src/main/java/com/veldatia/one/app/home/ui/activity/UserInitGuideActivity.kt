/*
 * Routed screen at /account/user_init_guide whose tv_next button opens the new-user init screen
 * through AccountRouter and then closes this screen.
 */
package com.veldatia.one.app.home.ui.activity

import android.os.Bundle
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Route(path = "/account/user_init_guide")
class UserInitGuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_user_init_guide)
        // Binding is what wires the @OnClick handler below to tv_next.
        ButterKnife.bind(this)
    }


    @OnClick(R.id.tv_next)
    @SensorsDataInstrumented
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_next -> {
                AccountRouter.toNewUserInitActivity()
                // Finishing removes this screen, so back does not return to it.
                finish()
            }
            else -> {
            }
        }
        // The click is reported to Sensors tracking whatever id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
