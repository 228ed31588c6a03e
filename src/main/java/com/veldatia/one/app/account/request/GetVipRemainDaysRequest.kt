/*
 * Fetches the VIP status through PassportRepository, stores its vip_member flag in UserInfoHelper,
 * and then passes the status to the callback. The subscription is added to the calling activity,
 * so context must be a BaseActivity or the cast fails.
 */
package com.veldatia.one.app.account.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.helper.UserInfoHelper
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.PassportRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetVipRemainDaysRequest : BHNetwork<VipStatus>() {
    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<VipStatus>?) {
        // Errors go only to HttpErrorConsumer, so the callback is not invoked when the request
        // fails.
        PassportRepository.getVipStatus().subscribe(
                Consumer { t ->
                    t?.apply {
                        UserInfoHelper.setVip(vip_member)
                        callback?.response(this)
                    }
                }, HttpErrorConsumer()
        ).addTo(context as BaseActivity)
    }
}
