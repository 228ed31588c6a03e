/*
 * In debug builds only, shows a floating tool button that opens the environment-switching screen
 * from whichever activity AppManager reports on top.
 */
package com.veldatia.one.app.launch.manager

import com.veldatia.core.app.AppBuild
import com.veldatia.core.app.AppManager
import com.veldatia.core.http.BlackTech
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.ui.activity.ChangeEnvironmentActivity
import com.veldatia.one.app.home.ui.activity.SplashActivity
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.belnofen.common_library.widgets.floatview.FloatToolListener
import com.belnofen.common_library.widgets.floatview.FloatToolView
import com.belnofen.common_library.widgets.floatview.FloatView

object DebugToolsConfig : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        if (AppBuild.getDebug()) {
            FloatToolView.show(application)
                .setListener(object : FloatToolListener {
                    override fun isEnable(): Boolean {
                        // The enabled state is delegated to BlackTech rather than decided here.
                        return BlackTech.floatToolIsEnable()
                    }

                    override fun onClick(magnetView: FloatView?) {
                        // ActivityConfig registers its lifecycle callbacks earlier in
                        // LaunchManager, so AppManager is already tracking activities by the time
                        // the button can be tapped.
                        val topActivity = AppManager.getAppManager().topActivity
                        ChangeEnvironmentActivity.comeOnBaby(topActivity)
                    }

                })
                .addNotDisplayActivity(
                    ChangeEnvironmentActivity::class.java.name,
                    SplashActivity::class.java.name
                )
        }
    }

}
