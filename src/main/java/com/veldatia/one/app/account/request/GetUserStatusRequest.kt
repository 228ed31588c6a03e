/*
 * Fetches the VIP status and records it as a shop activity flag in UserRepository before passing
 * it to the callback. Each known state maps to one stored flag value, and only on_going also marks
 * the user as VIP. A state outside the five listed leaves the stored flag unchanged, and no branch
 * here sets VIP to false.
 */
package com.veldatia.one.app.account.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.app.account.helper.UserInfoHelper
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.datalayer.httphelper.AnalysisHelper
import com.veldatia.one.datalayer.httphelper.ResponseData
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.net.IResponseCallback

class GetUserStatusRequest : BHNetwork<VipStatusV2>() {
    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<VipStatusV2>?) {
        AnalysisHelper.getVipStatus(object : ResponseData<VipStatusV2> {
            override fun onResponse(data: VipStatusV2?) {
                data?.let {
                    // For example, state "cancel" stores easy_vip_close, the same value as
                    // "expired". An unrecognised string matches no branch.
                    when (it.state) {
                        "on_going" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_enable")
                            // This is the only branch that updates UserInfoHelper; other states
                            // leave the VIP flag at its previous value.
                            UserInfoHelper.setVip(true)
                        }
                        "expired" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_close")
                        }
                        "inactive" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_inactive")
                        }
                        "cancel" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_close")
                        }
                        "on_ready" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_ing")
                        }
                    }
                }
                // A null status is dropped, and the callback is not called at all.
                data?.let { callback?.response(it) }
            }
        })
                .addTo(context as BaseActivity)
    }
}
