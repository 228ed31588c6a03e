/*
 * A home card that opens HealthServiceManagerActivity when tapped, for users who pass
 * clickPermissionValidationV1.
 */
package com.veldatia.one.home.lego.homelego

import android.app.Activity
import android.view.ViewGroup
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.HealthServiceManagerActivity
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomeScenesSettingLego(parent: ViewGroup, var bean: ToolsBean? = null) :
    Lego<ToolsBean>(R.layout.card_scenes_setting, parent) {

    override fun bindEvent() {
        view?.apply {
            // The statistics calls sit outside the permission check, so they run on every tap,
            // even when the activity is not opened.
            setOnAvoidMultipleClickListener {
                context?.also {
                    if (clickPermissionValidationV1()) {
                        SensorsApi.app_view_health_service()
                        HealthServiceManagerActivity.comeOnBaby(context as Activity, true)
                    }
                    app_view_evaluate_page("multi_health_card")
                    statisticsRegistrationPage("multi_health_card")
                }
            }
        }
    }
}
