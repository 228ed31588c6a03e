/*
 * Loads the VIP status through AnalysisHelper, then records it in two places before passing it to
 * the callback. Under the key shop_vip_active_status in UserRepository it stores a mapped code,
 * not the raw state, and only an active account also sets UserInfoHelper.isVip.
 */
package com.veldatia.one.app.account.net.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.httphelper.AnalysisHelper
import com.veldatia.one.datalayer.httphelper.ResponseData
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.net.IResponseCallback

class GetUserStatusRequest : BHNetwork<VipStatusV2>() {

    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<VipStatusV2>?) {
        AnalysisHelper.getVipStatus(object : ResponseData<VipStatusV2> {
            override fun onResponse(data: VipStatusV2?) {
                data?.apply {
                    // Any state other than the five listed leaves the stored value unchanged. Both
                    // cancel and expired store easy_vip_close, so later readers cannot tell them
                    // apart.
                    when (state) {
                        "inactive" -> UserRepository.setValue(
                            "shop_vip_active_status",
                            "easy_vip_inactive"
                        )  // 等待开通
                        "on_ready" -> UserRepository.setValue(
                            "shop_vip_active_status",
                            "easy_vip_ing"
                        )   // 开通中
                        "on_going" -> {
                            UserRepository.setValue("shop_vip_active_status", "easy_vip_enable")//已开通
                            // This is the only write to isVip here, and it only sets it to true;
                            // other states do not reset it to false.
                            UserInfoHelper.isVip = true
                        }
                        "cancel" -> UserRepository.setValue("shop_vip_active_status", "easy_vip_close")//关闭
                        "expired" -> UserRepository.setValue("shop_vip_active_status", "easy_vip_close")
                    }
                }

                // A null response stops here, so nothing is stored and the callback hears nothing.
                data?.let {
                    callback?.response(it)
                }
            }
        }).addTo(context as BaseActivity)
    }
}
