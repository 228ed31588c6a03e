/*
 * Fetches the VIP status from PassportRepository, copies its vip_member flag into
 * UserInfoHelper.isVip and forwards the status to the callback.
 */
package com.veldatia.one.app.account.net.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetVipRemainDaysRequest : BHNetwork<VipStatus>() {
    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<VipStatus>?) {
        // Failures go to a plain HttpErrorConsumer and never reach the callback. The context must
        // be a BaseActivity for the addTo cast.
        PassportRepository.getVipStatus()
                .subscribe(
                        Consumer {
                            // A null status skips both the flag update and the callback. Unlike
                            // GetUserStatusRequest, a non-member result here sets isVip back to
                            // false.
                            it?.apply {
                                UserInfoHelper.isVip = vip_member
                                callback?.response(this)
                            }
                        },
                        HttpErrorConsumer()
                )
                .addTo(context as BaseActivity)
    }
}
