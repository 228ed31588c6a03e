/*
 * Guides the user to link Huawei Health. On open it turns off the guide for the record page named
 * by the "pageFrom" extra, whether or not the user goes on to connect. The connect button starts
 * the cloud login with the passed authorize link and redirect uri, then closes the page. The later
 * button just closes it.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.router.toHealthKitCloudLogin
import kotlinx.android.synthetic.main.act_connect_health_kit_guide.*

/**
 * 引导连接华为运动健康。Shown once per record page: opening it turns off that page's guide.
 */
@Route(path = "/account/connect_health_kit_guide")
class ConnectHealthKitGuideAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageFrom = intent.getStringExtra("pageFrom")
        val authorizeLink = intent.getStringExtra("authorize_link")
        val redirectUri = intent.getStringExtra("redirect_uri")
        setContentView(R.layout.act_connect_health_kit_guide)
        title = "连接华为运动健康"
        // An unknown or missing "pageFrom" hides no guide.
        when (pageFrom) {
            "diet_sport" -> UserRepositoryV2.hideDietHealthKitGuide()
            "weight_record" -> UserRepositoryV2.hideWeightHealthKitGuide()
            "sleep_record" -> UserRepositoryV2.hideSleepHealthKitGuide()
        }
        btn_connect.setOnClickListener {
            // If either link extra is missing, connect only closes the page without starting a
            // login.
            if (authorizeLink != null && redirectUri != null) {
                toHealthKitCloudLogin(authorizeLink, redirectUri, null)
            }
            finish()
        }
        tv_later.setOnClickListener { finish() }
    }
}
